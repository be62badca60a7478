/*
 * Runs a bonus scene with four animated safes in a row, a prize label above each, and a character
 * that walks to a chosen safe and opens it. A click on a safe only plays a sound and reports its
 * index to the ResidentListener. gotoSafe and useSafe then drive the rest: the character's open
 * animation calls objectUsed, the safe plays its door and item frames, and the safe's opened
 * callback either reveals the prize, plays the fire rescue or starts the payout. The payout runs
 * in act as a timed state machine that adds one label to the money total each second and reports
 * awardTaken when none is left. The fields index, award and fire are shared by these callbacks, so
 * useSafe acts on whatever safe gotoSafe chose last.
 */
package mobi.briderix.slots.b.resident;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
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
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.utils.utils;

public class ResidentSafesGroup extends Group implements Resizable
{
    private final ResidentSafes    parent;

    private final Sound            sound_safe_click;
    private final DrawableActor    background;
    private final TextureRegion    fire_texture;
    private final Safe[]           safes;
    private final NumberLabel[]    awards;
    private final ResidentAnim     resident;
    private final Sound            sound_fire;

    private ResidentListener       listener;
    /**
     * Payout state: 0 idle, 1 waiting to credit the base award, 2 moving label values into the
     * money total one by one.
     */
    private int                    award_state;
    /**
     * Seconds since the last payout step; each step fires once this reaches 1.0.
     */
    private float                  award_time;
    /**
     * Running money total passed to changeUserMoney, so every label drained in state 2 adds to the
     * sum from the previous step.
     */
    private int                    target_money;

    /**
     * Read when the character's open animation reaches frame 3, so it must be set before then to
     * decide whether the dynamite is saved.
     */
    private boolean                fire;
    /**
     * Safe the character stands at; useSafe, objectUsed and opened all act on this slot.
     */
    private int                    index;
    /**
     * Prize given to useSafe; a value above zero reveals a prize item, otherwise dynamite is
     * shown.
     */
    private int                    award;

    private ResidentSafesGroup(ResidentSafes parent, Texture background, TextureAtlas atlas, TextureAtlas anim)
    {
        this.parent = parent;

        this.sound_safe_click = Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);

        this.background = DrawableActor.newInstance(background);
        this.fire_texture = atlas.findRegion("fire", 0);

        super.addActor(this.background);

        this.safes = new Safe[4];

        for (int i = 0; i < safes.length; i++)
        {
            this.safes[i] = Safe.newInstance(atlas);
            // IntClickListener carries the loop index as value, so each safe reports its own
            // position 0 to 3.
            this.safes[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    if (Connection.getInstance().isSoundOn())
                        if (sound_safe_click != null)
                            sound_safe_click.play();

                    if (listener != null)
                        listener.clicked(value);
                }
            });

            this.safes[i].setListener(new ItemListener() {
                @Override
                public void opened()
                {
                    // Zero or negative award means the safe held dynamite; with fire set it was
                    // saved, otherwise the payout sequence begins.
                    if (award <= 0)
                    {
                        if (fire)
                        {
                            fire = false;
                            resident.playSaveAction();

                            if (sound_fire != null && Connection.getInstance().isSoundOn())
                                sound_fire.play();
                        }
                        else
                        {
                            // The payout starts here rather than on the explosion, which the safe
                            // reports later through explode after its dynamite frames end.
                            award_state = 1; // start add award
                            award_time = 0.0f;
                        }
                    }
                    else
                    {
                        // The label already holds the value that useSafe wrote for this index; it
                        // only needs to be shown.
                        awards[index].setVisible(true);
                        resident.playSmileAction();
                    }

                    // Called in every branch, once the door animation has finished.
                    if (listener != null)
                        listener.done();
                }

                @Override
                public void explode()
                {
                    resident.playExplodeAction();
                }
            });

            super.addActor(this.safes[i]);
        }

        // One yellow label per safe, in the same order as safes, so awards[i] belongs to safes[i].
        this.awards = new NumberLabel[]{
                NumberLabel.newInstance(0, "arialbd.ttf", 38.0f, new Color(1.0f, 1.0f, 0.0f, 1.0f), 1),
                NumberLabel.newInstance(0, "arialbd.ttf", 38.0f, new Color(1.0f, 1.0f, 0.0f, 1.0f), 1),
                NumberLabel.newInstance(0, "arialbd.ttf", 38.0f, new Color(1.0f, 1.0f, 0.0f, 1.0f), 1),
                NumberLabel.newInstance(0, "arialbd.ttf", 38.0f, new Color(1.0f, 1.0f, 0.0f, 1.0f), 1)
        };

        for (NumberLabel a : awards)
            super.addActor(a);

        this.resident = ResidentAnim.newInstance(anim);
        // Called from the open animation, so the safe's contents are chosen by award and fire as
        // they stand at that moment.
        this.resident.setListener(new ResidentAnimListener()
        {
            public void objectUsed()
            {
                if (award > 0)
                    safes[index].showPrize();
                else
                    safes[index].showDynamite(fire);
            }
        });

        // Added last so it draws over the safes; its hit returns null, so clicks still reach the
        // safes.
        super.addActor(this.resident);

        this.listener = null;
        this.award_state = 0;
        this.fire = false;
        this.index = 0;
        this.award = 0;

        this.sound_fire = Connection.getManager().get("sound/resident_fire.ogg", Sound.class);
    }

    public static ResidentSafesGroup newInstance(ResidentSafes parent, Texture background, TextureAtlas atlas,
            TextureAtlas anim)
    {
        ResidentSafesGroup instance = new ResidentSafesGroup(parent, background, atlas, anim);
        // Fixed 1024x516 layout; safes are spaced 210 apart, e.g. safe 2 at x 580 with its label
        // at x 590, y 400 above it.
        instance.setBounds(0, 0, 1024, 516);
        for (int i = 0; i < instance.safes.length; i++)
        {
            instance.safes[i].setBounds(160 + i * 210, 170, 160, 180);
            instance.awards[i].setBounds(170 + i * 210, 400, 160, 50);
            instance.awards[i].setVisible(false);
        }
        // Start position; gotoSafe later moves it to y 170 and to x 70 + index * 210.
        instance.resident.setBounds(270, -20, 250, 310);

        return instance;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        // Flame drawn after the children, so it sits above the safes and the character.
        if (fire)
            batch.draw(fire_texture, 475, 40, 110, 150);
    }

    @Override
    public void act(float delta)
    {
        // Steps run at most once per act call and only after a full second, so each payout step
        // shows for at least a second before the next.
        if (award_state > 0) // run award move
        {
            award_time += delta;
            if (award_time >= 1.0f)
            {
                award_time = 0.0f;

                switch (award_state)
                {
                    case (1) : {
                        // First step credits the current money plus the account's award; the prize
                        // labels are added after it.
                        target_money = Connection.getInstance().getMoney() + Connection.getInstance().getAward();
                        parent.changeUserMoney(target_money, 1, 0.6f);

                        award_state = 2;

                        break;
                    }
                    // Handles only the first label above zero per step, e.g. labels 0, 50, 0, 20
                    // take two steps (50, then 20) and the third step finds none and ends.
                    case (2) : {
                        boolean find = false;

                        for (int i = 0; i < awards.length; i++)
                            if (awards[i].getValue() > 0)
                            {
                                target_money += awards[i].getValue();
                                parent.changeUserMoney(target_money, 1, 0.6f);
                                awards[i].changeValue(0, 0.6f, false);

                                find = true;
                                break;
                            }

                        // No label is left above zero: the payout ends and the owner is told once.
                        if (!find)
                        {
                            award_state = 0;

                            if (listener != null)
                                listener.awardTaken();
                        }

                        break;
                    }
                }
            }
        }
        // Children act after the payout step, on the same delta.
        super.act(delta);
    }

    @Override
    public void resize(int width, int height)
    {
        // Only the labels are resized; the other children use the fixed layout.
        for (NumberLabel label : awards)
            label.resize(width, height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height)
    {
        super.setBounds(x, y, width, height);
        // Keeps the background covering the whole group at any size.
        this.background.setBounds(0, 0, width, height);
    }

    public void gotoSafe(int index)
    {
        // Moves the character first and then records the index that useSafe, objectUsed and opened
        // will use.
        this.resident.gotoSafe(index);
        this.index = index;
    }

    public void useSafe(int award)
    {
        // Starts the open animation, whose frame 3 calls objectUsed; award is stored here, before
        // that frame, and the label value is written but stays hidden until opened.
        this.resident.playOpenAction();
        this.awards[index].setValue(award);
        this.award = award;
    }

    public void setFire(boolean fire)
    {
        this.fire = fire;
    }

    /**
     * Restores a saved layout: a value of 0 or more shows that label and hides its safe, a
     * negative value shows the safe. Null does nothing; extra entries are ignored, and missing
     * ones leave those safes as they were.
     */
    public void setAwards(int[] a)
    {
        if (a != null)
            for (int i = 0; i < a.length && i < awards.length; i++)
            {
                if (a[i] >= 0)
                {
                    awards[i].setValue(a[i]);
                    awards[i].setVisible(true);
                    safes[i].setVisible(false);
                }
                else
                {
                    awards[i].setVisible(false);
                    safes[i].setVisible(true);
                }
            }
    }

    public void setListener(ResidentListener listener)
    {
        this.listener = listener;
    }

    /**
     * One safe: an idle twitch, then door opening, then an item animation behind the open door,
     * ending in a held prize, a saved dynamite or a damaged safe.
     */
    private static class Safe extends Actor
    {
        /**
         * Idle ticks between twitches; at TIME 0.2 s a tick, 10 ticks make a pause of about 2 s.
         */
        private static final int     PAUSE      = 10;
        private static final float   TIME       = 0.2f;

        private final TextureRegion  background;
        private final TextureRegion  damaged;
        private final TextureRegion[][] safe;
        private final TextureRegion[][] items;

        private final Sound sound_explode;
        private final Sound sound_open;

        private ItemListener listener;

        private int                  pause;

        /**
         * 0 idle, 1 first door frames, 2 open door with item, -1 exploded (draws the damaged
         * image).
         */
        private int                  state;
        private int                  state_frame;
        private float                state_time;

        /**
         * Row of items: 0 to 3 prize items, 4 dynamite, 5 saved dynamite, -1 nothing.
         */
        private int                  item;
        private int                  item_frame;
        private float                item_time;

        /**
         * Makes sure opened is sent only once; only the constructor clears it.
         */
        private boolean              event;
        /**
         * When true, the dynamite turns into the saved frames instead of exploding.
         */
        private boolean              save;

        private Safe(TextureAtlas atlas)
        {
            this.background = atlas.findRegion("safe_background");
            this.damaged = atlas.findRegion("safe_damaged");

            // Rows match state values 0, 1 and 2, so safe[state][state_frame] is the frame to
            // draw.
            this.safe = new TextureRegion[][] {
                    Machine.loadTextures(atlas, "safe_00", 6, 0),
                    Machine.loadTextures(atlas, "safe_01", 2, 0),
                    Machine.loadTextures(atlas, "safe_02", 7, 0)
            };
            // Row index is the item value, so items[item][item_frame] is the frame to draw.
            this.items = new TextureRegion[][] {
                    Machine.loadTextures(atlas, "book", 1, 0),
                    Machine.loadTextures(atlas, "bottle", 1, 0),
                    Machine.loadTextures(atlas, "cup", 8, 0),
                    Machine.loadTextures(atlas, "gold", 3, 0),
                    Machine.loadTextures(atlas, "dynamite", 8, 0),
                    Machine.loadTextures(atlas, "dynamite_save", 2, 0)
            };

            this.listener = null;

            this.pause = 0;

            this.state = 0;
            this.state_frame = 0;
            this.state_time = 0;

            this.item = 0;
            this.item_frame = 0;
            this.item_time = 0;

            this.event = false;
            this.save = false;

            this.sound_explode = Connection.getManager().get("sound/resident_explode.ogg", Sound.class);
            this.sound_open = Connection.getManager().get("sound/resident_safe.ogg", Sound.class);
        }

        public static Safe newInstance(TextureAtlas atlas)
        {
            Safe instance = new Safe(atlas);

            return instance;
        }

        @Override
        public void act(float delta)
        {
            if (state >= 0)
            {
                state_time += delta;
                // Advances at most one frame per act call and keeps the remainder, so timing stays
                // at 0.2 s a frame.
                if (state_time >= TIME)
                {
                    state_time -= TIME;

                    switch (state)
                    {
                        case (0) : {
                            // Waits PAUSE ticks, then plays the six twitch frames once and starts
                            // the pause again.
                            if (pause >= PAUSE)
                            {
                                state_frame++;
                                if (state_frame >= safe[0].length)
                                {
                                    state_frame = 0;
                                    pause = 0;
                                }
                            }
                            else
                                pause++;

                            break;
                        }
                        // Plays the opening sound on each frame except the last, then moves to the
                        // open state.
                        case (1) : {
                            state_frame++;
                            if (state_frame >= safe[1].length)
                            {
                                state_frame = 0;
                                state = 2;
                            }
                            else if (sound_open != null && Connection.getInstance().isSoundOn())
                                sound_open.play();

                            break;
                        }
                        case (2) : {
                            state_frame++;
                            if (state_frame >= safe[2].length)
                            {
                                // The last door frame is held; opened fires on the first pass
                                // only.
                                if (!event && listener != null)
                                {
                                    event = true;
                                    listener.opened();
                                }
                                state_frame = safe[2].length - 1;
                            }

                            break;
                        }
                    }
                }

                // Items animate only once the door is open, running alongside the door frames.
                if (state > 1)
                {
                    item_time += delta;
                    if (item_time >= TIME)
                    {
                        item_time -= TIME;

                        item_frame++;
                        if (item_frame >= items[item].length)
                        {
                            item_frame = 0;
                            // After the eight dynamite frames: without save the safe explodes,
                            // with save it switches to the saved dynamite frames. Items 0 to 3
                            // loop, and item 5 holds its last frame.
                            if (item == 4)
                            {
                                if (!save)
                                {
                                    // state -1 stops both act and the item drawing, leaving only
                                    // the damaged image.
                                    item = -1;
                                    state = -1;

                                    if (sound_explode != null && Connection.getInstance().isSoundOn())
                                        sound_explode.play();

                                    if (listener != null)
                                        listener.explode();
                                }
                                else
                                    item = 5;
                            }
                            else if (item == 5)
                                item_frame = items[item].length - 1;
                        }
                    }
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha)
        {
            float x = super.getX();
            float y = super.getY();
            float w = super.getWidth();
            float h = super.getHeight();

            // In the open state the background and item are drawn under the door frame, so the
            // door image must leave them visible.
            if (state >= 0 && state <= 2)
            {
                if (state == 2)
                    batch.draw(this.background, x, y, w, h);

                if (item >= 0 && item <= 5)
                    batch.draw(this.items[item][item_frame], x, y, w, h);

                batch.draw(this.safe[state][state_frame], x, y, w, h);
            }
            else
                batch.draw(this.damaged, x, y, w, h);
        }

        public void setListener(ItemListener listener)
        {
            this.listener = listener;
        }

        /**
         * Resets the safe as for dynamite, then replaces the item with a random one from
         * utils.getRandomInt(4).
         */
        public void showPrize()
        {
            showDynamite(false);

            this.item = utils.getRandomInt(4);
        }

        /**
         * Restarts the safe at the door animation with dynamite as the item; only save decides
         * whether it explodes.
         */
        public void showDynamite(boolean save)
        {
            this.state_time = 0.0f;
            this.state_frame = 0;
            this.state = 1;

            this.item_time = 0.0f;
            this.item_frame = 0;
            this.item = 4;

            this.save = save;
        }
    }

    public interface ResidentListener
    {
        public void clicked(int index);

        public void done();

        public void awardTaken();
    }

    private static interface ItemListener
    {
        public void opened();

        public void explode();
    }

    /**
     * Animated character: a set of states, each a row of frames with its own frame time; idle
     * states chain into random actions, and action states hold their last frame.
     */
    public static class ResidentAnim extends Actor
    {
        /**
         * Seconds per frame, indexed by state: e.g. state 1 shows one frame for 1.0 s, and state 5
         * plays at 0.15 s a frame.
         */
        private static final float[] TIME = new float[] {0.3f, 1.0f, 0.2f, 0.2f, 0.2f, 0.15f, 0.15f, 0.3f, 0.2f, 0.2f};

        private float             time      = 0.0f;
        private int               state     = 0;
        private int               frame     = 0;
        /**
         * Number of times state 1 or 2 repeats before a new random action is chosen; spec_current
         * counts the repeats done.
         */
        private int               spec_total = 0;
        private int               spec_current = 0;
        private boolean           stop      = false;

        /**
         * Copy of x, y, width and height used by draw; the position setters below keep it in step.
         */
        private final float[]     bounds    = new float[4];

        private final TextureRegion[][] frames;

        private ResidentAnimListener    listener;

        private ResidentAnim(TextureAtlas atlas)
        {
            // Row order matches the state numbers used by the play methods: 3 open, 4 smile, 5
            // explode, 6 save, 7 password, 8 no, 9 yes.
            this.frames = new TextureRegion[][] {
                    Machine.loadTextures(atlas, "a003", 10, 0),
                    Machine.loadTextures(atlas, "a003", 1, 0),
                    Machine.loadTextures(atlas, "a006", 3, 0),
                    Machine.loadTextures(atlas, "a008", 6, 0),
                    Machine.loadTextures(atlas, "a009", 2, 0),
                    Machine.loadTextures(atlas, "a010", 11, 0),
                    Machine.loadTextures(atlas, "a011", 11, 0),
                    Machine.loadTextures(atlas, "a012", 9, 0),
                    Machine.loadTextures(atlas, "a005", 2, 0),
                    Machine.loadTextures(atlas, "a007", 4, 0)
            };

            this.listener = null;
        }

        public static ResidentAnim newInstance(TextureAtlas atlas)
        {
            ResidentAnim instance = new ResidentAnim(atlas);

            return instance;
        }

        @Override
        public void act(float delta)
        {
            if (!stop)
            {
                time += delta;
                // A loop, so a large delta advances several frames, e.g. 0.5 s in state 2 moves
                // two frames and keeps 0.1 s; setState resets time to 0, which ends the loop.
                while (time >= TIME[state])
                {
                    time -= TIME[state];
                    frame++;

                    switch (state)
                    {
                        // One cycle of the row counts as one repeat; once spec_total repeats are
                        // done a new random action starts.
                        case (1) :
                        case (2) : {
                            if (frame >= frames[state].length)
                            {
                                frame = 0;
                                spec_current++;
                                if (spec_current >= spec_total)
                                    playRandomAction();
                            }

                            break;
                        }
                        // Switches to smile on reaching the last frame index, so that frame is
                        // never drawn in this state.
                        case (6) : {
                            if (frame >= frames[state].length - 1)
                                setState(4); // smile

                            break;
                        }
                        // Falls through into the state 7 check and the clamp below; frame 3 fires
                        // objectUsed once, since the clamp holds this 6-frame row at frame 5.
                        case (3) : {
                            if (frame == 3 && listener != null)
                                listener.objectUsed();
                        }
                        // Falls through into the clamp; with 9 frames, frame 7 fires objectUsed
                        // once before the row holds at frame 8.
                        case (7) : {
                            if (frame == 7 && listener != null)
                                listener.objectUsed();
                        }
                        // These states stop on their last frame until a new state is set.
                        case (4) :
                        case (5) :
                        case (8) :
                        case (9) : {
                            if (frame >= frames[state].length - 1)
                                frame = frames[state].length - 1;

                            break;
                        }
                        // State 0 plays its row once and then picks a random action.
                        default : {
                            if (frame >= frames[state].length)
                            {
                                frame = 0;
                                playRandomAction();
                            }

                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha)
        {
            batch.draw(this.frames[state][frame], bounds[0], bounds[1], bounds[2], bounds[3]);
        }

        @Override
        public Actor hit(float x, float y, boolean touchable)
        {
            // Never takes touch input, so clicks on the area it covers go to the actors behind it.
            return null;
        }

        /**
         * Stores the values in bounds as well, because draw reads position and size from there.
         */
        @Override
        public void setBounds(float x, float y, float width, float height)
        {
            this.bounds[0] = x;
            this.bounds[1] = y;
            this.bounds[2] = width;
            this.bounds[3] = height;

            super.setBounds(x, y, width, height);
        }

        @Override
        public void setPosition(float x, float y)
        {
            this.bounds[0] = x;
            this.bounds[1] = y;

            super.setPosition(x, y);
        }

        @Override
        public void setX(float x)
        {
            this.bounds[0] = x;

            super.setX(x);
        }

        @Override
        public void setY(float y)
        {
            this.bounds[1] = y;

            super.setY(y);
        }

        public void setListener(ResidentAnimListener listener)
        {
            this.listener = listener;
        }

        /**
         * Places the character 90 px left of the safe's left edge, e.g. index 1 gives x 280 for
         * the safe at x 370.
         */
        public void gotoSafe(int index)
        {
            setX(70 + index * 210);
            setY(170);
        }

        public void playRandomAction()
        {
            // Goes through super.setY, so bounds[1] and the drawn position stay as they were; only
            // the actor's own y becomes 0.
            super.setY(0);
            switch (utils.getRandomInt(3))
            {
                case (1) : {
                    setState(1);
                    // Set after setState, because setState clears spec_total.
                    this.spec_total = utils.getRandomInt(1, 3);

                    break;
                }
                case (2) : {
                    setState(2);
                    this.spec_total = utils.getRandomInt(1, 4);

                    break;
                }
                default : {
                    setState(0);
                    break;
                }
            }
        }

        public void playOpenAction()
        {
            setState(3);
        }

        public void playSmileAction()
        {
            setState(4);
        }

        public void playExplodeAction()
        {
            setState(5);
        }

        public void playSaveAction()
        {
            setState(6);
        }

        public void playPasswordAction()
        {
            setState(7);
        }

        public void playNoAction()
        {
            setState(8);
        }

        public void playYesAction()
        {
            setState(9);
        }

        /**
         * Every change of state restarts the row from frame 0 and clears the repeat counters.
         */
        private void setState(int state)
        {
            this.state = state;
            this.frame = 0;
            this.time = 0.0f;
            this.spec_total = 0;
            this.spec_current = 0;
            this.stop = false;
        }
    }

    public static interface ResidentAnimListener
    {
        public void objectUsed();
    }
}
