/*
 * A slot machine for the money game that adds a message board under the reels and a free-spins
 * popup over them, both drawn and updated right after the base machine. The counts and awards come
 * from Connection. start() uses up one local free spin or clears the board, and linesShowed() then
 * decides between the free-spins text, an award-then-double-then-risk sequence, or game over. The
 * local free_spins counter is kept in step with the server count after each round and by
 * setFreeSpins from the owning game. A looping spin sound runs from start() until machineStopped()
 * or stopSound().
 */
package mobi.briderix.slots.b.moneygame;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;

/**
 * Holds the board, the popup and a local free-spin count that lags the server count by the spin
 * just started, so a rise in the server count marks newly won spins.
 */
public class MMoneyGame extends Machine.DefaultMachine {
    /**
     * Stays null until initialize runs, which is why every use of it is null-checked.
     */
    private Sound spin_time_sound;
    private MessageBoard board;
    private FreeSpinsMessage free_spins_message;

    private int free_spins;

    private final MoneyGame parent;

    /**
     * The atlas is fetched from the asset manager, so it must already be loaded when the machine
     * is built. The board starts on the game-over text and the popup starts hidden.
     */
    protected MMoneyGame(MoneyGame parent) {
        super(parent, SlotsType.MONEY_GAME);
        // One animation entry for each symbol type the machine can show, keyed by SymbolType and
        // atlas region prefix.
        animation = new AnimationInfo[] {
                new AnimationInfo(SymbolType.N01, "n01", 2, 0.2f),
                new AnimationInfo(SymbolType.N02, "n02", 2, 0.2f),
                new AnimationInfo(SymbolType.N03, "n03", 2, 0.2f),
                new AnimationInfo(SymbolType.N04, "n04", 2, 0.2f),
                new AnimationInfo(SymbolType.N05, "n05", 2, 0.2f),
                new AnimationInfo(SymbolType.N06, "n06", 2, 0.2f),
                new AnimationInfo(SymbolType.N07, "n07", 2, 0.2f),
                new AnimationInfo(SymbolType.N08, "n08", 2, 0.2f),
                new AnimationInfo(SymbolType.N09, "n09", 2, 0.2f),
                new AnimationInfo(SymbolType.N10, "n10", 2, 0.2f),
                new AnimationInfo(SymbolType.N11, "n11", 2, 0.2f),
                new AnimationInfo(SymbolType.SCATTER, "scatter", 8, 0.2f),
                new AnimationInfo(SymbolType.WILD, "wild", 20, 0.2f),
        };
        TextureAtlas atlas = Connection.getManager().get("MoneyGame/MoneyGame.pack", TextureAtlas.class);
        this.board = MessageBoard.newInstance(atlas);
        this.board.setTextGameOver();
        this.free_spins_message = FreeSpinsMessage.newInstance(atlas);
        this.free_spins_message.setVisible(false);
        this.free_spins = 0;
        this.parent = parent;
    }

    /**
     * Placement is done here after construction, in the machine's coordinates; the popup's
     * setBounds also lays out its children from these sizes.
     */
    public static MMoneyGame newInstance(MoneyGame parent) {
        MMoneyGame instance = new MMoneyGame(parent);
        instance.board.setBounds(209, 96, 610, 55);
        instance.free_spins_message.setBounds(250, 210, 525, 222);
        return instance;
    }

    /**
     * The spin loop is looked up here, after the base setup, and not in the constructor.
     */
    @Override
    public void initialize(SlotsType type) {
        super.initialize(type);
        this.spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    @Override
    protected SymbolType[] getHighlightedSymbols() {
        return super.getHighlightedSymbols();
    }

    @Override
    protected void machineStopped() {
        if (spin_time_sound != null) {
            spin_time_sound.stop();
        }
        super.machineStopped();
    }

    /**
     * The popup is only advanced while visible, so its hide delay and its blinking pause whenever
     * it is hidden.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        board.act(delta);
        if (free_spins_message.isVisible()) {
            free_spins_message.act(delta);
        }
    }

    /**
     * Drawn after the base machine so the board and popup sit on top of the reels.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        board.draw(batch, parentAlpha);
        if (free_spins_message.isVisible()) {
            free_spins_message.draw(batch, parentAlpha);
        }
    }

    /**
     * Only the board needs the screen size, for its pixel label; the popup scales from its own
     * bounds.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        this.board.resize(width, height);
    }

    /**
     * The started guard keeps a repeated call during a spin from using up a second free spin or
     * starting a second sound loop.
     */
    @Override
    public void start() {
        if (!started) {
            super.start();
            // In free spins the shown count drops by one at spin start, e.g. 5 left becomes 4. A
            // popup still visible from the last award is cut short.
            if (free_spins > 0) {
                free_spins--;
                board.setTextFreeSpins(free_spins);
                if (free_spins_message.isVisible()) {
                    free_spins_message.clearActions();
                    free_spins_message.setVisible(false);
                }
            } else {
                // Clearing actions cancels any pending double or risk text from the last award
                // before the board is emptied.
                board.clearActions();
                board.setEmpty();
            }
            if (Connection.getInstance().isSoundOn()) {
                if (spin_time_sound != null) {
                    spin_time_sound.loop();
                }
            }
        }
    }

    @Override
    protected void lineShowed(int line, int award) {
        super.lineShowed(line, award);
    }

    /**
     * Runs after all win lines are shown and picks the board text from the server state: free
     * spins first, then award, then game over.
     */
    @Override
    protected void linesShowed() {
        super.linesShowed();
        if (Connection.getInstance().getFreeSpins() > 0) {
            // A server count above the local one means spins were just won; the popup shows only
            // the gain, e.g. local 2 and server 12 show 10, with a fixed multiplier of 3.
            if (Connection.getInstance().getFreeSpins() > free_spins) {
                free_spins_message.setInfo(Connection.getInstance().getFreeSpins() - free_spins, 3);
                free_spins_message.setVisible(true);
                // The popup hides itself after 2 s, and in auto mode the next spin is scheduled at
                // 2.6 s so it starts after the popup is gone.
                free_spins_message.addAction(Actions.delay(2f, Actions.visible(false)));
                if (parent.getFooter().isAutoMode()) {
                    parent.makeAutoSpin(2.6f);
                }
            }
            // The local count is synced even when nothing was won, so the next start() decrements
            // from the server value.
            free_spins = Connection.getInstance().getFreeSpins();
            board.setTextFreeSpins(free_spins);
        } else if (Connection.getInstance().getAward() > 0) {
            board.setTextAward(Connection.getInstance().getAward());
            // The steps run in order: the award now, the doubled amount after 0.4 s, and the
            // risk-or-take prompt 0.8 s later (1.2 s in all) only if risk is allowed. The doubled
            // value is read from Connection when the step runs.
            SequenceAction sequence = Actions.sequence();
            sequence.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    board.setTextDoubleTo(Connection.getInstance().getAward() * 2);
                }
            })));
            if (Connection.getInstance().isCanRisk()) {
                sequence.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        board.setTextRiskOrTake();
                    }
                })));
            }
            board.addAction(sequence);
        } else {
            board.setTextGameOver();
        }
    }

    /**
     * Once the award is collected outside free spins, any pending double or risk step is cancelled
     * so it cannot overwrite the game-over text.
     */
    @Override
    public void awardTaken() {
        super.awardTaken();
        if (Connection.getInstance().getFreeSpins() == 0) {
            board.clearActions();
            board.setTextGameOver();
        }
    }

    @Override
    protected Sound getReelStopSound() {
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
        if (spin_time_sound != null) {
            spin_time_sound.stop();
        }
    }

    /**
     * Sets the count directly and shows it on the red board; the owning game uses it to restore a
     * free-spin run on load.
     */
    public void setFreeSpins(int free_spins) {
        this.free_spins = free_spins;
        this.board.setTextFreeSpins(this.free_spins);
    }

    /**
     * The popup announcing newly won free spins and their multiplier. Each number has a brown and
     * a green label at the same bounds, and the two alternate to make it blink.
     */
    private static class FreeSpinsMessage extends Group {
        private static final float BLINK_TIME = 0.5f;

        private DrawableActor background;
        private TextureLabel label_count_brown;
        private TextureLabel label_count_green;
        private TextureLabel label_mult_brown;
        private TextureLabel label_mult_green;
        private DrawableActor text;

        private DrawableActor text_p1v1, text_p1v2, text_p2v1, text_p2v2;

        private static final int LANG_RU = 1;
        private static final int LANG_OTHER = 0;

        /**
         * The language is fixed when the popup is built; Russian gets two text variants per phrase
         * to match the numbers, other languages a single text image.
         */
        private final int lang = Connection.getLocale().getLanguage().toLowerCase().equals("ru") ? LANG_RU : LANG_OTHER;

        private float time;

        /**
         * Brown labels start visible and green ones hidden, so the first blink turns both numbers
         * green together.
         */
        public FreeSpinsMessage(TextureAtlas atlas) {
            super();
            this.background = DrawableActor.newInstance(atlas.findRegion("free_spins_background"));
            addActor(this.background);

            this.label_count_brown = TextureLabel.newInstance(atlas, "free_spins_digit_brown");
            this.label_count_brown.setAlignment(Align.right);
            this.label_count_green = TextureLabel.newInstance(atlas, "free_spins_digit_green");
            this.label_count_green.setAlignment(Align.right);
            this.label_count_green.setVisible(false);

            this.label_mult_brown = TextureLabel.newInstance(atlas, "free_spins_digit_brown");
            this.label_mult_green = TextureLabel.newInstance(atlas, "free_spins_digit_green");
            this.label_mult_green.setVisible(false);

            addActor(this.label_count_brown);
            addActor(this.label_count_green);
            addActor(this.label_mult_brown);
            addActor(this.label_mult_green);

            if (this.lang == LANG_RU) {
                this.text_p1v1 = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_spins_text_p1v1")));
                this.text_p1v2 = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_spins_text_p1v2")));
                this.text_p2v1 = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_spins_text_p2v1")));
                this.text_p2v2 = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_spins_text_p2v2")));
                addActor(this.text_p1v1);
                addActor(this.text_p1v2);
                addActor(this.text_p2v1);
                addActor(this.text_p2v2);
            } else {
                this.text = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_spins_text")));
                addActor(this.text);
            }

            this.time = 0;
        }

        public static FreeSpinsMessage newInstance(TextureAtlas atlas) {
            return new FreeSpinsMessage(atlas);
        }

        /**
         * Time is carried over between frames. After each whole BLINK_TIME the labels flip once,
         * however many periods passed, e.g. delta 1.2 from 0 gives blinks 2, leaves 0.2 and flips
         * once.
         */
        @Override
        public void act(float delta) {
            super.act(delta);
            time += delta;
            if (time >= BLINK_TIME) {
                int blinks = (int) MathUtils.floor(time / BLINK_TIME);
                time -= blinks * BLINK_TIME;
                if (label_count_green.isVisible()) {
                    label_count_green.setVisible(false);
                    label_count_brown.setVisible(true);
                } else {
                    label_count_green.setVisible(true);
                    label_count_brown.setVisible(false);
                }
                if (label_mult_green.isVisible()) {
                    label_mult_green.setVisible(false);
                    label_mult_brown.setVisible(true);
                } else {
                    label_mult_green.setVisible(true);
                    label_mult_brown.setVisible(false);
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }

        /**
         * Picks the first phrase form from the last two digits: 0 to 20 are plural only for 2..20,
         * and above that any number not ending in 1 is plural. E.g. 1 gives false, 11 gives true,
         * 21 gives false and 25 gives true.
         */
        private static boolean isPluralCount(int number) {
            boolean plural; // true = много; false = один
            int c = number % 100;
            if (c <= 20) {
                plural = (c >= 2 && c <= 20);
            } else {
                plural = (c % 10) != 1;
            }
            return plural;
        }

        /**
         * 10..19 always take the other form. Otherwise only a last digit of 2, 3 or 4 returns
         * true, e.g. 3 and 22 give true while 5 and 11 give false.
         */
        private static boolean isPluralMult(int number) {
            boolean plural; // false = много; true = два;
            int c = number % 100;
            if (c >= 10 && c <= 19) {
                plural = false;
            } else {
                int last_digit = c % 10;
                plural = (last_digit >= 2 && last_digit <= 4);
            }
            return plural;
        }

        /**
         * Both colours get the same values so the blink swaps colour only. In Russian, exactly one
         * variant of each phrase is left visible, chosen from count and mult.
         */
        public void setInfo(int count, int mult) {
            this.label_count_green.setValue(count);
            this.label_count_brown.setValue(count);
            this.label_mult_green.setValue(mult);
            this.label_mult_brown.setValue(mult);
            if (this.lang == LANG_RU) {
                boolean is_plural_count = isPluralCount(count);
                this.text_p1v1.setVisible(!is_plural_count);
                this.text_p1v2.setVisible(is_plural_count);
                boolean is_plural_mult = isPluralMult(mult);
                this.text_p2v1.setVisible(!is_plural_mult);
                this.text_p2v2.setVisible(is_plural_mult);
            }
        }

        /**
         * Every child is placed as a fraction of the popup's own size, so the layout scales with
         * the bounds. E.g. with the 525x222 bounds from newInstance the other-language text starts
         * near x 139, y 70. Digit sizes are set apart from the label boxes so the digits keep
         * their size however many are shown.
         */
        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            background.setBounds(0, 0, width, height);
            if (this.lang == LANG_RU) {
                text_p1v1.setBounds(0.022f * width, 0.389f * height, 0.759f * width, 0.297f * height);
                text_p1v2.setBounds(0.022f * width, 0.389f * height, 0.759f * width, 0.297f * height);
                text_p2v1.setBounds(0.845f * width, 0.389f * height, 0.084f * width, 0.123f * height);
                text_p2v2.setBounds(0.845f * width, 0.389f * height, 0.111f * width, 0.123f * height);
                label_mult_brown.setBounds(0.797f * width, 0.416f * height, 0.030f * width, 0.096f * height);
                label_mult_green.setBounds(0.797f * width, 0.416f * height, 0.030f * width, 0.096f * height);
                label_mult_brown.setDigitSize(0.030f * width, 0.096f * height, 0);
                label_mult_green.setDigitSize(0.030f * width, 0.096f * height, 0);
                label_count_brown.setBounds(0.072f * width, 0.563f * height, 0.091f * width, 0.096f * height);
                label_count_green.setBounds(0.072f * width, 0.563f * height, 0.091f * width, 0.096f * height);
                label_count_brown.setDigitSize(0.030f * width, 0.096f * height, 0);
                label_count_green.setDigitSize(0.030f * width, 0.096f * height, 0);
            } else {
                text.setBounds(0.265f * width, 0.314f * height, 0.439f * width, 0.468f * height);
                label_mult_brown.setBounds(0.671f * width, 0.355f * height, 0.043f * width, 0.137f * height);
                label_mult_green.setBounds(0.671f * width, 0.355f * height, 0.043f * width, 0.137f * height);
                label_mult_brown.setDigitSize(0.043f * width, 0.137f * height, 0);
                label_mult_green.setDigitSize(0.043f * width, 0.137f * height, 0);
                label_count_brown.setBounds(0.196f * width, 0.604f * height, 0.130f * width, 0.137f * height);
                label_count_green.setBounds(0.196f * width, 0.604f * height, 0.130f * width, 0.137f * height);
                label_count_brown.setDigitSize(0.043f * width, 0.137f * height, 0);
                label_count_green.setDigitSize(0.043f * width, 0.137f * height, 0);
            }
        }
    }

    /**
     * A one-line status bar whose text comes from localized strings. Every message goes through
     * setDarkMessage or setRedMessage, which show exactly one of the two backgrounds.
     */
    public static class MessageBoard extends Group implements Resizable {
        public static final float BLINK_TIME = 0.5f;
        private Image background_dark;
        private Image background_red;
        private PixelLabel label;
        /**
         * Both backgrounds fill the board and start hidden; the label is added last so it draws
         * above them.
         */
        public MessageBoard(TextureAtlas atlas) {
            super();
            this.background_dark = new Image(atlas.createPatch("board_bg_dark"));
            this.background_red = new Image(atlas.createPatch("board_bg_red"));
            this.background_dark.setFillParent(true);
            this.background_red.setFillParent(true);
            this.label = PixelLabel.newInstance("", "arialbd.ttf", 24, new Color(0xfdfd67ff));
            this.label.setAlignment(Align.center);
            this.label.setFillParent(true);
            addActor(this.background_dark);
            addActor(this.background_red);
            addActor(this.label);
            this.background_dark.setVisible(false);
            this.background_red.setVisible(false);
        }
        public static MessageBoard newInstance(TextureAtlas atlas) {
            return new MessageBoard(atlas);
        }
        @Override
        public void resize(int screen_width, int screen_height) {
            this.label.resize(screen_width, screen_height);
        }
        public void setDarkMessage(String text) {
            background_dark.setVisible(true);
            background_red.setVisible(false);
            label.setText(text);
        }
        public void setRedMessage(String text) {
            background_dark.setVisible(false);
            background_red.setVisible(true);
            label.setText(text);
        }
        public void setTextChooseRedOrBlack() {
            setDarkMessage(Connection.getString("money_game_choose_red_or_black"));
        }
        /**
         * Only the free-spin count uses the red background; every other message is dark.
         */
        public void setTextFreeSpins(int count) {
            setRedMessage(String.format("%s %d", Connection.getString("money_game_free_spins"), count));
        }
        public void setTextGameOver() {
            setDarkMessage(Connection.getString("money_game_game_over"));
        }
        public void setTextWin() {
            setDarkMessage(Connection.getString("money_game_win"));
        }
        public void setTextLoss() {
            setDarkMessage(Connection.getString("money_game_loss"));
        }
        public void setTextDoubleTo(int value) {
            setDarkMessage(String.format("%s %d", Connection.getString("money_game_double"), value));
        }
        public void setTextAward(int value) {
            setDarkMessage(String.format("%s %d", Connection.getString("money_game_award"), value));
        }
        public void setTextRiskOrTake() {
            setDarkMessage(Connection.getString("money_game_risk"));
        }
        /**
         * Keeps the dark background shown with no text, so the board remains visible but empty.
         */
        public void setEmpty() {
            setDarkMessage("");
        }
    }
}
