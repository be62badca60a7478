/*
 * Runs the machine for this slot. The base Machine spins the reels and shows the lines, and the
 * overrides here add a spin-time sound loop, a win sound, per-line bet labels and a message board
 * that follows the round. start() either counts down the local free spins or clears the board.
 * machineStopped() ends the loop and may play the win sound. linesShowed() compares the server's
 * free-spin count with the local one and shows the popup when it grew; otherwise it queues the
 * award, double and risk texts. free_spins is shared by start(), linesShowed() and setFreeSpins(),
 * and the board's queued actions are cleared whenever a new spin or a taken award must replace
 * them.
 */
package mobi.briderix.slots.b.luckyladycharm;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.ArrayList;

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
 * Slot machine for this game. Besides the reels it keeps a message board, a free-spins popup and
 * two columns of per-line bet labels. None of them are child actors, so act() and draw() drive
 * them explicitly.
 */
public class MLuckyLadyCharm extends Machine.DefaultMachine {

    /**
     * These are loaded in initialize(), so they stay null until then; machineStopped(), start()
     * and stopSound() check spin_time_sound for null before using either sound.
     */
    private Sound spin_time_sound, win_sound;
    /**
     * These are the columns of per-line bet labels at the left and right of the reels; their
     * bounds are set in the constructor, before act() first calls setValue().
     */
    private Lines lines_l = new Lines();
    private Lines lines_r = new Lines();
    private MessageBoard board;
    private FreeSpinsMessage free_spins_message;

    /**
     * This is the local copy of the free-spin count. linesShowed() resyncs it to the server value,
     * and start() takes one from it on each free spin.
     */
    private int free_spins;
    private final LuckyLadyCharm parent;
    /**
     * It starts as the total bet and act() replaces it on every frame with the bet per line.
     */
    private int line_bet;

    protected MLuckyLadyCharm(LuckyLadyCharm parent) {
        super(parent, SlotsType.LUCKY_LADY_CHARM);
        this.animation = new AnimationInfo[]{
                new AnimationInfo(SymbolType.N01, "n01", 2, 0.2f),
                new AnimationInfo(SymbolType.N02, "n02", 2, 0.2f),
                new AnimationInfo(SymbolType.N03, "n03", 2, 0.2f),
                new AnimationInfo(SymbolType.N04, "n04", 2, 0.2f),
                new AnimationInfo(SymbolType.N05, "n05", 2, 0.2f),
                new AnimationInfo(SymbolType.N06, "n06", 2, 0.2f),

                new AnimationInfo(SymbolType.N07, "n07", 14, 0.2f),
                new AnimationInfo(SymbolType.N08, "n08", 11, 0.2f),
                new AnimationInfo(SymbolType.N09, "n09", 16, 0.2f),
                new AnimationInfo(SymbolType.N10, "n10", 35, 0.2f),
                new AnimationInfo(SymbolType.N11, "n11", 15, 0.2f),
                new AnimationInfo(SymbolType.SCATTER, "scatter", 41, 0.2f),
                new AnimationInfo(SymbolType.WILD, "wild", 67, 0.2f),
        };
        // Both atlases are fetched here at construction; the free-spins pack is also listed in
        // SLuckyLadyCharm.getAtlasList().
        TextureAtlas atlas = Connection.getManager().get("LuckyLadyCharm/LuckyLadyCharm.pack", TextureAtlas.class);
        TextureAtlas free_spins = Connection.getManager().get("LuckyLadyCharm/LuckyLadyCharmFreeSpins.pack", TextureAtlas.class);
        this.board = MessageBoard.newInstance(atlas);
        // The board starts on the game-over text, which also makes its dark background visible.
        this.board.setTextGameOver();
        this.free_spins_message = FreeSpinsMessage.newInstance(free_spins);
        this.free_spins_message.setVisible(false);
        this.free_spins = 0;
        this.parent = parent;
        this.line_bet = Connection.getInstance().getTotalBet();
        // Each column is 328 high and holds 9 labels, so the labels sit about 36.4 apart, going up
        // from y 82.
        lines_l.setBounds(131, 82, 7, 328);
        lines_r.setBounds(885, 82, 7, 328);
    }

    public static MLuckyLadyCharm newInstance(LuckyLadyCharm parent) {
        MLuckyLadyCharm instance = new MLuckyLadyCharm(parent);
        // The popup's setBounds() lays out its children as fractions of this 525 by 222 box.
        instance.board.setBounds(209, 96, 610, 55);
        instance.free_spins_message.setBounds(250, 210, 525, 222);
        return instance;
    }

    @Override
    public void initialize(SlotsType name) {
        super.initialize(name);
        spin_time_sound = Connection.getManager().get("sound/ra_spin_time.ogg", Sound.class);
        win_sound = Connection.getManager().get("sound/ra_win.ogg", Sound.class);
    }

    @Override
    protected SymbolType[] getHighlightedSymbols() {
        return super.getHighlightedSymbols();
    }


    @Override
    protected void machineStopped() {
        // With no spin sound loaded, neither sound is touched; the loop is stopped before
        // super.machineStopped() runs.
        if (spin_time_sound != null) {
            spin_time_sound.stop();
            // The win sound plays only if sound is on and at least one line or image line is shown.
            if (Connection.getInstance().isSoundOn() && (lines != null && lines.getCount() > 0 || (img_lines != null && img_lines.getCount() > 0))) {
                win_sound.play();
            }
        }
        super.machineStopped();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Integer division drops the remainder: a total bet of 100 over 9 lines gives 11, and both
        // columns show 11.
        line_bet = Connection.getInstance().getTotalBet() / Connection.getInstance().getCurrentLinesCount();
        lines_l.setValue(line_bet);
        lines_r.setValue(line_bet);
        board.act(delta);
        // Because the popup only acts here, its hide-after-delay action advances only while it is
        // visible; once that action hides it, the popup stops acting until it is shown again.
        if (free_spins_message.isVisible()) {
            free_spins_message.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        board.draw(batch, parentAlpha);
        if (free_spins_message.isVisible()) {
            free_spins_message.draw(batch, parentAlpha);
        }
        // The bet columns are drawn last, over the reels, board and popup.
        lines_l.draw(batch, parentAlpha);
        lines_r.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        board.resize(width, height);
        lines_l.resize(width, height);
        lines_r.resize(width, height);
    }

    @Override
    public void start() {
        // A call made while a spin is already running is ignored, so the counter is not
        // decremented twice.
        if (!started) {
            super.start();
            // A free spin uses one from the local count: with 3 left before the spin, the red
            // board shows 2, and an open popup is closed at once.
            if (free_spins > 0) {
                free_spins--;
                board.setTextFreeSpins(free_spins);
                if (free_spins_message.isVisible()) free_spins_message.setVisible(false);
            } else {
                // This drops any double or risk texts still queued by linesShowed(), so they
                // cannot overwrite the blank board during the spin.
                board.clearActions();
                board.setEmpty();
            }

            // The spin loop runs until machineStopped() or stopSound(), and any win sound still
            // playing from the last round is cut off.
            if (Connection.getInstance().isSoundOn() && spin_time_sound != null) {
                spin_time_sound.loop();
                win_sound.stop();
            }
        }
    }

    @Override
    protected void lineShowed(int line, int award) {
        super.lineShowed(line, award);

    }

    @Override
    protected void linesShowed() {
        super.linesShowed();
        // The server's free-spin count decides the branch, not the local counter.
        if (Connection.getInstance().getFreeSpins() > 0) {

            // A larger server count means spins were won this round. The popup shows only the
            // gain, with a fixed multiplier of 3: a local 2 and a server 17 give 15.
            if (Connection.getInstance().getFreeSpins() > free_spins) {
                free_spins_message.setInfo(Connection.getInstance().getFreeSpins() - free_spins, 3);
                free_spins_message.setVisible(true);
                free_spins_message.clearActions();
                // The popup hides itself after 3 seconds; clearing first drops an earlier hide
                // that would end the new popup too soon.
                free_spins_message.addAction(Actions.delay(3, Actions.visible(false)));
                if (parent.getFooter().isAutoMode()) {
                    // In auto mode the next spin is scheduled at 2.6 seconds, before the popup
                    // hides; start() then closes the popup.
                    parent.makeAutoSpin(2.6f);
                }
            }
            free_spins = Connection.getInstance().getFreeSpins();
            board.setTextFreeSpins(free_spins);
        } else {
            // With no free spins, a win shows the award, then the doubled amount 0.4 s later, then
            // the risk-or-take prompt 0.8 s after that if risk is allowed. For example, an award
            // of 50 shows 50, then 100 at 0.4 s, then the prompt at 1.2 s.
            if (Connection.getInstance().getAward() > 0) {
                board.setTextAward(Connection.getInstance().getAward());
                SequenceAction sequence = Actions.sequence();
                sequence.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The award is read again when this runs, not when it is queued.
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
    }

    @Override
    public void awardTaken() {
        super.awardTaken();
        // While free spins remain, the board keeps its free-spin text; otherwise the queued texts
        // are dropped and game over is shown.
        if (Connection.getInstance().getFreeSpins() == 0) {
            board.clearActions();
            board.setTextGameOver();
        }
    }

    @Override
    protected Sound getReelStopSound() {
        // The sound is fetched from the asset manager on every call, not cached.
        return Connection.getManager().get("sound/ra_reel_stop.ogg", Sound.class);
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
     * This sets the local counter from outside and shows it; the next start() takes one from this
     * value.
     */
    public void setFreeSpins(int free_spins) {
        this.free_spins = free_spins;
        board.setTextFreeSpins(free_spins);
    }

    /**
     * Nine labels are stacked in a column, all showing the same per-line bet. setBounds() stores
     * the box in BOUNDS and places the labels itself instead of sizing the group.
     */
    private static class Lines extends Group implements Resizable {
        private static final int LINES_COUNT = 9;
        private static final int LINES_HEIGHT = 15;

        private float[] BOUNDS = new float[4];
        private float dx = 0;

        private ArrayList<PixelLabel> lines = new ArrayList<PixelLabel>();
        private int value = 0;

        private Lines() {
            for (int i = 0; i < LINES_COUNT; i++) {
                lines.add(PixelLabel.newInstance("", "arialbd.ttf", 16f, Color.BLACK));
            }
            for (PixelLabel pl : lines) {
                addActor(pl);
            }
        }

        /**
         * Each call rewrites every label and shifts the column left by half the digit count times
         * the column width, so longer numbers grow leftward. In a 7-wide column, 25 moves 7 left,
         * 125 moves 10.5 left, and a single digit stays in place.
         */
        public void setValue(int newVal) {
            this.value = newVal;
            for (PixelLabel pl : lines) {
                pl.setText(newVal + "");
            }
            int len = (value + "").length();
            if (len >= 2) {
                dx = (len / 2f) * BOUNDS[2];
            } else {
                dx = 0;
            }
            for (int i = 0; i < LINES_COUNT; i++) {
                // Label i sits at y + i * height / 9, the same spacing as in setBounds().
                lines.get(i).setBounds(BOUNDS[0] - dx, BOUNDS[1] + i * BOUNDS[3] / LINES_COUNT, BOUNDS[2], LINES_HEIGHT);
            }
        }

        @Override
        public void resize(int width, int height) {
            for (PixelLabel pl : lines) {
                pl.resize(width, height);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            BOUNDS[0] = x;
            BOUNDS[1] = y;
            BOUNDS[2] = width;
            BOUNDS[3] = height;
            for (int i = 0; i < LINES_COUNT; i++) {
                lines.get(i).setBounds(BOUNDS[0], BOUNDS[1] + i * BOUNDS[3] / LINES_COUNT, BOUNDS[2], LINES_HEIGHT);
            }
        }
    }

    /**
     * This popup announces won free spins, with a background, two localized captions and two digit
     * labels for the spin count and the multiplier.
     */
    private static class FreeSpinsMessage extends Group{

        private DrawableActor background, label_freespins, label_all_prizes;
        private TextureLabel label_count_spins, label_mult;

        public FreeSpinsMessage(TextureAtlas atlas){
            background = DrawableActor.newInstance(atlas.findRegion("free_spins_background"));
            addActor(background);
            label_count_spins = TextureLabel.newInstance(atlas, "free_spins_digit");
            label_count_spins.setAlignment(16); // right
            label_count_spins.setVisible(true);
            label_mult = TextureLabel.newInstance(atlas, "free_spins_digit");
            // The caption regions are looked up by a language-dependent name returned from
            // Connection.getTextureLanguage().
            label_freespins = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_games")));
            label_all_prizes = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("all_prizes")));
            addActor(label_count_spins);
            addActor(label_mult);
            addActor(label_freespins);
            addActor(label_all_prizes);
        }

        public static FreeSpinsMessage newInstance(TextureAtlas atlas){
            return new FreeSpinsMessage(atlas);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // The count label is forced visible on every frame the popup acts.
            label_count_spins.setVisible(true);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }

        public void setInfo(int count, int mult){
            label_count_spins.setValue(count);
            label_mult.setValue(mult);
        }

        /**
         * Every child is laid out as a fraction of the popup size. For 525 by 222, the count label
         * sits at about (351.75, 150.96) with a size of 47.8 by 21.3, and its digits are 15.75
         * wide.
         */
        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            background.setBounds(0, 0, width, height);
            label_freespins.setBounds(width * 0.25f, 0.65f * height, 0.4f * width, 0.15f * height);
            label_count_spins.setBounds(0.67f * width, 0.68f * height, width * 0.091f, height * 0.096f);
            label_count_spins.setDigitSize(0.03f * width, height * 0.096f, 0);
            label_all_prizes.setBounds(width * 0.25f, 0.34f * height, 0.39f * width, 0.3f * height);
            label_mult.setBounds(0.66f * width, 0.39f * height, width * 0.091f, height * 0.096f);
            label_mult.setDigitSize(0.03f * width, height * 0.096f, 0);
        }
    }

    /**
     * Each message setter picks one of the two backgrounds along with the text, so at most one
     * background is visible, and both stay hidden until the first message.
     */
    public static class MessageBoard extends Group implements Resizable {
        public static final float BLINK_TIME = 0.5f;

        private DrawableActor background_dark, background_red;
        private PixelLabel label;

        public MessageBoard(TextureAtlas atlas) {
            background_dark = DrawableActor.newInstance(atlas.findRegion("board_bg_dark"));
            background_red = DrawableActor.newInstance(atlas.findRegion("board_bg_red"));
            label = PixelLabel.newInstance("", "arialbd.ttf", 24f, new Color(0xfdfd67ff));
            label.setAlignment(1); // center
            // The label fills the board, so centered text follows the board's bounds.
            label.setFillParent(true);
            addActor(background_dark);
            addActor(background_red);
            addActor(label);
            background_dark.setVisible(false);
            background_red.setVisible(false);
        }

        public static MessageBoard newInstance(TextureAtlas atlas) {
            return new MessageBoard(atlas);
        }

        @Override
        public void resize(int width, int height) {
            label.resize(width, height);
        }

        public void setDarkMessage(String message) {
            background_dark.setVisible(true);
            background_red.setVisible(false);
            label.setText(message);
        }

        public void setRedMessage(String message) {
            background_dark.setVisible(false);
            background_red.setVisible(true);
            label.setText(message);
        }

        public void setTextChooseRedOrBlack() {
            setDarkMessage(Connection.getString("money_game_choose_red_or_black"));
        }

        /**
         * Free spins are the only text shown on the red background.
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

        /**
         * Number texts join a localized string and a value, such as the double prompt followed by
         * 100.
         */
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
         * A blank message still shows the dark background.
         */
        public void setEmpty() {
            setDarkMessage("");
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            // Both backgrounds fill the board, and the label follows through setFillParent.
            super.setBounds(x, y, width, height);
            background_dark.setBounds(0, 0, width, height);
            background_red.setBounds(0, 0, width, height);
        }
    }

}
