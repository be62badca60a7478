/*
 * Builds a bonus screen of a background, five boxes, animated figures, a money board and a
 * flashing indicator, all laid out by newInstance. The devil animation starts at construction.
 * When its listener sees state 2, the sparkles and box 0 start, and each box that ends an
 * animation in STATIC mode starts the next box, so the boxes wake up as a chain. Clicks, opens and
 * animation ends from the boxes are forwarded by index to one outer BoxOpenedListener. openBox
 * opens only the box whose index was last given to setIndex, and BonusBoard eases its shown
 * numbers toward target values every frame.
 */
package mobi.briderix.slots.b.devil;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;

/**
 * Children are added in draw order, so the background is drawn first and the board, added last, is
 * drawn over the boxes and figures.
 */
public class DevilBoxesGroup extends Group implements Resizable {


    private final DrawableActor background;
    private final DevilAni.DevilAnim devil;
    private final DevilAni.FlameAnim candle;
    private final DevilAni.DrinkmanAnim drinkman;
    private final DevilAni.SparklesAnim sparkles;
    /**
     * Holds exactly five boxes; index i is also the left-to-right position set in newInstance and
     * the value passed to every listener call.
     */
    private final DevilAni.DevilBox[] boxes;
    private final DrawableActor floor_bg;
    private final BonusBoard board;

    private final BonusPanelIndicator indicator;
    /**
     * Stays null until setListener is called; every forwarding call checks for null, so events
     * before then are dropped.
     */
    private BoxOpenedListener listener;

    /**
     * Returned by getAward for a negative index and set only through setAward; box awards are kept
     * in the boxes themselves.
     */
    private int award;
    /**
     * The only box openBox will act on; it starts at 0 and changes only through setIndex.
     */
    private int index;


    private DevilBoxesGroup(Texture background, TextureAtlas atlas, TextureAtlas bonusAtlas, TextureAtlas ani) {
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);

        this.floor_bg = DrawableActor.newInstance(atlas.findRegion("floor_digits"));
        super.addActor(this.floor_bg);

        this.boxes = new DevilAni.DevilBox[5];
        for (int i = 0; i < this.boxes.length; i++) {
            this.boxes[i] = DevilAni.DevilBox.newInstance(atlas, i);
            // The box index is handed to the click listener, so value inside clicked reports which
            // box was tapped.
            this.boxes[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null) listener.clicked(value);
                }
            });

            this.boxes[i].setListener(new BoxListener() {
                @Override
                public void opened(int value) {
                    if (listener != null) listener.opened(value);
                }

                @Override
                public void animationOver(int value) {
                    // a box that finished opening starts the next one
                    if (boxes[value].getMode() == DevilAni.DevilBox.Mode.STATIC) {
                        // Box 4 has no successor, so this guard keeps the chain from indexing past
                        // the array.
                        if (value + 1 < boxes.length) boxes[value + 1].isStarted = true;
                    }
                    if (listener != null) listener.animationOver(value);
                }
            });

            super.addActor(this.boxes[i]);
            super.addActor(this.boxes[i].getAwardLabel());
        }
        

        devil = DevilAni.DevilAnim.newInstance(ani);
        drinkman = DevilAni.DrinkmanAnim.newInstance(ani);
        sparkles = DevilAni.SparklesAnim.newInstance(ani);
        candle = DevilAni.FlameAnim.newInstance(ani);
        
        super.addActor(devil);
        super.addActor(drinkman);
        super.addActor(sparkles);
        super.addActor(candle);

        indicator = BonusPanelIndicator.newInstance(bonusAtlas);
        super.addActor(this.indicator);

        devil.setListener(new DevilAnimListener() {
            @Override
            public void animationOver() {
                // Only state 2 has an effect; every other state the devil reports is ignored.
                int devilState = devil.getCurrentState();
                switch (devilState) {
                    case 2:
                        sparkles.isStarted = true;
                        sparkles.isVisible = true;
                        // Only the first box is started here; boxes 1 to 4 are started by the
                        // chain in the box listener.
                        boxes[0].isStarted = true;
                        break;
                    default:
                        break;
                }
            }
        });
        devil.isStarted = true;
        
        // Created after the other figures so that adding it last places it on top.
        board = BonusBoard.newInstance(bonusAtlas);

        super.addActor(this.board);

        this.listener = null;
        this.award = 0;
        this.index = 0;

    }

    public static DevilBoxesGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas bonusAtlas, TextureAtlas ani) {
        DevilBoxesGroup g = new DevilBoxesGroup(background, atlas, bonusAtlas, ani);
        // The logical size is 1024 by 516; the overridden setBounds also stretches the background
        // to this size.
        g.setBounds(0, 0, 1024, 516);

        for (int i = 0; i < g.boxes.length; i++) {
            // Boxes are 190 wide but spaced 116 apart, so neighbours overlap by 74; box 4 starts
            // at x 584 and ends at 774.
            g.boxes[i].setBounds(120 + i * 116, 90, 190, 260);
        }

        g.floor_bg.setBounds(250, 210, 306, 36);

        g.drinkman.setBounds(65, -81, 190, 220);

        g.devil.setStartPosition(435, -240);
        g.devil.setBounds(435, 260, 250, 250);

        g.sparkles.setBounds(450, 270, 120, 120);
        g.sparkles.setDestinationPosition(140, 90);

        g.candle.setBounds(340, 20, 50, 70);

        g.board.setBounds(0, 310, 350, 200);

        g.indicator.setBounds(795, 360, 150, 120);
        g.indicator.isStarted = true;

        // The indicator and candle start at once, while the sparkles wait for the devil to reach
        // state 2.
        g.candle.isStarted = true;

        return g;
    }

    @Override
    public void resize(int screenWidth, int screenHeight) {

        // Only the board and the boxes get the new screen size; the figures and the indicator are
        // not told.
        this.board.resize(screenWidth, screenHeight);

        for (int i = 0; i < this.boxes.length; i++) {
            this.boxes[i].resize(screenWidth, screenHeight);
        }
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // The background uses local coordinates 0,0, so it always covers the whole group whatever
        // its position.
        super.setBounds(x, y, width, height);
        this.background.setBounds(0, 0, width, height);
    }

    /**
     * Restores a box's state without animation by using openNow instead of open, and skips the
     * index and mode checks and the money transfer that openBox does.
     */
    public void setBoxState(int value, boolean opened, int award, String token) {
        if (opened) {
            boxes[value].openNow(getContentIndex(award), award);
            board.openBox(award);
        } else {
            boxes[value].close();
        }
    }

    public void openBox(int value, int award, String token) {

        // A box opens only if it is the current index and is idle (STATIC), so taps on other boxes
        // or a second tap during an animation do nothing.
        if (this.index == value && boxes[value].getMode() == DevilAni.DevilBox.Mode.STATIC) {
            boxes[value].open(getContentIndex(award), award);
            // board.openBox runs before the award-0 branch on purpose: for award 0 it sets the
            // prize target to bonus plus award, which the branch below then reads.
            board.openBox(award);

            // Award 0 ends the round: the final prize target is added both to the account money
            // and to the board credits, then the prize target drops to 0.
            if (award == 0){
                Connection.getInstance().setMoney(Connection.getInstance().getMoney() + (int) board.getPrize_won());
                board.addCredits((int) board.getPrize_won());
                board.setPrize_won(0);
            }
        }

    }

    public void setAward(int value) {
        this.award = value;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public int getAward(int index) {
        // A negative index gives the stored award and an index of 5 or more gives 0; for example
        // getAward(-1) returns award and getAward(7) returns 0.
        return index < 0 ? award : index >= boxes.length ? 0 : boxes[index].getAward();
    }

    /**
     * Sums boxes 0 through index inclusive, so getTotalAward(1) is box 0 plus box 1; a negative
     * index gives 0, and index must stay below 5 or the array access throws.
     */
    public int getTotalAward(int index) {
        int sum = 0;
        for (int i = 0; i <= index; i++) {
            sum += boxes[i].getAward();
        }
        return sum;
    }

    public void changeAward(int value, float time) {

    }

    public void changeAward(int index, int value, float time) {
        boxes[index].changeAward(value, time);
    }


    public void setListener(BoxOpenedListener l) {
        this.listener = l;
    }

    /**
     * Larger awards map to smaller content indices, so 15 gives 2 and 5 gives 4; any other award,
     * including 0, gives -1.
     */
    private int getContentIndex(int award) {
        switch (award) {
            case 5:
                return 4;
            case 10:
                return 3;
            case 15:
                return 2;
            case 20:
                return 1;
            default:
                return -1;
        }
    }

    public BonusBoard getBoard() {
        return board;
    }

    /**
     * Игровая доска
     */
    public static class BonusBoard extends Group implements Resizable {
        /**
         * Each animated figure has a current value, a target and a speed; setters change only the
         * target and act moves the current value toward it.
         */
        private float bet;
        private float credits;
        private float bonus_won;
        private float prize_won;
        /**
         * The total won before the bonus began; openBox adds the bonus to this base to get the
         * prize target.
         */
        private float prize_won_start;

        private float target_bonus_won;
        private float target_prize_won;
        private float target_credits;

        private float speed_bonus_won;
        private float speed_prize_won;
        private float speed_credits;

        private PixelLabel text_bet, text_credit, text_bonus_won, text_prize_won;
        private PixelLabel value_bet, value_credit, value_bonus_won, value_prize_won;

        /**
         * Holds the x, y, width and height from setBounds; draw and the label layout use these
         * values directly.
         */
        private float[] bounds;

        private TextureRegion background;

        private BonusBoard(TextureAtlas bonusAtlas) {
            this.bet = 0;
            this.credits = 0;
            this.bonus_won = 0;
            this.prize_won = 0;
            this.prize_won_start = 0;

            this.target_bonus_won = 0;
            this.target_prize_won = 0;
            this.target_credits = 0;

            this.speed_bonus_won = 0;
            this.speed_prize_won = 0;
            this.speed_credits = 0;

            this.text_bet = PixelLabel.newInstance("Bet", "arialbd.ttf", 20, new Color(1, 1, 0, 1), 8);
            this.text_credit = PixelLabel.newInstance("Credit", "arialbd.ttf", 20, new Color(1, 1, 0, 1), 8);
            this.text_bonus_won = PixelLabel.newInstance("Bonus won", "arialbd.ttf", 20, new Color(1, 1, 0, 1), 8);
            this.text_prize_won = PixelLabel.newInstance("Total won", "arialbd.ttf", 20, new Color(1, 1, 0, 1), 8);

            this.value_bet = PixelLabel.newInstance("0", "arialbd.ttf", 20, new Color(1, 1, 0, 1), 8);
            this.value_credit = PixelLabel.newInstance("0", "arialbd.ttf", 20, new Color(1, 1, 0, 1), 8);
            this.value_bonus_won = PixelLabel.newInstance("0", "arialbd.ttf", 20, new Color(1, 1, 0, 1), 8);
            this.value_prize_won = PixelLabel.newInstance("0", "arialbd.ttf", 20, new Color(1, 1, 0, 1), 8);

            this.bounds = new float[4];
            this.background = Machine.loadTextures(bonusAtlas, "bet_credits_bk", 1, 0)[0];
        }

        public static BonusBoard newInstance(TextureAtlas bonusAtlas) {
            BonusBoard b = new BonusBoard(bonusAtlas);
            // The board is seeded from the shared Connection when it is created, so bet, money and
            // earlier win match the account at that moment.
            b.setBet(Connection.getInstance().getTotalBet());
            b.setCredits(Connection.getInstance().getMoney());
            b.setBonus_won(0);
            b.setPrize_won_start(Connection.getInstance().getAward());
            return b;
        }

        /**
         * Adds value times bet times a line multiplier to the bonus target. The multiplier is
         * awardlinescount minus 1, or 1 when the count is 1 or less. With bet 10, three lines and
         * value 5, the bonus grows by 2*10*5 = 100, and the prize target becomes the start value
         * plus the new bonus.
         */
        public void openBox(int value) {
            int awardlinescount = Connection.getInstance().getAwardLinesCount();

            if (awardlinescount <= 1){
                setBonus_won((int) (getBonus_won() + 1 * getBet() * value));
            } else {
                setBonus_won((int) (getBonus_won() + (awardlinescount - 1) * getBet() * value));
            }

            setPrize_won((int) (getPrize_won_start() + getBonus_won()));

            switch (value) {
                case 5:
                case 10:
                case 15:
                case 20:
                    this.value_bonus_won.setText(bonus_won + "");
                    break;
                // Any value other than 5, 10, 15 or 20, such as 0, ends the bonus: the prize
                // target becomes bonus plus the account's award, and the bonus target is reset to
                // 0.
                default:
                    setPrize_won((int) getBonus_won() + Connection.getInstance().getAward());
                    this.setBonus_won(0);
            }
        }

        @Override
        public void act(float delta) {
            // Within one unit of the target, the value snaps to it. Otherwise the speed is
            // recomputed every frame from the gap left, so movement slows as it nears the target:
            // with a gap of 100 the speed is 500 per second, and one 1/60 s frame moves about 8.3.
            if (Math.abs(bonus_won - target_bonus_won) > 1) {
                speed_bonus_won = getEvalSpeed((int) bonus_won, (int) target_bonus_won);
                bonus_won += speed_bonus_won * delta;
                value_bonus_won.setText("" + (int) bonus_won);
            } else {
                bonus_won = target_bonus_won;
                value_bonus_won.setText("" + (int) bonus_won);
            }

            if (Math.abs(prize_won - target_prize_won) > 1) {
                speed_prize_won = getEvalSpeed((int) prize_won, (int) target_prize_won);
                prize_won += speed_prize_won * delta;
                value_prize_won.setText("" + (int) prize_won);
            } else {
                prize_won = target_prize_won;
                value_prize_won.setText("" + (int) prize_won);
            }

            if (Math.abs(credits - target_credits) > 1) {
                speed_credits = getEvalSpeed((int) credits, (int) target_credits);
                credits += speed_credits * delta;
                value_credit.setText("" + (int) credits);
            } else {
                credits = target_credits;
                value_credit.setText("" + (int) credits);
            }

        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The background and the labels are drawn by hand before super.draw, so any children
            // added to the board appear over them.
            batch.draw(background, bounds[0], bounds[1], bounds[2], bounds[3]);

            text_bet.draw(batch, parentAlpha);
            text_credit.draw(batch, parentAlpha);
            text_bonus_won.draw(batch, parentAlpha);
            text_prize_won.draw(batch, parentAlpha);

            value_bet.draw(batch, parentAlpha);
            value_credit.draw(batch, parentAlpha);
            value_bonus_won.draw(batch, parentAlpha);
            value_prize_won.draw(batch, parentAlpha);

            super.draw(batch, parentAlpha);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            this.bounds[0] = x;
            this.bounds[1] = y;
            this.bounds[2] = width;
            this.bounds[3] = height;

            // Captions sit at 8.5% of the width and values at 44%, on rows at 84%, 58%, 32.7% and
            // 4.9% of the height. With bounds 0, 310, 350, 200 the bet value starts at x 154, y
            // 478.
            this.text_bet.setBounds(bounds[0] + width * 0.085f, bounds[1] + height * 0.84f, width * 0.255f, height * 0.125f);
            this.text_credit.setBounds(bounds[0] + width * 0.085f, bounds[1] + height * 0.58f, width * 0.255f, height * 0.125f);
            this.text_bonus_won.setBounds(bounds[0] + width * 0.085f, bounds[1] + height * 0.327f, width * 0.255f, height * 0.125f);
            this.text_prize_won.setBounds(bounds[0] + width * 0.085f, bounds[1] + height * 0.049f, width * 0.255f, height * 0.125f);

            this.value_bet.setBounds(bounds[0] + width * 0.44f, bounds[1] + height * 0.84f, width * 0.34f, height * 0.125f);
            this.value_credit.setBounds(bounds[0] + width * 0.44f, bounds[1] + height * 0.58f, width * 0.34f, height * 0.125f);
            this.value_bonus_won.setBounds(bounds[0] + width * 0.44f, bounds[1] + height * 0.327f, width * 0.34f, height * 0.125f);
            this.value_prize_won.setBounds(bounds[0] + width * 0.44f, bounds[1] + height * 0.049f, width * 0.34f, height * 0.125f);
        }

        @Override
        public void resize(int screenWidth, int screenHeight) {
            this.text_bet.resize(screenWidth, screenHeight);
            this.text_credit.resize(screenWidth, screenHeight);
            this.text_bonus_won.resize(screenWidth, screenHeight);
            this.text_prize_won.resize(screenWidth, screenHeight);

            this.value_bet.resize(screenWidth, screenHeight);
            this.value_credit.resize(screenWidth, screenHeight);
            this.value_bonus_won.resize(screenWidth, screenHeight);
            this.value_prize_won.resize(screenWidth, screenHeight);
        }

        public float getCredits() {
            // Both branches yield target_credits, so callers always get the final value even while
            // the display is still counting.
            return target_credits != credits ? target_credits : credits;
        }

        public void setCredits(int credits) {

            this.speed_credits = 0;
            this.target_credits = credits;
        }

        public void addCredits(int credits) {
            this.speed_credits = 0;
            // Builds on the target rather than the shown value, so calls during an animation add
            // up: from 100, two calls of 50 aim at 200.
            this.target_credits = getCredits() + credits;
        }

        public float getBonus_won() {
            return bonus_won != target_bonus_won ? target_bonus_won : bonus_won;
        }

        public void setBonus_won(int bonus_won) {
            this.speed_bonus_won = 0;
            this.target_bonus_won = bonus_won;
        }

        public float getPrize_won() {
            return prize_won != target_prize_won ? target_prize_won : prize_won;
        }

        public void setPrize_won(int prize_won) {
            this.speed_prize_won = 0;
            this.target_prize_won = prize_won;
        }

        public float getPrize_won_start() {
            return prize_won_start;
        }

        /**
         * Sets the base and the prize target together; the current prize_won is left alone, so the
         * label counts up from it toward the start value.
         */
        public void setPrize_won_start(int prize_won) {
            this.speed_prize_won = 0;
            this.target_prize_won = prize_won;
            this.prize_won_start = prize_won;

        }

        public float getBet() {
            return bet;
        }

        /**
         * The bet is not animated; its label changes immediately.
         */
        public void setBet(int bet) {
            this.bet = bet;
            this.value_bet.setText("" + bet);
        }


        /**
         * Returns the gap divided by 0.2 seconds, with a magnitude of at least 5 per second. From
         * 0 to 100 it gives 500, and from 10 to 9 it gives -5 instead of the raw -5.
         */
        private float getEvalSpeed(int value, int target_value) {
            float speed = 0, MIN_SPEED = 5;
            final float TIME = 0.2f;

            if (value == target_value) {
                speed = 0;
            } else {
                speed = ((float) (target_value - value)) / TIME;
                if (Math.abs(speed) < MIN_SPEED) {
                    if (speed < 0)
                        speed = -MIN_SPEED;
                    if (speed > 0)
                        speed = MIN_SPEED;
                }
            }
            return speed;
        }
    }

    /**
     * Индикатор бонуса
     */
    public static class BonusPanelIndicator extends Group implements Resizable {
        /**
         * Stored by setBounds, which does not call super, so draw places everything from these
         * values while the actor's own bounds stay unchanged.
         */
        private float[] BOUNDS;
        /**
         * Shows each frame for this many seconds; both frames last one second.
         */
        private float FRAMES_TIME[];

        private int frame;
        private float time;

        private TextureRegion[] indicator;
        private TextureRegion background;
        private TextureRegion rope_left;
        private TextureRegion rope_right;

        public boolean isStarted;

        private BonusPanelIndicator(TextureAtlas atlas) {
            this.BOUNDS = new float[4];

            this.FRAMES_TIME = new float[2];
            this.FRAMES_TIME[0] = 1f;
            this.FRAMES_TIME[1] = 1f;

            this.frame = 0;
            this.time = 0;

            this.isStarted = false;

            // Sized from FRAMES_TIME so that one frame counter indexes both the durations and the
            // images.
            this.indicator = new TextureRegion[this.FRAMES_TIME.length];
            this.indicator[0] = Machine.loadTextures(atlas, "bonus_game_ru", 1, 0)[0];
            this.indicator[1] = Machine.loadTextures(atlas, "choice_ru", 1, 0)[0];

            this.background = Machine.loadTextures(atlas, "info", 2, 0)[0];
            this.rope_left = Machine.loadTextures(atlas, "info", 2, 0)[1];
            // Both ropes use the same region; the left one is drawn with a negative width, which
            // mirrors it.
            this.rope_right = Machine.loadTextures(atlas, "info", 2, 0)[1];
        }

        public static BonusPanelIndicator newInstance(TextureAtlas atlas) {
            BonusPanelIndicator i = new BonusPanelIndicator(atlas);
            return i;
        }

        @Override
        public void act(float delta) {
            if (isStarted) {
                this.time += delta;
                // When a frame's time is up, the counter moves on and wraps to 0 after the last
                // frame; time is reset to 0, so any overshoot is dropped.
                if (this.time >= this.FRAMES_TIME[frame]) {
                    this.frame++;
                    if (this.frame >= this.FRAMES_TIME.length) {
                        this.frame = 0;
                    }
                    this.time = 0;
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {

            // The ropes are drawn first and at twice the panel height, so they reach above the
            // panel and their lower ends are covered by the background.
            batch.draw(rope_left, BOUNDS[0] + BOUNDS[2] * 0.34f, BOUNDS[1] + BOUNDS[3] * 0.05f, -BOUNDS[2] * 0.4f, BOUNDS[3] * 2);
            batch.draw(rope_right, BOUNDS[0] + BOUNDS[2] * 0.66f, BOUNDS[1] + BOUNDS[3] * 0.05f, BOUNDS[2] * 0.4f, BOUNDS[3] * 2);
            batch.draw(background, BOUNDS[0], BOUNDS[1], BOUNDS[2], BOUNDS[3]);
            batch.draw(indicator[frame], BOUNDS[0] + BOUNDS[2] * 0.15f, BOUNDS[1] + BOUNDS[3] * 0.14f, BOUNDS[2] * 0.7f, BOUNDS[3] * 0.35f);
        }

        @Override
        public void resize(int screenWidth, int screenHeight) {

        }

        @Override
        public void setBounds(float x, float y, float w, float h) {
            this.BOUNDS[0] = x;
            this.BOUNDS[1] = y;
            this.BOUNDS[2] = w;
            this.BOUNDS[3] = h;
        }


    }

    /**
     * Receives box events by box index: a tap, a completed open, and the end of any box animation.
     */
    public interface BoxOpenedListener {
        public void opened(int value);

        public void clicked(int value);

        public void animationOver(int value);
    }

    /**
     * Used by each box to report to this group, which then chains box starts and forwards to
     * BoxOpenedListener.
     */
    public interface BoxListener {
        public void opened(int value);

        public void animationOver(int value);
    }

    /**
     * Signals the end of a devil animation; the receiver reads the state from the devil itself
     * with getCurrentState.
     */
    public interface DevilAnimListener {
        public void animationOver();
    }

}
