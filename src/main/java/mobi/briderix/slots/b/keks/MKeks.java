/*
 * Runs a themed slot machine that adds a message board, cat and granny idle animations and a
 * bet-per-line panel beside the reels. The constructor builds these from texture atlases fetched
 * through Connection's manager, and newInstance then places them at fixed coordinates. act, draw
 * and resize call the base machine first and then each extra actor, so the extras paint over the
 * reels. Machine callbacks (start, lineShowed, linesShowed, machineStopped, awardTaken) switch the
 * board between its messages, and a looping spin sound runs from start until the machine stops.
 * GrannyAnimation keeps a reference to the CatAnimation and makes the cat play its touch clip at
 * one frame of its own clip.
 */
package mobi.briderix.slots.b.keks;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.LinesImg;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.stages.Basic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class MKeks extends Machine.DefaultMachine {

    /**
     * Used in place of the base highlight set only while the bonus game is KEKS_BOXES, so that
     * only BONUS symbols are highlighted then.
     */
    private static SymbolType[] HIGHLIGHTS = new SymbolType[] {SymbolType.BONUS};

    /**
     * Stays null until initialize runs, which is why every use of it checks for null first.
     */
    private Sound spin_time_sound;

    private MessageBoard board;
    private CatAnimation cat_animation;
    private GrannyAnimation granny_animation;
    private Pan pan;

    protected MKeks(Basic parent) {
        super(parent, SlotsType.KEKS);

        animation = new AnimationInfo[]
        {
            new AnimationInfo(SymbolType.N07,   "n07_a",   4, 0.2f),
            new AnimationInfo(SymbolType.WILD,  "wild_a",  4, 0.2f),
            new AnimationInfo(SymbolType.BONUS, "bonus_a", 4, 0.2f)
        };

        TextureAtlas board_atlas = Connection.getManager().get("Keks/KeksBoard.pack", TextureAtlas.class);
        board = MessageBoard.newInstance(board_atlas);
        board.showInfoMessage();

        TextureAtlas ani_atlas = Connection.getManager().get("Keks/KeksAni.pack", TextureAtlas.class);
        TextureAtlas ani_c_atlas = Connection.getManager().get("Keks/KeksAniC.pack", TextureAtlas.class);

        // The cat is built before the granny because GrannyAnimation stores the cat and calls
        // showTouch on it.
        cat_animation = CatAnimation.newInstance(ani_c_atlas);
        granny_animation = GrannyAnimation.newInstance(ani_atlas, cat_animation);
        pan = new Pan(Connection.getManager().get("Keks/Keks.pack", TextureAtlas.class));
    }

    /**
     * The child layouts are computed inside each setBounds override, so the extras have no usable
     * size until these calls run. The coordinates are absolute, e.g. the board covers x 820–995
     * and y 360–475.
     */
    public static MKeks newInstance(Basic parent) {
        MKeks instance = new MKeks(parent);

        instance.board.setBounds(820, 360, 175, 115);
        instance.granny_animation.setBounds(820, 135, 115, 180);
        instance.cat_animation.setBounds(948, 192, 65, 63);
        instance.pan.setBounds(775, 95, 60, 87);

        return instance;
    }

    @Override
    public void initialize(SlotsType type) {
        super.initialize(type);
        // Fetched here rather than in the constructor, so start and the stop paths see null until
        // initialize has run.
        spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    @Override
    protected SymbolType[] getHighlightedSymbols() {
        return Connection.getInstance().getBonusGame() != BonusGame.KEKS_BOXES ? super.getHighlightedSymbols() : HIGHLIGHTS;
    }

    @Override
    protected void machineStopped() {
        // With no winning lines (no line set, or a count of zero) the board goes back to the info
        // message. Otherwise it keeps whatever lineShowed or linesShowed last put there.
        if (img_lines == null || img_lines.getCount() == 0)
            board.showInfoMessage();
        if (spin_time_sound != null)
            spin_time_sound.stop();
        super.machineStopped();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        board.act(delta);
        cat_animation.act(delta);
        granny_animation.act(delta);
        pan.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        board.draw(batch, parentAlpha);
        cat_animation.draw(batch, parentAlpha);
        granny_animation.draw(batch, parentAlpha);
        pan.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        board.resize(width, height);
        pan.resize(width, height);
    }

    @Override
    public void start() {
        // The guard stops a second call from starting another looping copy of the spin sound and
        // from flipping the wild/bonus description an extra time.
        if (started)
            return;
        super.start();
        // Each spin switches the board to the other symbol description, so consecutive spins
        // alternate between the bonus and wild pages.
        board.showDescriptionSymbols();
        if (Connection.getInstance().isSoundOn() && spin_time_sound != null)
            spin_time_sound.loop();
    }

    @Override
    protected void lineShowed(int line, int award) {
        super.lineShowed(line, award);
        LinesImg.LineImg line_img = getLineByIndex(line - 1);
        // After the first pass the board keeps what linesShowed left: risk or take, or the last line.
        if (line_img == null || super.isAwardLinesShowed())
            return;
        board.showLine(line, line_img.getSymbol(), line_img.getCount());
    }

    @Override
    protected void linesShowed() {
        super.linesShowed();
        // The risk-or-take prompt replaces the last line info only when the connection reports
        // that a risk is allowed now. Otherwise the last line stays shown.
        if (Connection.getInstance().isCanRisk())
            board.showRiskOrTake();
    }

    @Override
    protected Sound getReelStopSound() {
        // Fetched on every call, not cached like the spin sound.
        return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
    }

    @Override
    protected Sound getMachineStartSound() {
        // Both the machine-start and the start-spin hooks return null here.
        return null;
    }

    @Override
    protected Sound getStartSpinSound() {
        return null;
    }

    @Override
    public void stopSound() {
        super.stopSound();
        if (spin_time_sound != null)
            spin_time_sound.stop();
    }

    @Override
    public void awardTaken() {
        // Returns the board to its resting info message once the award has been collected.
        board.showInfoMessage();
    }

    public void betChanged() {
        // Keeps the pan label in step with the bet; it holds whatever was last passed in until
        // this is called again.
        pan.setBet(Connection.getInstance().getCurrentBetMoney());
    }

    /**
     * The index is zero-based and is passed unchanged to the line set held by the base machine.
     */
    public LinesImg.LineImg getLineByIndex(int index) {
        return img_lines.getLineByIndex(index);
    }

    /**
     * Stacks every message layer over an always-visible background. Each show method first calls
     * hideAll, so exactly one message layer is visible after any show call. The layers fill the
     * board's bounds, except the centred win and loss banners.
     */
    public static class MessageBoard extends Group implements Resizable {
        public static final float BLINK_TIME = 0.5f;

        private DrawableActor background;
        private DrawableActor drawable_description_wild, drawable_description_bonus;
        private AnimationActor animation_risk_or_take, animation_info_message;
        private LineInfo line_info;
        private DrawableActor drawable_win, drawable_loss;
        private DoubleToInfo double_to_info;

        /**
         * Which description page to show next. It starts false, so the first call to
         * showDescriptionSymbols shows the bonus page and the second shows the wild page.
         */
        private boolean description;

        public MessageBoard(TextureAtlas atlas) {
            background = DrawableActor.newInstance(atlas.findRegion("board_background"));

            drawable_description_wild = DrawableActor.newInstance(atlas.findRegion("board_wild_".concat(Connection.getTextureLanguage())));
            drawable_description_bonus = DrawableActor.newInstance(atlas.findRegion("board_bonus_game_".concat(Connection.getTextureLanguage())));

            animation_risk_or_take = AnimationActor.newInstance(BLINK_TIME, atlas.findRegions(Connection.getTextureLanguage("board_risk")));
            animation_info_message = AnimationActor.newInstance(BLINK_TIME, atlas.findRegions(Connection.getTextureLanguage("board_credits")));
            line_info = LineInfo.newInstance(atlas);

            drawable_win = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_win")));
            drawable_loss = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_loss")));

            double_to_info = DoubleToInfo.newInstance(atlas);

            // Children are drawn in the order they are added, so the background goes first and
            // sits under every message.
            addActor(background);

            addActor(drawable_description_wild);
            addActor(drawable_description_bonus);
            addActor(line_info);

            addActor(animation_risk_or_take);
            addActor(animation_info_message);

            addActor(drawable_win);
            addActor(drawable_loss);

            addActor(double_to_info);

            description = false;

            // Until a show method is called, only the background is visible.
            hideAll();
        }

        public static MessageBoard newInstance(TextureAtlas atlas) {
            return new MessageBoard(atlas);
        }

        public void hideAll() {
            drawable_description_wild.setVisible(false);
            drawable_description_bonus.setVisible(false);
            line_info.setVisible(false);
            animation_risk_or_take.setVisible(false);
            animation_info_message.setVisible(false);
            drawable_win.setVisible(false);
            drawable_loss.setVisible(false);
            double_to_info.setVisible(false);
        }

        public void showDescriptionSymbols() {
            hideAll();

            if (description) {
                description = false;
                drawable_description_wild.setVisible(true);
            }
            else {
                description = true;
                drawable_description_bonus.setVisible(true);
            }
        }

        public void showLine(int line, SymbolType symbol, int count) {
            hideAll();
            line_info.setLine(line, symbol, count);
            line_info.setVisible(true);
        }

        public void showRiskOrTake() {
            hideAll();
            animation_risk_or_take.setVisible(true);
        }

        public void showInfoMessage() {
            hideAll();
            animation_info_message.setVisible(true);
        }

        public void showDoubleTo(int award) {
            hideAll();
            double_to_info.setValue(award);
            double_to_info.setVisible(true);
        }

        public void showWin() {
            hideAll();
            drawable_win.setVisible(true);
        }

        public void showLoss() {
            hideAll();
            drawable_loss.setVisible(true);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }

        @Override
        public void resize(int width, int height) {}

        @Override
        public void setBounds(float x, float y, float width, float height) {
            // Children are placed in the board's local space, which is why they all sit at 0,0.
            super.setBounds(x, y, width, height);

            background.setSize(width, height);

            drawable_description_wild.setSize(width, height);
            drawable_description_wild.setPosition(0f, 0f);

            drawable_description_bonus.setSize(width, height);
            drawable_description_bonus.setPosition(0f, 0f);

            line_info.setBounds(0f, 0f, width, height);

            animation_risk_or_take.setBounds(0f, 0f, width, height);
            animation_info_message.setBounds(0f, 0f, width, height);

            // The banners are 75% of the width and 0.39×0.75 of the height, centred. For the
            // 175×115 board that gives 131.25×33.64 at x 21.875, y ≈40.68.
            drawable_win.setSize(width * 0.75f, height * 0.39f * 0.75f);
            drawable_win.setPosition((width - drawable_win.getWidth()) * 0.5f, (height - drawable_win.getHeight()) * 0.5f);

            drawable_loss.setSize(width * 0.75f, height * 0.39f * 0.75f);
            drawable_loss.setPosition((width - drawable_loss.getWidth()) * 0.5f, (height - drawable_loss.getHeight()) * 0.5f);

            double_to_info.setBounds(0f, 0f, width, height);
        }

        /**
         * Alternates every BLINK_TIME between the blinking risk-or-take animation and a "double"
         * image with the award digits below it. The animation is visible first and the double view
         * appears after the first half second.
         */
        public static class DoubleToInfo extends Group {
            private AnimationActor animation_risk_or_take;
            private DrawableActor drawable_double_to;
            private TextureLabel label_award;

            private float time;
            private boolean flag;

            public DoubleToInfo(TextureAtlas atlas) {
                animation_risk_or_take = AnimationActor.newInstance(BLINK_TIME, atlas.findRegions(Connection.getTextureLanguage("board_risk")));
                drawable_double_to = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_double")));
                label_award = TextureLabel.newInstance(atlas, "digit_white");

                drawable_double_to.setVisible(false);
                label_award.setVisible(false);

                addActor(animation_risk_or_take);
                addActor(drawable_double_to);
                addActor(label_award);

                time = 0f;
                flag = false;
            }

            public static DoubleToInfo newInstance(TextureAtlas atlas) {
                return new DoubleToInfo(atlas);
            }

            @Override
            public void act(float delta) {
                super.act(delta);
                time += delta;
                // Resetting time to zero rather than subtracting BLINK_TIME drops any overshoot,
                // so the view flips at most once per act call.
                if (time >= BLINK_TIME) {
                    time = 0;
                    if (flag) {
                        flag = false;
                        animation_risk_or_take.setVisible(true);
                        drawable_double_to.setVisible(false);
                        label_award.setVisible(false);
                    }
                    else {
                        flag = true;
                        animation_risk_or_take.setVisible(false);
                        drawable_double_to.setVisible(true);
                        label_award.setVisible(true);
                    }
                }
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
            }

            @Override
            public void setBounds(float x, float y, float width, float height) {
                super.setBounds(x, y, width, height);

                animation_risk_or_take.setBounds(0f, 0f, width, height);

                drawable_double_to.setSize(width * 0.75f, 0.39f * height * 0.75f);
                // The image's bottom edge sits at mid-height and the digit label of the same size
                // hangs directly below it. With height 115 the image is 33.64 high at y 57.5, and
                // the label sits at y ≈23.86.
                drawable_double_to.setPosition((width - drawable_double_to.getWidth()) * 0.5f, height * 0.5f);

                label_award.setSize(drawable_double_to.getWidth(), drawable_double_to.getHeight());

                float digit_w, digit_h, digit_offset;
                // Digits are 0.58 times as wide as they are tall, with no gap between them.
                digit_w = label_award.getHeight() * 0.58f;
                digit_h = label_award.getHeight();
                digit_offset = 0f;

                label_award.setDigitSize(digit_w, digit_h, digit_offset);
                label_award.setPosition(drawable_double_to.getX(), drawable_double_to.getY() - label_award.getHeight());
            }

            public void setValue(int award) {
                label_award.setValue(award);
            }
        }

        /**
         * Shows "line N", a centred row of the winning symbol repeated count times, then "=
         * count". The text and symbol regions are drawn by hand in draw after the child labels,
         * and all offsets are fractions of the bounds worked out in setBounds.
         */
        public static class LineInfo extends Group {
            private TextureAtlas atlas;
            private TextureRegion region_line;
            private TextureLabel label_line_number;
            private TextureRegion region_symbol;
            private TextureRegion region_eq;
            private TextureLabel label_count;

            private int count;

            private float text_line_x, text_line_y, text_line_w, text_line_h;
            private float symbol_size;
            private float text_eq_x, text_eq_y, text_eq_w, text_eq_h;

            public LineInfo(TextureAtlas atlas) {
                this.atlas = atlas;
                this.region_line = this.atlas.findRegion(Connection.getTextureLanguage("board_line"));
                this.label_line_number = TextureLabel.newInstance(atlas, "digit_white");

                this.region_eq = this.atlas.findRegion("board_equal");
                this.label_count = TextureLabel.newInstance(atlas, "digit_white");

                count = 0;

                addActor(label_line_number);
                addActor(label_count);
            }

            public static LineInfo newInstance(TextureAtlas atlas) {
                return new LineInfo(atlas);
            }

            public void setLine(int line, SymbolType symbol, int count) {
                this.count = count;
                label_line_number.setValue(line);
                // The icon region is looked up by name as "board_" plus the symbol's lower-case
                // string. With no symbol the region is null and draw leaves out the row of icons.
                region_symbol = symbol == null ? null : atlas.findRegion("board_".concat(symbol.toLowerString()));
                label_count.setValue(count);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);

                float x = getX();
                float y = getY();
                float w = getWidth();
                float h = getHeight();

                batch.draw(region_line, x + text_line_x, y + text_line_y, text_line_w, text_line_h);

                if (region_symbol != null) {
                    // The row is centred horizontally. With width 175 the icon size is 32.375, so
                    // three icons give an offset of (175 − 97.125)/2 ≈ 38.94. Five icons use 92.5%
                    // of the width.
                    float offset_x = (w - count * symbol_size) * 0.5f;
                    float offset_y = (h - symbol_size) * 0.5f;

                    for (int i = 0; i < count; i++) {
                        batch.draw(region_symbol, i * symbol_size + (x + offset_x), y + offset_y, symbol_size, symbol_size);
                    }
                }

                batch.draw(region_eq, x + text_eq_x, y + text_eq_y, text_eq_w, text_eq_h);
            }

            @Override
            public void setBounds(float x, float y, float width, float height) {
                super.setBounds(x, y, width, height);

                // All positions are fractions of the bounds, so the layout scales with the board.
                // For a 175×115 board the "line" text is 68.25×24.725 at 43.75, 80.5.
                text_line_x = 0.25f * width;
                text_line_y = 0.70f * height;
                text_line_w = 0.39f * width;
                text_line_h = 0.215f * height;

                float digit_w, digit_h, digit_offset;
                digit_w = text_line_h * 0.58f;
                digit_h = text_line_h;
                // Both labels share the digit size taken from the "line" text height, with gaps of
                // 35% of a digit width. With height 115 the digits are ≈14.34×24.725 with ≈5.02
                // between them.
                digit_offset = 0.35f * digit_w;

                label_line_number.setDigitSize(digit_w, digit_h, digit_offset);
                // The line number starts right where the "line" text ends and is centred
                // vertically on it. The count label below is placed the same way after the equals
                // sign.
                label_line_number.setPosition(text_line_x + text_line_w, text_line_y + (text_line_h - digit_h) * 0.5f);
                label_line_number.setSize(digit_w, digit_h);

                symbol_size = 0.185f * width;

                text_eq_x = 0.40f * width;
                text_eq_y = 0.145f * height;
                text_eq_w = 0.084f * width;
                text_eq_h = 0.107f * height;

                label_count.setDigitSize(digit_w, digit_h, digit_offset);
                label_count.setPosition(text_eq_x + text_eq_w, text_eq_y + (text_eq_h - digit_h) * 0.5f);
                label_count.setSize(digit_w, digit_h);
            }
        }

        /**
         * Plays a looping frame animation across the actor's full bounds. Its clock only ever
         * grows and is never reset by showing or hiding it.
         */
        public static class AnimationActor extends Actor {
            private Animation<TextureRegion> animation;
            private float time;

            public AnimationActor(float duration, Array<TextureAtlas.AtlasRegion> regions) {
                animation = new Animation(duration, regions);
                // LOOP mode wraps the ever-growing time back into the frame sequence, so the
                // animation cycles without any reset.
                animation.setPlayMode(Animation.PlayMode.LOOP);
                time = 0f;
            }

            public static AnimationActor newInstance(float duration, Array<TextureAtlas.AtlasRegion> regions) {
                return new AnimationActor(duration, regions);
            }

            @Override
            public void act(float delta) {
                super.act(delta);
                time += delta;
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                batch.draw(animation.getKeyFrame(time), getX(), getY(), getWidth(), getHeight());
            }
        }
    }

    /**
     * Runs a small state machine ticking every ANIM_DURATION. event is a clip index from 0 to 5,
     * or one of the two negative codes: SKIP holds the first frame of clip 0 for a random number
     * of ticks, and SCARE_LOOP repeats frames 3–4 of clip 5. Before the first generateCatEvent,
     * event and index default to 0, so clip 0 plays first.
     */
    public static class CatAnimation extends Actor {
        public static final int CAT_EVENT_SKIP = -1;
        public static final int CAT_EVENT_SCARE_LOOP = -2;

        public static final int CAT_EVENTS = 6;
        public static final float ANIM_DURATION = 0.2f;

        /**
         * The random pool holds only the skip code and clips 0–3, each with a 1 in 5 chance. Clips
         * 4 and 5 start only through showTouch and showScare.
         */
        public static final int[] USUAL_EVENTS = { CAT_EVENT_SKIP, 0, 1, 2, 3 };

        public static final int CAT_SKIP_MIN = 2;
        public static final int CAT_SKIP_MAX = 15;

        private TextureRegion[][] cat;

        private int event;
        private int index;
        private int skip;

        private float time;

        public CatAnimation(TextureAtlas atlas_cat) {
            cat = new TextureRegion[CatAnimation.CAT_EVENTS][];
            for (int i = 0; i < CatAnimation.CAT_EVENTS; i++) {
                // Each clip's frames come from the atlas regions named "cat_0" plus the clip
                // number, in the order the atlas returns them.
                Array<TextureAtlas.AtlasRegion> regions = atlas_cat.findRegions("cat_0".concat(String.valueOf(i)));
                cat[i] = new TextureRegion[regions.size];
                for (int j = 0; j < regions.size; j++) {
                    cat[i][j] = regions.get(j);
                }
            }
        }

        public static CatAnimation newInstance(TextureAtlas atlas) {
            return new CatAnimation(atlas);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            time += delta;
            if (time >= CatAnimation.ANIM_DURATION) {
                // Whole durations are taken off and the remainder is kept, but index moves only
                // one frame per call. For example, time 0.45 becomes 0.05 with a single step.
                float c = MathUtils.floor(time / CatAnimation.ANIM_DURATION);
                time -= c * CatAnimation.ANIM_DURATION;
                index++;

                if (event == CAT_EVENT_SKIP) {
                    // In the skip state, index counts idle ticks, so the pause lasts 2–15 ticks,
                    // i.e. 0.4–3.0 s.
                    if (index >= skip)
                        generateCatEvent();
                }
                else if (event == CAT_EVENT_SCARE_LOOP) {
                    // Cycles index 3 → 4 → back to 3, so the scared pose repeats until showTouch
                    // or showScare sets a new event.
                    if (index == 5)
                        index = 3;
                }
                else if (index >= cat[event].length) {
                    // When a clip runs out, clip 5 moves into the scare loop at frame 3 and every
                    // other clip hands over to a new random event.
                    if (event != 5) {
                        generateCatEvent();
                    }
                    else {
                        event = CAT_EVENT_SCARE_LOOP;
                        index = 3;
                    }
                }
            }
        }

        public void generateCatEvent() {
            index = 0;

            // MathUtils.random(int) includes its upper bound, so every entry of USUAL_EVENTS can
            // be chosen.
            event = USUAL_EVENTS[MathUtils.random(USUAL_EVENTS.length - 1)];
            if (event == CAT_EVENT_SKIP) {
                // Both bounds are inclusive, giving a pause of 2 to 15 ticks.
                skip = MathUtils.random(CatAnimation.CAT_SKIP_MIN, CatAnimation.CAT_SKIP_MAX);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);

            float x, y, w, h;
            x = getX();
            y = getY();
            w = getWidth();
            h = getHeight();

            if (event == CAT_EVENT_SKIP) {
                // While idling, the first frame of clip 0 is held, so index can go past that
                // clip's length without ever being used to pick a frame.
                batch.draw(cat[0][0], x, y, w, h);
            }
            else if (event == CAT_EVENT_SCARE_LOOP) {
                batch.draw(cat[5][index], x, y, w, h);
            }
            else {
                batch.draw(cat[event][index], x, y, w, h);
            }
        }

        /**
         * Interrupts whatever is playing and starts clip 4 from its first frame. When the clip
         * ends it falls back to a random event.
         */
        public void showTouch() {
            event = 4;
            index = 0;
        }

        public void showScare() {
            event = 5;
            index = 0;
        }
    }

    /**
     * Plays one of nine clips (0–8) every ANIM_DURATION. It picks the next clip from the slot pool
     * or from the risk pool, depending on the risk flag. Clip 8 is drawn wider than the others,
     * and at one of its frames it makes the cat play its touch clip.
     */
    public static class GrannyAnimation extends Actor {
        public static final int GRANNY_EVENTS = 9;
        public static final float ANIM_DURATION = 0.2f;

        /**
         * Clip 4 is listed twice in both pools, so it is drawn with probability 2/8. The risk pool
         * swaps clip 7 for clip 3, and clip 1 is reached only through showGrannyChagrin.
         */
        public static final int[] SLOT_EVENTS = { 0, 2, 4, 4, 5, 6, 7, 8 };
        public static final int[] RISK_EVENTS = { 0, 2, 3, 4, 4, 5, 6, 8 };

        private TextureRegion[][] granny;

        private int granny_event;
        private int granny_index;

        private float time;

        private float granny_x, granny_y;

        private float granny1_w, granny1_h;
        private float granny2_w, granny2_h;

        private CatAnimation cat;

        private boolean risk;

        public GrannyAnimation(TextureAtlas atlas, CatAnimation cat) {
            this.cat = cat;

            granny = new TextureRegion[GrannyAnimation.GRANNY_EVENTS][];
            for (int i = 0; i < GrannyAnimation.GRANNY_EVENTS; i++) {
                Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("granny_0".concat(String.valueOf(i)));
                granny[i] = new TextureRegion[regions.size];
                for (int j = 0; j < regions.size; j++) {
                    granny[i][j] = regions.get(j);
                }
            }

            // At this point granny_event is still 0 and risk still false, so the first clip is a
            // plain draw from the slot pool.
            generateGrannyEvent();

            risk = false;
        }

        public static GrannyAnimation newInstance(TextureAtlas atlas, CatAnimation cat) {
            return new GrannyAnimation(atlas, cat);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            time += delta;
            if (time >= GrannyAnimation.ANIM_DURATION) {
                float c = MathUtils.floor(time / GrannyAnimation.ANIM_DURATION);
                time -= c * GrannyAnimation.ANIM_DURATION;
                granny_index++;
                // The new clip is chosen first, which resets granny_index to 0, so the frame-8
                // check below only sees frames of the clip now playing.
                if (granny_index >= granny[granny_event].length)
                    generateGrannyEvent();
                // The cat is made to play its touch clip while the granny is on frame 8 of clip 8.
                if (granny_event == 8 && granny_index == 8 && cat != null)
                    cat.showTouch();
            }
        }

        public void generateGrannyEvent() {
            granny_index = 0;
            // After clips 4 or 6 there is a 60% chance the same clip plays again. Otherwise a
            // fresh random pick is made, which may land on it anyway: after clip 4 in slot mode
            // the repeat chance is 0.6 + 0.4 × 2/8 = 0.7.
            if ( !(granny_event == 4 && MathUtils.randomBoolean(0.6f)) && !(granny_event == 6 && MathUtils.randomBoolean(0.6f)) ) {
                if (risk)
                    granny_event = RISK_EVENTS[MathUtils.random(GrannyAnimation.RISK_EVENTS.length - 1)];
                else
                    granny_event = SLOT_EVENTS[MathUtils.random(GrannyAnimation.SLOT_EVENTS.length - 1)];
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);

            float x, y;
            x = getX();
            y = getY();

            // Clip 8 uses the wider size and grows to the right from the same origin. The other
            // clips fill the bounds exactly.
            if (granny_event == 8) {
                batch.draw(granny[granny_event][granny_index], x + granny_x, y + granny_y, granny2_w, granny2_h);
            }
            else {
                batch.draw(granny[granny_event][granny_index], x + granny_x, y + granny_y, granny1_w, granny1_h);
            }
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            granny_x = 0f;
            granny_y = 0f;

            granny1_w = width;
            granny1_h = height;

            // For the 115×180 granny, clip 8 is drawn about 161.8 wide and keeps the full 180
            // height.
            granny2_w = granny1_w * 1.407f;
            granny2_h = height;
        }

        public boolean isRisk() {
            return risk;
        }

        public void setRisk(boolean risk) {
            // Only affects the next call to generateGrannyEvent. The clip that is playing
            // continues.
            this.risk = risk;
        }

        public void showGrannyChagrin() {
            // Interrupts the current clip with clip 1 from its first frame. Afterwards the normal
            // random choice resumes.
            granny_event = 1;
            granny_index = 0;
        }
    }

    /**
     * Shows the bet per line as text over a background image, and the label redraws only when
     * setBet is called.
     */
    public static class Pan extends Group implements Resizable {
        private DrawableActor background;
        private PixelLabel label_bet;

        public Pan(TextureAtlas atlas) {
            background = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("bet_per_line")));
            label_bet = PixelLabel.newInstance("0", "arialbd.ttf", 22f, Color.YELLOW);

            // centered alignment
            label_bet.setAlignment(1);

            addActor(background);
            addActor(label_bet);
        }

        public void setBet(int bet) {
            label_bet.setText(String.valueOf(bet));
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            background.setBounds(0f, 0f, width, height);

            // The label covers the full width and the lower 72% of the panel, so with its
            // alignment the number sits in the lower part of the background. For the 60×87 pan
            // that band is about 62.6 high.
            label_bet.setX(0f);
            label_bet.setY(0f);
            label_bet.setWidth(width);
            label_bet.setHeight(0.72f * height);
        }

        @Override
        public void resize(int width, int height) {
            // Only the label gets the screen size. The background keeps the bounds set in
            // setBounds.
            label_bet.resize(width, height);
        }
    }
}
