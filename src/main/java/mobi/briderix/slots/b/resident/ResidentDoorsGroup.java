/*
 * Builds the scene2d scene for the door bonus: two clickable doors with signal lights and panels,
 * a figure revealed behind the opened door, a kiss animation, the animated resident character
 * borrowed from the safes group, and a final score board. A door click only moves the resident in
 * front of that door and starts its animation. The choice reaches the listener later, when that
 * animation reports objectUsed with the stored index. openBoxes then shows the outcome, and
 * showFinalScore and takeFinalScore drive the board. Children draw in the order they are added, so
 * the background covers the doors and figure. Because the background ignores hits, door clicks
 * still get through.
 */
package mobi.briderix.slots.b.resident;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.NumberLabel;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;

public class ResidentDoorsGroup extends Group implements Resizable {

    /**
     * Played on a door click only when sound is on and the asset was found.
     */
    private final Sound sound_rope_click = Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);

    private final ResidentDoor[] doors = new ResidentDoor[2];
    private final ResidentPerson person;
    private final Background background;
    private final ResidentDoorLight[] lights;
    private final ResidentDoorPanel[] panels;
    private final ResidentKiss kiss;
    private final ResidentSafesGroup.ResidentAnim resident;
    private final MessageBoard message;

    private ResidentListener listener;
    /**
     * Last clicked door, 0 or 1. The resident's objectUsed callback and the kiss placement both
     * read it.
     */
    private int index;

    private ResidentDoorsGroup(TextureAtlas anim, TextureAtlas atlas) {
        for (int i = 0; i < doors.length; i ++) {
            doors[i] = ResidentDoor.newInstance(atlas);
            // Door clicks are not blocked here. Clicking again before objectUsed moves the
            // resident and overwrites index, and the screen's listener decides whether to act.
            doors[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (Connection.getInstance().isSoundOn()) {
                        if (sound_rope_click != null) {
                            sound_rope_click.play();
                        }
                    }
                    if (value == 0) {
                        // The resident stands at x 60 for the left door and x 535 for the right.
                        resident.setPosition(60, 45);
                    } else {
                        resident.setPosition(535, 45);
                    }
                    resident.playPasswordAction();
                    index = value;
                }
            });
            super.addActor(doors[i]);
        }

        person = ResidentPerson.newInstance(atlas);
        // The figure calls this only for the winning figure, once its intro ends. The kiss is then
        // placed by the chosen door.
        person.setListener(new KissListener() {
            @Override
            public void kiss() {
                if (index == 0) {
                    kiss.setBounds(360, 320, 90, 150);
                } else {
                    kiss.setBounds(830, 320, 90, 150);
                }
                kiss.show();
            }
        });
        super.addActor(person);

        background = Background.newInstance(atlas.findRegion("background"));
        super.addActor(background);

        lights = new ResidentDoorLight[2];
        panels = new ResidentDoorPanel[2];
        for (int i = 0; i < lights.length; i ++) {
            lights[i] = ResidentDoorLight.newInstance(atlas);
            panels[i] = ResidentDoorPanel.newInstance(atlas);
            super.addActor(lights[i]);
            super.addActor(panels[i]);
        }

        kiss = ResidentKiss.newInstance(atlas);
        super.addActor(kiss);

        resident = ResidentSafesGroup.ResidentAnim.newInstance(anim);
        resident.setListener(new ResidentSafesGroup.ResidentAnimListener() {
            @Override
            public void objectUsed() {
                if (listener != null) {
                    listener.clicked(index);
                }
            }
        });
        super.addActor(resident);

        message = MessageBoard.newInstance(atlas);
        super.addActor(message);

        listener = null;
        index = 0;
    }

    /**
     * Lays everything out in a 1024 by 516 space, which all the fixed coordinates in this class
     * assume. The board and the figure start hidden until showFinalScore and openBoxes.
     */
    public static ResidentDoorsGroup newInstance(TextureAtlas anim, TextureAtlas atlas) {
        ResidentDoorsGroup instance = new ResidentDoorsGroup(anim, atlas);
        instance.setBounds(0, 0, 1024, 516);
        instance.doors[0].setBounds(260, 85, 170, 308);
        instance.doors[1].setBounds(738, 85, 170, 308);
        instance.lights[0].setBounds(308, 414, 80, 80);
        instance.lights[1].setBounds(784, 414, 80, 80);
        instance.panels[0].setBounds(140, 200, 90, 110);
        instance.panels[1].setBounds(615, 200, 90, 110);
        instance.resident.setBounds(460, -10, 250, 310);
        instance.message.setBounds(262, 200, 500, 160);
        instance.message.setVisible(false);
        instance.person.hide();
        return instance;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        background.setBounds(0, 0, width, height);
    }

    @Override
    public void resize(int width, int height) {
        message.resize(width, height);
    }

    public void setListener(ResidentListener listener) {
        this.listener = listener;
    }

    /**
     * The outcome depends only on the chosen door's flag. For example, index 1 with r_win false
     * sets light 1 to state 2 (signal_red), light 0 to state 3 (signal_yellow), turns panel 1 on,
     * opens door 1, and shows the losing figure.
     */
    public void openBoxes(boolean l_win, boolean r_win, int index) {
        boolean win = (index == 0 && l_win) || (index == 1 && r_win);
        lights[index].setState(win ? 1 : 2);
        lights[index == 0 ? 1 : 0].setState(3);
        panels[index].setState(true);
        this.doors[index].setState(true);

        this.person.place(index, win);
        this.person.show();

        if (win) {
            this.resident.playYesAction();
        } else {
            this.resident.playNoAction();
        }
    }

    public void showFinalScore(int awards) {
        message.show(awards);
    }

    public void takeFinalScore(float delay) {
        message.changeAward(0, delay);
    }

    public interface ResidentListener {
        public void clicked(int index);
    }

    public interface KissListener {
        public void kiss();
    }

    /**
     * Full-size backdrop. hit returns null so touches fall through to the doors beneath it.
     */
    private static class Background extends DrawableActor {

        private Background(TextureRegion region) {
            super(null, region, null);
        }

        public static Background newInstance(TextureRegion region) {
            Background instance = new Background(region);
            return instance;
        }

        @Override
        public Actor hit(float x, float y, boolean touchable) {
            return null;
        }
    }

    /**
     * Draws the door_closed region in state 0 and the door_opened region in state 1.
     */
    private static class ResidentDoor extends Actor {

        private final TextureRegion[] textures;
        private int state;

        private ResidentDoor(TextureAtlas atlas) {
            this.textures = new TextureRegion[] {
                    atlas.findRegion("door_closed"),
                    atlas.findRegion("door_opened")
            };
            this.state = 0;
        }

        public static ResidentDoor newInstance(TextureAtlas atlas) {
            ResidentDoor instance = new ResidentDoor(atlas);
            return instance;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(this.textures[state], super.getX(), super.getY(), super.getWidth(), super.getHeight());
        }

        public void setState(boolean opened) {
            this.state = opened ? 1 : 0;
        }
    }

    /**
     * Signal lamp: state indexes the regions signal_off, signal_green, signal_red and
     * signal_yellow.
     */
    private static class ResidentDoorLight extends Actor {

        private final TextureRegion[] textures;
        private int state;

        private ResidentDoorLight(TextureAtlas atlas) {
            this.textures = new TextureRegion[] {
                    atlas.findRegion("signal_off"),
                    atlas.findRegion("signal_green"),
                    atlas.findRegion("signal_red"),
                    atlas.findRegion("signal_yellow")
            };
            this.state = 0;
        }

        public static ResidentDoorLight newInstance(TextureAtlas atlas) {
            ResidentDoorLight instance = new ResidentDoorLight(atlas);
            return instance;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(this.textures[state], super.getX(), super.getY(), super.getWidth(), super.getHeight());
        }

        public void setState(int state) {
            // Any state outside 1..3 falls back to 0, so draw never indexes past the four regions.
            if (state > 0 && state < 4) {
                this.state = state;
            } else {
                this.state = 0;
            }
        }
    }

    /**
     * Panel drawn with the panel_red region when inactive and the panel_green region when active.
     */
    private static class ResidentDoorPanel extends Actor {

        private final TextureRegion[] textures;
        private int state;

        private ResidentDoorPanel(TextureAtlas atlas) {
            this.textures = new TextureRegion[] {
                    atlas.findRegion("panel_red"),
                    atlas.findRegion("panel_green")
            };
            this.state = 0;
        }

        public static ResidentDoorPanel newInstance(TextureAtlas atlas) {
            ResidentDoorPanel instance = new ResidentDoorPanel(atlas);
            return instance;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(this.textures[state], super.getX(), super.getY(), super.getWidth(), super.getHeight());
        }

        public void setState(boolean active) {
            this.state = active ? 1 : 0;
        }
    }

    /**
     * One-shot animation. frame -1 means nothing is drawn, and show starts it at frame 0.
     */
    private static class ResidentKiss extends Actor {

        private final static float TIME = 0.1f;

        private final TextureRegion[] textures;
        private int frame;
        private float time;

        private ResidentKiss(TextureAtlas atlas) {
            this.textures = Machine.loadTextures(atlas, "kiss", 19, 0);
            this.frame = -1;
            this.time = 0;
        }

        public static ResidentKiss newInstance(TextureAtlas atlas) {
            ResidentKiss instance = new ResidentKiss(atlas);
            return instance;
        }

        @Override
        public void act(float delta) {
            if (frame >= 0) {
                // Frames advance every 0.1 s, so playback lasts the frame count times 0.1 s. After
                // the last frame it returns to -1 and stops.
                time += delta;
                if (time >= TIME) {
                    // Subtracting TIME keeps the leftover time so the pace holds across uneven
                    // deltas. At most one frame advances per call.
                    time -= TIME;
                    frame ++;
                    if (frame >= textures.length) {
                        frame = -1;
                    }
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (frame >= 0) {
                batch.draw(textures[frame], super.getX(), super.getY(), super.getWidth(), super.getHeight());
            }
        }

        public void show() {
            frame = 0;
            time = 0;
        }
    }

    /**
     * textures is indexed [figure][phase][frame]. Figure 0 is the kate set used when girl is true,
     * and figure 1 is the nazi set. Phase 0 is an intro played once, and phase 1 loops. state -1
     * hides the figure.
     */
    private static class ResidentPerson extends Actor {

        private final static float TIME = 0.2f;

        private boolean girl = false;
        private final TextureRegion[][][] textures;
        private float time;
        private int state;
        private int frame;
        private KissListener listener;

        private ResidentPerson(TextureAtlas atlas) {
            this.textures = new TextureRegion[][][] {
                    {
                            Machine.loadTextures(atlas, "kate", 5, 0),
                            Machine.loadTextures(atlas, "kate_repeat", 3, 1)
                    },
                    {
                            Machine.loadTextures(atlas, "nazi", 3, 0),
                            Machine.loadTextures(atlas, "nazi", 2, 3)
                    }
            };
            this.time = 0;
            this.state = 0;
            this.frame = 0;
            this.listener = null;
        }

        public static ResidentPerson newInstance(TextureAtlas atlas) {
            ResidentPerson instance = new ResidentPerson(atlas);
            return instance;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Only phases 0 and 1 are drawn, so the hidden state -1 draws nothing.
            if (state >= 0 && state <= 1) {
                batch.draw(this.textures[girl ? 0 : 1][state][frame], super.getX(), super.getY(),
                        super.getWidth(), super.getHeight());
            }
        }

        @Override
        public void act(float delta) {
            if (state >= 0) {
                time += delta;
                if (time >= TIME) {
                    time -= TIME;
                    frame ++;
                    // Every 0.2 s a frame advances. Past the intro's last frame, the figure
                    // switches to the loop and, for the girl only, fires kiss once. In the loop,
                    // frame just wraps to 0.
                    if (frame >= this.textures[girl ? 0 : 1][state].length) {
                        frame = 0;
                        if (state == 0) {
                            state = 1;
                            if (this.listener != null && girl) {
                                this.listener.kiss();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Sets the figure type and its bounds for the chosen side. Call it before show so the
         * first frame is drawn in the right place.
         */
        public void place(int index, boolean girl) {
            this.girl = girl;
            if (girl) {
                if (index == 0) {
                    super.setBounds(295, 100, 100, 260);
                } else {
                    super.setBounds(770, 100, 100, 260);
                }
            } else {
                if (index == 0) {
                    super.setBounds(257, 100, 170, 270);
                } else {
                    super.setBounds(736, 100, 170, 270);
                }
            }
        }

        /**
         * Restarts the intro from its first frame. That replays the kiss callback for the girl.
         */
        public void show() {
            this.state = 0;
            this.frame = 0;
            this.time = 0;
        }

        public void hide() {
            this.state = -1;
        }

        public void setListener(KissListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Final score panel. The title occupies 50% to 80% of its height, and the number 18% to 48%,
     * both full width.
     */
    private static class MessageBoard extends Group implements Resizable {

        private final DrawableActor background;
        private final PixelLabel message;
        private final NumberLabel award;

        private MessageBoard(TextureAtlas atlas) {
            this.background = DrawableActor.newInstance(atlas.findRegion("message_background"));
            this.message = PixelLabel.newInstance(Connection.getString("cup_final_score"),
                    "Junegull.ttf", 30f, Color.YELLOW, 1);
            this.award = NumberLabel.newInstance(0,
                    "Junegull.ttf", 48f, Color.YELLOW, 1);

            super.addActor(background);
            super.addActor(message);
            super.addActor(award);
        }

        public static MessageBoard newInstance(TextureAtlas atlas) {
            MessageBoard instance = new MessageBoard(atlas);
            return instance;
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            background.setBounds(0, 0, width, height);
            message.setBounds(0, height * 0.5f, width, height * 0.3f);
            award.setBounds(0, height * 0.18f, width, height * 0.3f);
        }

        @Override
        public void resize(int width, int height) {
            message.resize(width, height);
            award.resize(width, height);
        }

        /**
         * Animates the shown number toward amount over time seconds.
         */
        public void changeAward(int amount, float time) {
            award.changeValue(amount, time, false);
        }

        /**
         * Sets the number at once, with no animation, and makes the board visible.
         */
        public void show(int awards) {
            award.setValue(awards);
            super.setVisible(true);
        }
    }
}
