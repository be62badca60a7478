/*
 * Runs a garage-themed slot machine on top of the shared default machine and adds three animated
 * overlays: a drinking man, a cat and a message board. The machine creates these overlays itself
 * and steps and draws them by hand in its own act and draw, after the reels, so they appear on
 * top. Reel events from the base class (start, stop, each line shown, all lines shown, award
 * taken) switch the board between a random hint, the bet prompt, line awards, the risk prompt and
 * the key gauge. A looping spin sound plays between start and stop. The bonus game type and the
 * count of N08 symbols decide which symbols are highlighted.
 */
package mobi.briderix.slots.b.garage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.stages.Basic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.NumberLabel;
import mobi.briderix.slots.ui.tools.Numeric;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.utils.utils;

public class MGarage extends Machine.DefaultMachine {
    /**
     * Highlight sets returned by getHighlightedSymbols: N07 for the boxes bonus and N08 for the
     * locks bonus.
     */
    private static SymbolType[] HIGHLIGHTS_BOXES = new SymbolType[]{SymbolType.N07};
    private static SymbolType[] HIGHLIGHTS_LOCKS = new SymbolType[]{SymbolType.N08};

    /**
     * Looping sound for the spin. It stays null until initialize runs, which is why every use
     * checks it for null first.
     */
    private Sound spin_time_sound;

    /* Content */
    private TextureAtlas animation_atlas;
    /**
     * The overlay actors are never added to a stage; MGarage calls their act and draw itself, so
     * they have no parent.
     */
    private AlkoCat cat;
    private AlkoMan alko;
    private MessageBoard board;

    /**
     * Idle animation that plays one clip to its end and then picks the next clip at random. It
     * draws one region scaled to the actor's bounds.
     */
    public static class AlkoMan extends Actor {
        /**
         * Per-clip frame duration, indexed by clip and not by frame. Clips 0 to 6 step every 0.2
         * s. Clip 7 is a single frame of a000 held for 2 s, so it works as a pause between clips.
         */
        private static final float[] FRAMES_TIME = new float[] { 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 2f };
        /**
         * One row of regions per clip. Row 7 reuses only the first a000 frame.
         */
        private TextureRegion[][] animation_tex;
        private float time;
        private int frame;
        private int cur_anim;

        /**
         * The counts passed to loadTextures set each clip's length, and act uses that length to
         * decide when a clip ends. Changing an atlas sequence means updating the count here as
         * well.
         */
        private AlkoMan(TextureAtlas atlas) {
            animation_tex = new TextureRegion[][] {
                    Machine.loadTextures(atlas, "a000", 21, 0),		// default
                    Machine.loadTextures(atlas, "a001", 6, 0),
                    Machine.loadTextures(atlas, "a002", 12, 0),
                    Machine.loadTextures(atlas, "a003", 10, 0),
                    Machine.loadTextures(atlas, "a004", 8, 0),
                    Machine.loadTextures(atlas, "a005", 8, 0),
                    Machine.loadTextures(atlas, "a006", 9, 0),
                    Machine.loadTextures(atlas, "a000", 1, 0)
            };
            time = 0;
            frame = 0;
            cur_anim = 0;
        }

        public static AlkoMan newInstance(TextureAtlas atlas) {
            AlkoMan instance = new AlkoMan(atlas);
            return instance;
        }

        /**
         * Moves at most one frame per call and carries any leftover time, so a long delta delays
         * the animation instead of skipping frames.
         */
        @Override
        public void act(float delta) {
            time += delta;
            if (time >= FRAMES_TIME[ cur_anim ]) {
                time -= FRAMES_TIME[ cur_anim ];
                ++frame;

                // When a clip ends, the random value is clamped so any result of 7 or more plays
                // the 2-second pause clip. Example: getRandom returns 10, so cur_anim becomes 7,
                // the single frame is shown for 2 s, and then another clip is picked.
                if (frame >= animation_tex[ cur_anim ].length) {
                    int rand = utils.getRandom(12);
                    if (rand >= 7) rand = 7;
                    cur_anim = rand;
                    frame = 0;
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            float x = super.getX();
            float y = super.getY();
            float w = super.getWidth();
            float h = super.getHeight();

            // frame is always reset to 0 whenever cur_anim changes, so the index stays inside the
            // current row.
            batch.draw(animation_tex[cur_anim][frame], x, y, w, h);
        }

        /**
         * Restarts from clip 6 (a006, 9 frames) with the timer cleared. After those frames a
         * random clip follows as usual.
         */
        public void playYesAction() {
            time = 0;
            frame = 0;
            cur_anim = 6;
        }
    }

    /**
     * Cat that alternates between playing its 8-frame loop once and resting on frame 0 for a
     * random number of seconds.
     */
    public static class AlkoCat extends Actor {
        private static final float TIME = 0.2f;
        private final TextureRegion[] textures;
        /**
         * mode 1 means waiting, and time counts down to zero. mode 0 means playing, and time
         * counts up toward TIME for each frame.
         */
        private int mode;
        private int frame;
        private float time;

        private AlkoCat(TextureAtlas atlas) {
            textures = Machine.loadTextures(atlas, "cat", 8, 0);
            // Starts in waiting mode with time 0, so the first act switches straight to playing.
            mode = 1;
            frame = 0;
            time = 0;
        }

        public static AlkoCat newInstance(TextureAtlas atlas) {
            AlkoCat instance = new AlkoCat(atlas);
            return instance;
        }

        @Override
        public void act(float delta) {
            if (mode != 0) {
                time -= delta;
                if (time <= 0) {
                    time = 0;
                    mode = 0;
                }
            } else {
                // In playing mode, frames advance every 0.2 s. After frame 7 the cat goes back to
                // frame 0 and waits getRandomInt(2, 6) seconds, so one loop lasts 1.6 s plus the
                // wait.
                time += delta;
                if (time >= TIME) {
                    time -= TIME;
                    ++frame;
                    if (frame >= textures.length) {
                        frame = 0;
                        time = utils.getRandomInt(2, 6);
                        mode = 1;
                    }
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(textures[frame], super.getX(), super.getY(), super.getWidth(), super.getHeight());
        }
    }

    /**
     * Small panel that shows one message at a time. Each show method first calls hideAll and then
     * makes its own children visible. The mode field set by the show method decides what act
     * animates: blinking for modes 1, 4 and 6, and a flickering key background for mode 7.
     */
    public static class MessageBoard extends Group implements Resizable {
        private static final float BLINK_TIME = 0.5f;
        private static final float KEY_TIME = 0.12f;

        /**
         * Modes 2 and 3 (wild and bonus hints from showRandomHint) are missing from the list
         * below; act does nothing for them.
         */
        private int mode = 0;
        /**
         * state is the blink phase (0 or 1) and time is the time gathered toward the next toggle.
         */
        private int state = 0;
        private float time = 0;
        /**
         * Number of gauge segments to light in showKeyInfo. It indexes scale, so only 0 to 5 stay
         * in range.
         */
        private int key_value = 0;

        /* modes:
         *   0 - default;
         *   1 - bet;
         *   4 - risk;
         *   5 - award line;
         *   6 - double to;
         *   7 - super key;
         *   8 - total award
         */

        private final DrawableActor background;
        private final DrawableActor background_key;
        private final DrawableActor bonus, wild;
        private final DrawableActor[] key_bg;
        private final DrawableActor key;
        /**
         * Five gauge segments laid out left to right across the key background.
         */
        private final DrawableActor[] scale;
        /**
         * bet_text[5] and [6] are white copies of the yellow values [1] and [3]. They share the
         * same bounds, so swapping them makes the values blink between yellow and white.
         */
        private final PixelLabel[] bet_text;
        /**
         * The two risk labels have the same text in yellow and in white and are swapped every
         * blink.
         */
        private final PixelLabel[] risk_text;
        private final PixelLabel[] award_text;
        private final PixelLabel[] double_text;
        /**
         * total_text[1] is built as a NumberLabel, and showTotalAward, changeAward, getAward and
         * setAwardListener cast it back. Replacing it with a plain PixelLabel would make those
         * casts throw.
         */
        private final PixelLabel[] total_text;

        /**
         * big selects larger font sizes: 16/20 instead of 12/16 for captions and numbers.
         */
        private MessageBoard(TextureAtlas atlas, boolean big) {
            background = DrawableActor.newInstance(atlas.findRegion("message_background"));
            super.addActor(background);

            background_key = DrawableActor.newInstance(atlas.findRegion("message_key"));
            super.addActor(background_key);

            bonus = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("box_bonus_game")));
            super.addActor(bonus);

            wild = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("lock_bonus_game")));
            super.addActor(wild);

            key_bg = new DrawableActor[] {
                    DrawableActor.newInstance(atlas.findRegion("super_key_bg", 0)),
                    DrawableActor.newInstance(atlas.findRegion("super_key_bg", 1)),
            };
            super.addActor(key_bg[0]);
            super.addActor(key_bg[1]);

            key = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("super_key")));
            super.addActor(key);

            scale = new DrawableActor[5];
            for (int i=0; i<scale.length; ++i) {
                scale[i] = DrawableActor.newInstance(atlas.findRegion("super_key_gauge"));
                super.addActor(scale[i]);
            }

            bet_text = new PixelLabel[] {
                    PixelLabel.newInstance(Connection.getString("rock_climber_bet_1"),	"courbd.ttf", big ? 16f : 12f, new Color(1f, 1f, 0.6f, 1f), Align.right),
                    PixelLabel.newInstance("1",											"arialbd.ttf", big ? 20f : 16f, new Color(1f, 1f, 0, 1f), Align.center),
                    PixelLabel.newInstance(Connection.getString("rock_climber_bet_2"),	"courbd.ttf", big ? 16f : 12f, new Color(1f, 1f, 0.6f, 1f), Align.left),
                    PixelLabel.newInstance("900",										"arialbd.ttf", big ? 20f : 16f, new Color(1f, 1f, 0, 1f), Align.center),
                    PixelLabel.newInstance(Connection.getString("rock_climber_bet_3"),	"courbd.ttf", big ? 16f : 12f, new Color(1f, 1f, 0.6f, 1f), Align.left),
                    PixelLabel.newInstance("1",											"arialbd.ttf", big ? 20f : 16f, new Color(1f, 1f, 1f, 1f), Align.center),
                    PixelLabel.newInstance("900",										"arialbd.ttf", big ? 20f : 16f, new Color(1f, 1f, 1f, 1f), Align.center),
            };
            for (int i=0; i<bet_text.length; ++i) super.addActor(bet_text[i]);

            risk_text = new PixelLabel[] {
                    PixelLabel.newInstance(Connection.getString("rock_climber_risk"), "courbd.ttf", big ? 16f : 12f, new Color(1f, 1f, 0.6f, 1f), Align.center),
                    PixelLabel.newInstance(Connection.getString("rock_climber_risk"), "courbd.ttf", big ? 16f : 12f, new Color(1f, 1f, 1f, 1f), Align.center),
            };
            for (int i=0; i<risk_text.length; ++i) super.addActor(risk_text[i]);

            award_text = new PixelLabel[] {
                    PixelLabel.newInstance(Connection.getString("rock_climber_line"), 	"courbd.ttf", big ? 16f : 12f, new Color(1f, 1f, 0.6f, 1f), Align.right),
                    PixelLabel.newInstance("0",											"arialbd.ttf", big ? 20f : 16f, new Color(1f, 1f, 0, 1f), Align.center),
                    PixelLabel.newInstance("0",											"arialbd.ttf", big ? 20f : 16f, new Color(1f, 1f, 0, 1f), Align.center),
            };
            for (int i=0; i<award_text.length; ++i) super.addActor(award_text[i]);

            double_text = new PixelLabel[] {
                    PixelLabel.newInstance(Connection.getString("rock_climber_double"), "courbd.ttf", big ? 16f : 12f, new Color(1f, 1f, 0.6f, 1f), Align.center),
                    PixelLabel.newInstance("0",											"arialbd.ttf", big ? 20f : 16f, new Color(1f, 1f, 0f, 1f), Align.center),
                    PixelLabel.newInstance("0",											"arialbd.ttf", big ? 20f : 16f, new Color(1f, 1f, 1f, 1f), Align.center),
            };
            for (int i=0; i<double_text.length; ++i) super.addActor(double_text[i]);

            total_text = new PixelLabel[] {
                    PixelLabel.newInstance(Connection.getString("common_award"), 		"courbd.ttf", big ? 16f : 12f, new Color(1f, 1f, 0.6f, 1f), Align.center),
                    NumberLabel.newInstance(0,											"arialbd.ttf", big ? 20f : 16f, new Color(1f, 1f, 0f, 1f), Align.center),
            };
            for (int i=0; i<total_text.length; ++i) super.addActor(total_text[i]);
        }

        /**
         * hideAll runs right away so that, until a show method is called, only the plain
         * background is visible.
         */
        public static MessageBoard newInstance(TextureAtlas atlas, boolean big) {
            MessageBoard instance = new MessageBoard(atlas, big);
            instance.hideAll();
            return instance;
        }

        /**
         * Children are placed in local coordinates as fractions of the board size. Every image
         * layer fills the whole board, and the labels sit in two rows, at 0.41 and 0.16 of the
         * height.
         */
        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            background.setBounds(0, 0, width, height);

            background_key.setBounds(0, 0, width, height);
            wild.setBounds(0, 0, width, height);
            bonus.setBounds(0, 0, width, height);

            key_bg[0].setBounds(0, 0, width, height);
            key_bg[1].setBounds(0, 0, width, height);

            key.setBounds(0, 0, width, height);
            for (int i=0; i<scale.length; ++i) {
                // Segment i starts at (0.078 + 0.113*i) of the width and is 0.14 wide, so
                // neighbours overlap. At width 200, segment 0 covers x 15.6 to 43.6 and segment 4
                // covers 106 to 134, all at y 34 with height 17.
                scale[i].setBounds((0.078f + 0.113f * i) * width, 0.4f * height, 0.14f * width, 0.2f * height);
            }

            // Shared horizontal shift added to every label's x fraction. Example: at width 200,
            // bet_text[0] starts at (0.02 + 0.04) * 200 = 12.
            float offset = 0.02f;

            bet_text[0].setBounds((offset + 0.04f) * width, 0.41f * height, 0.5f  * width, 0.45f * height);
            bet_text[1].setBounds((offset + 0.58f) * width, 0.41f * height, 0.1f  * width, 0.45f * height);
            bet_text[2].setBounds((offset + 0.71f) * width, 0.41f * height, 0.2f  * width, 0.45f * height);
            bet_text[3].setBounds((offset + 0.08f) * width, 0.16f * height, 0.3f  * width, 0.45f * height);
            bet_text[4].setBounds((offset + 0.36f) * width, 0.16f * height, 0.5f  * width, 0.45f * height);
            // Same rectangles as bet_text[1] and [3], so the blink swap does not move the text.
            bet_text[5].setBounds((offset + 0.58f) * width, 0.41f * height, 0.1f  * width, 0.45f * height);
            bet_text[6].setBounds((offset + 0.08f) * width, 0.16f * height, 0.3f  * width, 0.45f * height);

            risk_text[0].setBounds((offset + 0.06f) * width, 0.26f * height, 0.82f * width, 0.45f * height);
            risk_text[1].setBounds((offset + 0.06f) * width, 0.26f * height, 0.82f * width, 0.45f * height);

            award_text[0].setBounds((offset + 0.04f) * width, 0.41f * height, 0.68f * width, 0.45f * height);
            award_text[1].setBounds((offset + 0.76f) * width, 0.41f * height, 0.10f * width, 0.45f * height);
            award_text[2].setBounds((offset + 0.08f) * width, 0.16f * height, 0.80f * width, 0.45f * height);

            double_text[0].setBounds((offset + 0.08f) * width, 0.41f * height, 0.80f * width, 0.45f * height);
            double_text[1].setBounds((offset + 0.08f) * width, 0.16f * height, 0.80f * width, 0.45f * height);
            double_text[2].setBounds((offset + 0.08f) * width, 0.16f * height, 0.80f * width, 0.45f * height);

            total_text[0].setBounds((offset + 0.08f) * width, 0.41f * height, 0.80f * width, 0.45f * height);
            total_text[1].setBounds((offset + 0.08f) * width, 0.16f * height, 0.80f * width, 0.45f * height);
        }

        @Override
        public void act(float delta) {
            // The Group act keeps the children's own actions running; the mode-specific timing
            // below is separate from them.
            super.act(delta);

            if (mode == 1) {
                time += delta;
                // A while loop rather than an if, so one long delta can make several toggles and
                // the phase stays in step with real time.
                while (time >= BLINK_TIME) {
                    time -= BLINK_TIME;
                    state = state == 0 ? 1 : 0;
                    if (state == 0) {
                        bet_text[1].setVisible(true);
                        bet_text[3].setVisible(true);
                        bet_text[5].setVisible(false);
                        bet_text[6].setVisible(false);
                    } else {
                        bet_text[1].setVisible(false);
                        bet_text[3].setVisible(false);
                        bet_text[5].setVisible(true);
                        bet_text[6].setVisible(true);
                    }
                }
            } else if (mode == 4) {
                time += delta;
                while (time >= BLINK_TIME) {
                    time -= BLINK_TIME;
                    state = state == 0 ? 1 : 0;
                    if (state == 0) {
                        risk_text[0].setVisible(true);
                        risk_text[1].setVisible(false);
                    } else {
                        risk_text[0].setVisible(false);
                        risk_text[1].setVisible(true);
                    }
                }
            } else if (mode == 6) {
                time += delta;
                while (time >= BLINK_TIME) {
                    time -= BLINK_TIME;
                    state = state == 0 ? 1 : 0;
                    if (state == 0) {
                        double_text[1].setVisible(true);
                        double_text[2].setVisible(false);
                    } else {
                        double_text[1].setVisible(false);
                        double_text[2].setVisible(true);
                    }
                }
            } else if (mode == 7) {
                // showKeyInfo shows only key_bg[0], so toggling both at once makes the two
                // backgrounds alternate every 0.12 s.
                time += delta;
                while (time >= KEY_TIME) {
                    time -= KEY_TIME;
                    key_bg[0].setVisible(!key_bg[0].isVisible());
                    key_bg[1].setVisible(!key_bg[1].isVisible());
                }
            }
        }

        /**
         * Only the labels are passed the screen size; the image actors need no resize handling.
         */
        @Override
        public void resize(int width, int height) {
            for (int i=0; i<bet_text.length;    ++i) { bet_text[i].resize(width, height); }
            for (int i=0; i<risk_text.length;   ++i) { risk_text[i].resize(width, height); }
            for (int i=0; i<award_text.length;  ++i) { award_text[i].resize(width, height); }
            for (int i=0; i<double_text.length; ++i) { double_text[i].resize(width, height); }
            for (int i=0; i<total_text.length;  ++i) { total_text[i].resize(width, height); }
        }

        /**
         * Resets the board to the plain background with every other child hidden. It does not
         * touch mode, state or time.
         */
        private void hideAll() {
            background.setVisible(true);

            background_key.setVisible(false);

            bonus.setVisible(false);
            wild.setVisible(false);

            key_bg[0].setVisible(false);
            key_bg[1].setVisible(false);

            key.setVisible(false);
            for (int i=0; i<scale.length; ++i) {
                scale[i].setVisible(false);
            }

            for (int i=0; i<bet_text.length;    ++i) { bet_text[i].setVisible(false); }
            for (int i=0; i<risk_text.length;   ++i) { risk_text[i].setVisible(false); }
            for (int i=0; i<award_text.length;  ++i) { award_text[i].setVisible(false); }
            for (int i=0; i<double_text.length; ++i) { double_text[i].setVisible(false); }
            for (int i=0; i<total_text.length;  ++i) { total_text[i].setVisible(false); }
        }

        public void showRandomHint() {
            this.hideAll();
            // Picks one of two hints with even odds. The mode is set to 2 or 3, which act does not
            // animate, so the hint stays still.
            if (utils.getRandomBoolean(0.5))	{ mode = 2; wild.setVisible(true); }
            else 								{ mode = 3; bonus.setVisible(true); }
        }

        public void showBetInfo() {
            this.hideAll();

            mode = 1;
            state = 0;
            time = 0;

            // Shows the first five labels (captions plus the yellow values) and leaves the white
            // copies [5] and [6] for the blink phase.
            for (int i=0; i<5; ++i) {
                bet_text[i].setVisible(true);
            }
        }

        public void showRiskInfo() {
            this.hideAll();

            mode = 4;
            state = 0;
            time = 0;

            risk_text[0].setVisible(true);
        }

        /**
         * Mode 5 has no animation, so the line number and award stay on screen until another show
         * method is called.
         */
        public void showLineAward(int line, int award) {
            this.hideAll();

            mode = 5;

            award_text[1].setText(String.valueOf(line));
            award_text[2].setText(String.valueOf(award));

            for (int i=0; i<award_text.length; ++i) award_text[i].setVisible(true);
        }

        public void showDoubleTo(int award) {
            this.hideAll();

            state = 0;
            time = 0;

            // An award of 0 or less leaves mode 0 with only the background showing. Otherwise the
            // caption and the yellow amount appear, and act later swaps in the white copy.
            if (award > 0) {
                mode = 6;

                double_text[1].setText(String.valueOf(award));
                double_text[2].setText(String.valueOf(award));

                for (int i=0; i<2; ++i) double_text[i].setVisible(true);
            } else {
                mode = 0;
            }
        }

        public void showKeyInfo() {
            this.hideAll();

            state = 0;
            mode = 7;

            // Replaces the normal background with the key background, so hideAll's visible
            // background is turned off here.
            background.setVisible(false);
            background_key.setVisible(true);

            key.setVisible(true);
            key_bg[0].setVisible(true);

            // Lights the first key_value segments. Example: with key_value 3, scale[0] to scale[2]
            // appear and the last two stay hidden.
            for (int i=0; i<key_value; ++i) {
                scale[i].setVisible(true);
            }
        }

        public void showTotalAward(int award) {
            this.hideAll();

            state = 0;
            mode = 8;

            // Sets the value at once. changeAward can then move it over time while the board stays
            // in mode 8.
            NumberLabel.class.cast(total_text[1]).setValue(award);

            total_text[0].setVisible(true);
            total_text[1].setVisible(true);
        }

        /**
         * Ignored unless the total award is showing, so a late call cannot change the hidden label
         * while another message is up.
         */
        public void changeAward(int award, float time) {
            if (mode == 8) {
                NumberLabel.class.cast(total_text[1]).changeValue(award, time, false);
            }
        }

        public int getAward() {
            return NumberLabel.class.cast(total_text[1]).getValue();
        }

        public void setAwardListener(Numeric.NumericListener listener) {
            NumberLabel.class.cast(total_text[1]).setListener(listener);
        }

        /**
         * Stored only; the gauge changes the next time showKeyInfo runs.
         */
        public void setKeyValue(int value) {
            key_value = value;
        }
    }

    /**
     * Loads the overlay atlas from the shared asset manager, so GarageAni.pack must already be
     * loaded when the machine is built.
     */
    protected MGarage(Basic parent) {
        super(parent, SlotsType.GARAGE);

        /* Fill data */
        super.animation = new AnimationInfo[] {
                new AnimationInfo(SymbolType.N07, "n07_a", 15, 0.2f),
                new AnimationInfo(SymbolType.N08, "n08_a", 10, 0.2f)
        };

        animation_atlas = Connection.getManager().get("Garage/GarageAni.pack", TextureAtlas.class);

        cat = AlkoCat.newInstance(animation_atlas);
        alko = AlkoMan.newInstance(animation_atlas);
        board = MessageBoard.newInstance(animation_atlas, true);
    }

    /**
     * Positions are fixed values in the machine's coordinate space. The board opens on the
     * blinking bet prompt.
     */
    public static MGarage newInstance(Basic parent) {
        MGarage instance = new MGarage(parent);
        instance.cat.setBounds(840, 164, 90, 90);
        instance.alko.setBounds(753, 100, 270, 130);
        instance.board.setBounds(810, 386, 200, 85);
        instance.board.showBetInfo();

        return instance;
    }

    @Override
    public void initialize(SlotsType type) {
        super.initialize(type);
        // The spin sound is fetched here rather than in the constructor, so start and stop only
        // find it after initialize.
        spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    @Override
    protected SymbolType[] getHighlightedSymbols() {
        BonusGame type = Connection.getInstance().getBonusGame();

        return
                type == BonusGame.GARAGE_BOXES ? HIGHLIGHTS_BOXES :
                        type == BonusGame.GARAGE_LOCKS ? HIGHLIGHTS_LOCKS :
                                super.getSymbolsCount(SymbolType.N08) > 1 ? HIGHLIGHTS_LOCKS :
                                        super.getHighlightedSymbols();
    }

    @Override
    protected void machineStopped() {
        // Either kind of winning line triggers the man's celebration clip. Both are checked for
        // null because either set may be absent.
        if (lines != null && lines.getCount() > 0) {
            /* Award lines */
            alko.playYesAction();
        } else if (img_lines != null && img_lines.getCount() > 0) {
            /* Award lines */
            alko.playYesAction();
        }

        // The looping spin sound is stopped before the base stop handling runs.
        if (spin_time_sound != null) {
            spin_time_sound.stop();
        }

        super.machineStopped();
    }

    @Override
    public void act(float delta) {
        // The base machine is updated first, then the overlays, each with the same delta.
        super.act(delta);
        cat.act(delta);
        alko.act(delta);
        board.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The overlays are drawn after the reels, and the board last, so it sits on top of the cat
        // and the man.
        super.draw(batch, parentAlpha);

        cat.draw(batch, parentAlpha);
        alko.draw(batch, parentAlpha);
        board.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        // The base machine and the board receive the new screen size; the cat and the man need no
        // resize.
        super.resize(width, height);
        board.resize(width, height);
    }

    @Override
    public void start() {
        // The started guard makes a repeated start call do nothing, so the hint is not re-rolled
        // and the looping sound is not started twice.
        if (started == false) {
            // The hint is shown before super.start, so it replaces whatever message the board had
            // from the last round.
            board.showRandomHint();

            super.start();

            if (Connection.getInstance().isSoundOn() && spin_time_sound != null) {
                spin_time_sound.loop();
            }
        }
    }

    @Override
    protected void lineShowed(int line, int award) {

        // The line award appears only while the base reports that award lines have not yet been
        // shown; later passes leave the board as it is.
        if (!super.isAwardLinesShowed())
            board.showLineAward(line, award);

        super.lineShowed(line, award);
    }

    @Override
    protected void linesShowed() {
        // With fewer than two N08, the board shows the risk prompt if there is an award and the
        // bet prompt if not. Two or more N08 show the key gauge, and the extra sound plays only
        // for exactly two.
        if (super.getSymbolsCount(SymbolType.N08) < 2) {
            if (Connection.getInstance().getAward() > 0) {
                board.showRiskInfo();
            } else {
                board.showBetInfo();
            }
        } else {
            board.showKeyInfo();
            if (super.getSymbolsCount(SymbolType.N08) == 2 && Connection.getInstance().isSoundOn())
                Connection.getManager().get("sound/garage_two_locks_1.mp3", Sound.class).play();
        }

        super.linesShowed();
    }

    @Override
    protected Sound getReelStopSound() {
        // Looked up from the asset manager on each call instead of cached in a field.
        return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
    }

    @Override
    protected Sound getMachineStartSound() {
        // Returning null means this machine plays no start sound.
        return null;
    }

    @Override
    protected Sound getStartSpinSound() {
        // Returning null means no sound plays when a spin starts; the looping spin sound from
        // start is used instead.
        return null;
    }

    /**
     * Adds the looping spin sound to what the base class stops.
     */
    @Override
    public void stopSound() {
        super.stopSound();

        if (spin_time_sound != null) {
            spin_time_sound.stop();
        }
    }

    @Override
    public void awardTaken() {
        // Once the award is collected, the board returns to the blinking bet prompt.
        board.showBetInfo();
    }

    /**
     * Passes the value to the board, where it lights the gauge at the next showKeyInfo.
     */
    public void setKeyValue(int value) {
        board.setKeyValue(value);
    }
}
