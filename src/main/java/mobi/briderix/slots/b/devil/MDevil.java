/*
 * A slot machine that adds a message board, a drinking figure and a candle flame to the default
 * machine's reels. The machine calls act and draw on these three actors itself, after the base
 * machine, so they paint over the reels. The board is a scene2d Group that holds every message
 * widget at once; each show method first hides the optional ones, sets an integer mode and reveals
 * a subset, and act uses that mode to blink alternate labels. The machine shows bet info at rest,
 * a random hint when a spin starts, and risk info when lines finish with a positive award. A
 * looping spin sound starts in start and is stopped by machineStopped or stopSound.
 */
package mobi.briderix.slots.b.devil;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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

public class MDevil extends Machine.DefaultMachine {
    /**
     * Sole highlighted symbol while the DEVIL_BOXES bonus game is active; see
     * getHighlightedSymbols.
     */
    private static final SymbolType[] HIGHLIGHTS = new SymbolType[] {SymbolType.BONUS};
    /**
     * Stays null until initialize runs, which is why every use of it is null-checked.
     */
    private Sound spin_time_sound;
    private final MessageBoard board;
    private final DevilAni.DrinkmanAnim drinkman;
    private final DevilAni.FlameAnim candle;
    /**
     * Both atlases are fetched from the shared asset manager, so they must be loaded before a
     * machine is built; bounds are applied later in newInstance.
     */
    protected MDevil(Basic parent) {
        super(parent, SlotsType.DEVIL);
        animation = new AnimationInfo[]{
            new AnimationInfo(SymbolType.BONUS, "bonus_a", 4, 0.2f)
        };

        TextureAtlas animation_atlas = Connection.getManager().get("devil/DevilAni.pack", TextureAtlas.class);
        TextureAtlas devil_atlas = Connection.getManager().get("devil/Devil.pack", TextureAtlas.class);
        board = MessageBoard.newInstance(devil_atlas, false);
        drinkman = DevilAni.DrinkmanAnim.newInstance(animation_atlas);
        candle = DevilAni.FlameAnim.newInstance(animation_atlas);
        drinkman.flip(true);
    }
    /**
     * The factory places the three overlay actors at fixed positions, starts the candle flame and
     * puts the board into bet mode, since a fresh board shows only its background and ropes.
     */
    public static MDevil newInstance(Basic parent) {
        MDevil instance = new MDevil(parent);

        // With this 150 by 70 size, every child of the board gets its bounds as fractions of these
        // numbers in MessageBoard.setBounds.
        instance.board.setBounds(845, 360, 150, 70);
        instance.drinkman.setBounds(817, 40, 172,199);
        instance.candle.setBounds(870, 190, 50,70);
        instance.candle.isStarted = true;

        instance.board.showBetInfo();
        return instance;
    }
    @Override
    public void initialize(SlotsType type) {
        super.initialize(type);
        // The spin sound is looked up here, after the base initialization, not in the constructor.
        spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    /**
     * Outside the DEVIL_BOXES bonus the base machine decides what is highlighted; during it only
     * BONUS symbols are.
     */
    @Override
    protected SymbolType[] getHighlightedSymbols() {
        if(Connection.getInstance().getBonusGame() != BonusGame.DEVIL_BOXES) {
            return super.getHighlightedSymbols();
        }
        return HIGHLIGHTS;
    }

    @Override
    protected void machineStopped() {
        if((lines == null || lines.getCount() <= 0) && (img_lines != null && img_lines.getCount() > 0)) {
        }
        if(spin_time_sound != null) {
            spin_time_sound.stop();
        }
        // The award line count is handed to Connection before the base stopping logic runs.
        Connection.getInstance().setAwardLinesCount(getAwardLinesCount());
        super.machineStopped();
    }

    @Override
    public void act(float delta) {
        // The overlay actors are driven here rather than by a stage, so their timers advance only
        // while the machine itself acts.
        super.act(delta);
        drinkman.act(delta);
        candle.act(delta);
        board.act(delta);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Batch draws in call order, so the drinking figure paints over the candle, which paints
        // over the board.
        super.draw(batch, parentAlpha);
        board.draw(batch, parentAlpha);
        candle.draw(batch, parentAlpha);
        drinkman.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Only the board's labels react to screen size; the other overlays keep their fixed
        // bounds.
        board.resize(width, height);
    }

    @Override
    public void start() {
        // The started guard keeps a second call during a spin from picking a new hint and from
        // starting another loop of the sound, which would play on top of the first.
        if(!started) {
            board.showRandomHint();
            super.start();
            // Whether the loop plays is decided once, at spin start, from the sound setting.
            if(Connection.getInstance().isSoundOn() && spin_time_sound != null) {
                spin_time_sound.loop();
            }
        }
    }

    @Override
    protected void lineShowed(int line, int award) {
        if(!super.isAwardLinesShowed()) {
        }
        super.lineShowed(line, award);
    }
    @Override
    protected void linesShowed() {
        // A positive award puts the board into the blinking risk message, otherwise back to bet
        // info, before the base class finishes its own line handling.
        if(Connection.getInstance().getAward() > 0) {
            board.showRiskInfo();
        } else {
            board.showBetInfo();
        }
        super.linesShowed();
    }

    @Override
    protected Sound getReelStopSound() {
        // The sound is fetched from the manager on every call rather than cached.
        return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
    }

    @Override
    protected Sound getMachineStartSound() {
        return null;
    }

    @Override
    protected Sound getStartSpinSound() {
        return null;
    }

    @Override
    public void stopSound() {
        super.stopSound();
        if(spin_time_sound != null) {
            spin_time_sound.stop();
        }
    }

    public void playBonusAction() {
    }

    /**
     * Taking the award returns the board to bet info.
     */
    @Override
    public void awardTaken() {
        board.showBetInfo();
    }

    /**
     * Message panel driven by mode: 0 idle, 1 blinking bet info, 2 and 3 the static bonus hint, 4
     * blinking risk text, 5 static line award, 6 blinking double amount, 7 flickering key
     * background, 8 total award. Only modes 1, 4, 6 and 7 have timed behaviour in act.
     */
    public static class MessageBoard extends Group implements Resizable {
        /**
         * Seconds between swaps of the blinking labels in modes 1, 4 and 6; KEY_TIME is the faster
         * flicker of mode 7.
         */
        private static final float BLINK_TIME = .5f;
        private static final float KEY_TIME = .12f;
        private int mode = 0;
        /**
         * Blink phase, 0 or 1; time accumulates frame deltas until the next swap.
         */
        private int state = 0;
        private float time = 0;
        /**
         * Number of gauge segments showKeyInfo reveals; it indexes scale, so it must stay between
         * 0 and 5.
         */
        private int key_value = 0;
        private final DrawableActor background;
        private final DrawableActor background_rope_left;
        private final DrawableActor background_rope_right;
        private final DrawableActor bonus;
        private final DrawableActor[] key_bg;
        private final DrawableActor key;

        private final DrawableActor[] scale;
        private final PixelLabel[] bet_text, risk_text, award_text, double_text, total_text;
        /**
         * The big flag picks 16/20 point fonts instead of 12/16. Children are added in draw order:
         * ropes behind the background, then the bonus image, key layers, gauge and finally all
         * text.
         */
        private MessageBoard(TextureAtlas atlas, boolean big) {

            // Region 0 of "message" is the panel and region 1 the rope; both ropes share region 1
            // and differ only in their bounds.
            background = DrawableActor.newInstance(atlas.findRegions("message").get(0));
            background_rope_left = DrawableActor.newInstance(atlas.findRegions("message").get(1));
            background_rope_right = DrawableActor.newInstance(atlas.findRegions("message").get(1));
            super.addActor(background_rope_left);
            super.addActor(background_rope_right);

            super.addActor(background);
            bonus = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("bonus_game")));
            super.addActor(bonus);
            key_bg = new DrawableActor[]{
                    DrawableActor.newInstance(atlas.findRegion("super_key_bg", 0)),
                    DrawableActor.newInstance(atlas.findRegion("super_key_bg", 1))
            };
            super.addActor(key_bg[0]);
            super.addActor(key_bg[1]);
            key = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("super_key")));
            super.addActor(key);
            scale = new DrawableActor[5];
            for(int i = 0; i < scale.length; i++) {
                scale[i] = DrawableActor.newInstance(atlas.findRegion("super_key_gauge"));
                super.addActor(scale[i]);
            }
            // Indices 0, 2 and 4 are caption texts; 1 and 3 are yellow values and 5 and 6 are
            // white copies laid over them at the same bounds, so act can swap colours.
            bet_text = new PixelLabel[]{
                PixelLabel.newInstance(Connection.getString("rock_climber_bet_1"), "courbd.ttf", big?16:12, new Color(1, 1, 0.6f, 1), Align.right),
                PixelLabel.newInstance("1", "arialbd.ttf", big?20:16, new Color(1, 1, 0, 1), Align.center),
                PixelLabel.newInstance(Connection.getString("rock_climber_bet_2"), "courbd.ttf", big?16:12, new Color(1, 1, 0.6f, 1), Align.left),
                PixelLabel.newInstance("900", "arialbd.ttf", big?20:16, new Color(1, 1, 0, 1), Align.center),
                PixelLabel.newInstance(Connection.getString("rock_climber_bet_3"), "courbd.ttf", big?16:12, new Color(1, 1, 0.6f, 1), Align.left),
                PixelLabel.newInstance("1", "arialbd.ttf", big?20:16, new Color(1, 1, 1, 1), Align.center),
                PixelLabel.newInstance("900", "arialbd.ttf", big?20:16, new Color(1, 1, 1, 1), Align.center),
            };
            for(int i = 0; i < bet_text.length; i++) {
                super.addActor(bet_text[i]);
            }
            // The same risk string in two colours, shown alternately in mode 4.
            risk_text = new PixelLabel[]{
                PixelLabel.newInstance(Connection.getString("rock_climber_risk"), "courbd.ttf", big?16:12, new Color(1, 1, 0.6f, 1), Align.center),
                PixelLabel.newInstance(Connection.getString("rock_climber_risk"), "courbd.ttf", big?16:12, new Color(1, 1, 1, 1), Align.center)
            };
            for(int i = 0; i < risk_text.length; i++) {
                super.addActor(risk_text[i]);
            }
            // Caption, line number and line award, filled in by showLineAward.
            award_text = new PixelLabel[]{
                PixelLabel.newInstance(Connection.getString("rock_climber_line"), "courbd.ttf", big?16:12, new Color(1, 1, 0.6f, 1), Align.right),
                PixelLabel.newInstance("0", "arialbd.ttf", big?20:16, new Color(1, 1, 0, 1), Align.center),
                PixelLabel.newInstance("0", "arialbd.ttf", big?20:16, new Color(1, 1, 0, 1), Align.center),
            };
            for(int i = 0; i < award_text.length; i++) {
                super.addActor(award_text[i]);
            }
            // Caption plus yellow and white copies of the same amount, alternated in mode 6.
            double_text = new PixelLabel[]{
                PixelLabel.newInstance(Connection.getString("rock_climber_double"), "courbd.ttf", big?16:12, new Color(1, 1, 0.6f, 1), Align.center),
                PixelLabel.newInstance("0", "arialbd.ttf", big?20:16, new Color(1, 1, 0, 1), Align.center),
                PixelLabel.newInstance("0", "arialbd.ttf", big?20:16, new Color(1, 1, 1, 1), Align.center),
            };
            for(int i = 0; i < double_text.length; i++) {
                super.addActor(double_text[i]);
            }
            // Index 1 is a NumberLabel kept in a PixelLabel array; the casts in showTotalAward,
            // changeAward, getAward and setAwardListener depend on that slot.
            total_text = new PixelLabel[]{
                    PixelLabel.newInstance(Connection.getString("common_award"), "courbd.ttf", big?16:12, new Color(1, 1, 0.6f, 1), Align.center),
                    NumberLabel.newInstance(0, "arialbd.ttf", big?20:16, new Color(1, 1, 0, 1), Align.center)
            };
            for(int i = 0; i < total_text.length; i++) {
                super.addActor(total_text[i]);
            }
        }
        /**
         * hideAll leaves a new board showing only its background and ropes, with mode 0.
         */
        public static MessageBoard newInstance(TextureAtlas atlas, boolean big) {
            MessageBoard instance = new MessageBoard(atlas, big);
            instance.hideAll();
            return instance;
        }
        /**
         * All child bounds scale with the board size. For 150 by 70, gauge segment i sits at x =
         * 150 * (0.078 + 0.113 * i), so 11.7 for i = 0 and 79.5 for i = 4, at y 28 with size 21 by
         * 14.
         */
        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            // The panel is 1.7 times taller than the board and the ropes 2.7 times, so both reach
            // above it.
            background.setBounds(0, 0, width, height * 1.7f);
            // The left rope gets a negative width: for width 150 it starts at x = 40 with width
            // -45, running leftwards to -5, while the right rope starts at 113.4 with width 45.
            background_rope_left.setBounds(0 + width * 0.300f - 5f, 0, -width * 0.300f, height * 2.7f);
            background_rope_right.setBounds(width * 0.756f, 0, width * 0.300f, height * 2.7f);
            key_bg[0].setBounds(0, 0, width, height);
            key_bg[1].setBounds(0, 0, width, height);
            key.setBounds(0, 0, width, height);
            for(int i = 0; i < scale.length; i++) {
                scale[i].setBounds(width * (0.078f + 0.113f * i), height * 0.400f, width * 0.14f, height * 0.2f);
            }
            // Shifts the bonus image and every label right by 2% of the width, 3 units at width
            // 150.
            float offset = 0.02f;
            bonus.setBounds((0.12f + offset) * width, height * 0.18f, width * 0.75f, height * 0.65f);

            bet_text[0].setBounds((0.04f + offset) * width, height * 0.41f, width * 0.5f, height * 0.45f);
            bet_text[1].setBounds((0.58f + offset) * width, height * 0.41f, width * 0.1f, height * 0.45f);
            bet_text[2].setBounds((0.71f + offset) * width, height * 0.41f, width * 0.2f, height * 0.45f);
            bet_text[3].setBounds((0.08f + offset) * width, height * 0.16f, width * 0.30f, height * 0.45f);
            bet_text[4].setBounds((0.36f + offset) * width, height * 0.16f, width * 0.5f, height * 0.45f);
            bet_text[5].setBounds((0.58f + offset) * width, height * 0.41f, width * 0.1f, height * 0.45f);
            bet_text[6].setBounds((0.08f + offset) * width, height * 0.16f, width * 0.30f, height * 0.45f);
            risk_text[0].setBounds((0.06f + offset) * width, height * 0.26f, width * 0.82f, height * 0.45f);
            risk_text[1].setBounds((0.06f + offset) * width, height * 0.26f, width * 0.82f, height * 0.45f);
            award_text[0].setBounds((0.04f + offset) * width, height * 0.41f, width * 0.68f, height * 0.45f);
            award_text[1].setBounds((0.76f + offset) * width, height * 0.41f, width * 0.1f, height * 0.45f);
            award_text[2].setBounds((0.08f + offset) * width, height * 0.16f, width * 0.80f, height * 0.45f);
            double_text[0].setBounds((0.08f + offset) * width, height * 0.41f, width * 0.80f, height * 0.45f);
            double_text[1].setBounds((0.08f + offset) * width, height * 0.16f, width * 0.80f, height * 0.45f);
            double_text[2].setBounds((0.08f + offset) * width, height * 0.16f, width * 0.80f, height * 0.45f);
            total_text[0].setBounds((0.08f + offset) * width, height * 0.41f, width * 0.80f, height * 0.45f);
            total_text[1].setBounds((0.08f + offset) * width, height * 0.16f, width * 0.80f, height * 0.45f);
        }
        /**
         * Each blink loop subtracts whole intervals, so a long frame is caught up: a delta of 1.2
         * in mode 1 swaps twice, ending in the same phase with 0.2 left over.
         */
        @Override
        public void act(float delta) {
            super.act(delta);
            if(mode == 1) {
                time += delta;
                while (time >= BLINK_TIME) {
                    time -= BLINK_TIME;
                    state = state == 0 ? 1 : 0;
                    // Phase 0 shows the yellow bet values 1 and 3; phase 1 hides them and shows
                    // the white copies 5 and 6 in the same place.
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
            } else if(mode == 4) {
                time += delta;
                while (time >= BLINK_TIME) {
                    time -= BLINK_TIME;
                    state = state == 0 ? 1 : 0;
                    // Phase 0 shows the first-colour risk text, phase 1 the second, so exactly one
                    // is visible after each swap.
                    if(state == 0) {
                        risk_text[0].setVisible(true);
                        risk_text[1].setVisible(false);
                    } else {
                        risk_text[0].setVisible(false);
                        risk_text[1].setVisible(true);
                    }
                }
            } else if(mode == 6) {
                time += delta;
                while (time >= BLINK_TIME) {
                    time -= BLINK_TIME;
                    state = state == 0 ? 1 : 0;
                    // showDoubleTo starts in phase 0 with the yellow amount visible, so the first
                    // swap switches to the white copy.
                    if (state == 0) {
                        double_text[1].setVisible(true);
                        double_text[2].setVisible(false);
                    } else {
                        double_text[1].setVisible(false);
                        double_text[2].setVisible(true);
                    }
                }
            } else if(mode == 7) {
                time += delta;
                while (time >= KEY_TIME) {
                    time -= KEY_TIME;
                    // Both backgrounds are inverted together; because showKeyInfo shows only the
                    // first, they alternate rather than blink in unison.
                    key_bg[0].setVisible(!key_bg[0].isVisible());
                    key_bg[1].setVisible(!key_bg[1].isVisible());
                }
            }
        }
        /**
         * Only text labels are resized; image actors rely on setBounds alone.
         */
        @Override
        public void resize(int width, int height) {
            for(int i = 0; i < bet_text.length; i++) {
                bet_text[i].resize(width, height);
            }
            for(int i = 0; i < risk_text.length; i++) {
                risk_text[i].resize(width, height);
            }
            for(int i = 0; i < award_text.length; i++) {
                award_text[i].resize(width, height);
            }
            for(int i = 0; i < double_text.length; i++) {
                double_text[i].resize(width, height);
            }
            for(int i = 0; i < total_text.length; i++) {
                total_text[i].resize(width, height);
            }
        }

        /**
         * Despite its name this keeps the background and both ropes visible and hides the rest;
         * mode, state and time are left for the caller to set.
         */
        private void hideAll() {
            background.setVisible(true);
            background_rope_left.setVisible(true);
            background_rope_right.setVisible(true);
            bonus.setVisible(false);
            key_bg[0].setVisible(false);
            key_bg[1].setVisible(false);
            key.setVisible(false);
            for(int i = 0; i < scale.length; i++) {
                scale[i].setVisible(false);
            }
            for(int i = 0; i < bet_text.length; i++) {
                bet_text[i].setVisible(false);
            }
            for(int i = 0; i < risk_text.length; i++) {
                risk_text[i].setVisible(false);
            }
            for(int i = 0; i < award_text.length; i++) {
                award_text[i].setVisible(false);
            }
            for(int i = 0; i < double_text.length; i++) {
                double_text[i].setVisible(false);
            }
            for(int i = 0; i < total_text.length; i++) {
                total_text[i].setVisible(false);
            }
        }
        /**
         * Both branches reveal the same bonus image and differ only in mode, 2 or 3; act has no
         * branch for either, so the hint is static and the blink timer is not reset here.
         */
        public void showRandomHint() {
            hideAll();
            if(utils.getRandomBoolean(0.50)) {
                mode = 2;
                bonus.setVisible(true);
            } else {
                mode = 3;
                bonus.setVisible(true);
            }
        }
        /**
         * Shows captions and yellow values 0 to 4 in phase 0; the white copies 5 and 6 appear only
         * after the first half-second swap.
         */
        public void showBetInfo() {
            hideAll();
            mode = 1;
            state = 0;
            time = 0;
            for(int i = 0; i < 5; i++) {
                bet_text[i].setVisible(true);
            }
        }
        public void showRiskInfo() {
            hideAll();
            mode = 4;
            state = 0;
            time = 0;
            risk_text[0].setVisible(true);
        }
        public void showLineAward(int line, int award) {
            hideAll();
            mode = 5;
            award_text[1].setText(String.valueOf(line));
            award_text[2].setText(String.valueOf(award));
            for(int i = 0; i < award_text.length; i++) {
                award_text[i].setVisible(true);
            }
        }
        /**
         * A zero or negative award leaves only the background and ropes in mode 0; a positive one
         * writes the amount into both copies and starts the blinking in mode 6.
         */
        public void showDoubleTo(int award) {
            hideAll();
            state = 0;
            time = 0;
            if(award > 0) {
                mode = 6;
                double_text[1].setText(String.valueOf(award));
                double_text[2].setText(String.valueOf(award));
                for(int i = 0; i < 2; i++) {
                    double_text[i].setVisible(true);
                }
            } else {
                mode = 0;
            }
        }
        /**
         * The key replaces the panel: the background is hidden, the key and first key background
         * shown, and gauge segments 0 to key_value - 1 revealed, three segments for a key value of
         * 3. The timer keeps any leftover time.
         */
        public void showKeyInfo() {
            hideAll();
            state = 0;
            mode = 7;
            background.setVisible(false);
            key.setVisible(true);
            key_bg[0].setVisible(true);
            for(int i = 0; i < key_value; i++) {
                scale[i].setVisible(true);
            }
        }
        /**
         * Sets the number before showing it; mode 8 is what lets changeAward update it afterwards.
         */
        public void showTotalAward(int award) {
            hideAll();
            state = 0;
            mode = 8;
            ((NumberLabel)NumberLabel.class.cast(total_text[1])).setValue(award);
            total_text[0].setVisible(true);
            total_text[1].setVisible(true);
        }
        /**
         * Requests arriving while any other message is shown are dropped rather than queued.
         */
        public void changeAward(int award, float time) {
            if(mode == 8) {
                ((NumberLabel)NumberLabel.class.cast(total_text[1])).changeValue(award, time, false);
            }
        }
        /**
         * Reads the number label's current value whatever the board is showing.
         */
        public int getAward() {
            return ((NumberLabel)NumberLabel.class.cast(total_text[1])).getValue();
        }

        /**
         * The listener is attached to the total award number label, the same one changeAward
         * updates.
         */
        public void setAwardListener(Numeric.NumericListener listener) {
            ((NumberLabel)NumberLabel.class.cast(total_text[1])).setListener(listener);
        }
        /**
         * Takes effect only on the next showKeyInfo call, and must not exceed the five gauge
         * segments.
         */
        public void setKeyValue(int value) {
            this.key_value = value;
        }
    }
}
