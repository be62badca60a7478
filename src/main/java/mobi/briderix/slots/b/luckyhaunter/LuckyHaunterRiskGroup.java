/*
 * Runs the gamble round: one dealer card (tin 4) and four choice cards (tins 0-3), plus animated
 * bar characters, an info board showing the doubled award, and a single button whose label can be
 * switched. Clicks on choice tins and flip completions are passed on to a RiskGreaterListener, and
 * every callback is dropped while no listener is set. Tin flip listeners are swapped at each step,
 * so each event fires from exactly one tin. showChoiceCards relies on choice_index, which an
 * earlier pickCard or showChoiceCard call sets.
 */
package mobi.briderix.slots.b.luckyhaunter;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.ui.RiskGreaterGroup;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;

public class LuckyHaunterRiskGroup extends Group implements Resizable {
    private final DrawableActor background;
    private final DrawableActor pick;
    private final DrawableActor dealer;
    private final TextureAtlas cards_atlas;
    private final LuckyHaunterTin[] tins;
    private final RiskButton button;
    private final LuckyHaunterAni.AlcoMan alcoman;
    private final LuckyHaunterAni.Mug mug;
    private final LuckyHaunterAni.Gramophone gramophone;
    private final LuckyHaunterAni.Notes notes;
    private final TextureLabel double_to;
    private final MessageBoard info_board;
    private final LuckyHaunterAni.CloudMessage cloudMessage;

    /**
     * Index 0-3 of the player's chosen tin; it stays 0 until pickCard or showChoiceCard sets it.
     */
    private int choice_index;

    private RiskGreaterGroup.RiskGreaterListener listener = null;

    /**
     * Attached only to the chosen tin by showChoiceCard, so choiceCardOpened is reported once, for
     * that tin alone.
     */
    private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if (listener != null) {
                listener.choiceCardOpened();
            }
        }
    };

    /**
     * Attached by showChoiceCards to the highest-indexed tin it opens, so one event stands for all
     * three reveals.
     */
    private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if (listener != null) {
                listener.choiceCardsOpened();
            }
        }
    };

    /**
     * Tin 4 keeps this listener for both flip directions, so isOpened decides whether the flip was
     * an open or a close.
     */
    private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if (listener != null) {
                if (tins[4].isOpened()) {
                    listener.gameCardOpened();
                } else {
                    listener.gameCardClosed();
                }
            }
        }
    };

    /**
     * Children are added in drawing order: the background first, so everything draws over it, and
     * cloudMessage last, so it stays on top.
     */
    private LuckyHaunterRiskGroup(Texture background, TextureAtlas atlas, TextureAtlas cards, TextureAtlas ani) {
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);
        pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
        super.addActor(pick);
        dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("barman")));
        super.addActor(dealer);

        cards_atlas = cards;
        // Tins 0-3 are the choice cards, tin 4 is the dealer's game card
        tins = new LuckyHaunterTin[5];
        for (int i = 0; i < tins.length; i++) {
            tins[i] = LuckyHaunterTin.newInstance(cards_atlas);
            super.addActor(tins[i]);
        }
        for (int i = 0; i < 4; i++) {
            // Each listener carries its own tin index as value, so a click on tin 2 reports
            // choiceCardClicked(2).
            tins[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null) {
                        listener.choiceCardClicked(value);
                    }
                }
            });
        }
        // Only the dealer tin gets a fixed flip listener here; choice tins get theirs later, per
        // round step.
        tins[4].setCardFlippedListener(game_flipped);

        button = RiskButton.newInstance(atlas);
        super.addActor(button);

        alcoman = new LuckyHaunterAni.AlcoMan(new TextureRegion[][]{
                Machine.loadTextures(ani, "anim_blink", 11, 0),
                Machine.loadTextures(ani, "anim_eye_around", 9, 0),
                Machine.loadTextures(ani, "anim_eye_left", 9, 0),
                Machine.loadTextures(ani, "anim_eye_right", 23, 0),
                Machine.loadTextures(ani, "anim_hand_down_talk", 3, 0),
                Machine.loadTextures(ani, "anim_hand_up", 10, 0)
        });
        alcoman.setHorizontalFlipped(true);
        // Chaining nextAnimation on every finish keeps the barman cycling through his animations
        // without outside calls.
        alcoman.setAnimationListener(new LuckyHaunterAni.AlcoAnimationListener() {
            @Override
            public void animationOver() {
                alcoman.nextAnimation();
            }
        });
        mug = new LuckyHaunterAni.Mug(new TextureRegion[][]{
                Machine.loadTextures(ani, "mug", 1, 0)
        });
        gramophone = new LuckyHaunterAni.Gramophone(new TextureRegion[][]{
                Machine.loadTextures(ani, "anim_gramophone", 6, 0)
        });
        gramophone.setHorizontalFlipped(true);
        notes = new LuckyHaunterAni.Notes(new TextureRegion[][]{
                Machine.loadTextures(ani, "anim_notes", 15, 0)
        });
        notes.setHorizontalFlipped(true);

        super.addActor(alcoman);
        super.addActor(mug);
        super.addActor(gramophone);
        super.addActor(notes);

        double_to = TextureLabel.newInstance(atlas, "digit");
        double_to.setDigitSize(20f, 30f, 0);

        info_board = new MessageBoard(atlas.findRegion("info_bg"));
        // The first message adds three entries, a null, the doubled-award digits and the localized
        // label; setAward updates double_to in place, so the board shows the new number.
        Message m = new Message(3, 1);
        m.setMargin(5f);
        m.setVerticalPadding(-15f);
        m.add(null);
        m.add(double_to);
        m.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("double_to"))));
        info_board.add(m);
        m = new Message(1, 1);
        m.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("take_or_risk"))));
        info_board.add(m);
        super.addActor(info_board);

        cloudMessage = new LuckyHaunterAni.CloudMessage(new TextureRegion[][]{
                Machine.loadTextures(atlas, "cloud_message", 3, 0)
        });
        // Stays hidden until showChoiceCard calls showWin or showFail.
        cloudMessage.setVisible(false);
        super.addActor(cloudMessage);
    }

    /**
     * Lays the screen out on a fixed 1024x516 canvas; choice tins sit at x = 310 + 175*i (310,
     * 485, 660, 835), each 115 wide, and the dealer tin sits to their left at 74.
     */
    public static LuckyHaunterRiskGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas cards, TextureAtlas ani) {
        final LuckyHaunterRiskGroup instance = new LuckyHaunterRiskGroup(background, atlas, cards, ani);
        instance.setBounds(0, 0, 1024, 516);

        for (int i = 0; i < 4; i++) {
            instance.tins[i].setBounds(310f + 175f * i, 285f, 115f, 171f);
        }
        instance.tins[4].setBounds(74f, 285f, 115f, 171f);

        instance.button.setBounds(760f, 25f, 250f, 120f);

        instance.dealer.setBounds(79f, 247f, 104f, 27f);
        instance.pick.setBounds(336f, 247f, 104f, 27f);
        // The pick marker is hidden until pickCard places it over a tin.
        instance.pick.setVisible(false);

        instance.alcoman.setBounds(96f, 74f, 165f, 123f);
        instance.mug.setBounds(180f, 71f, 50f, 53f);
        instance.gramophone.setBounds(10f, 30f, 90f, 143f);
        instance.notes.setBounds(80f, 120f, 90f, 50f);
        instance.cloudMessage.setBounds(128f, 130f, 150f, 172f);
        instance.info_board.setBounds(400f, 50f, 250f, 100f);

        return instance;
    }

    @Override
    public void resize(int width, int height) {
        // Only the button and the cloud take the new size; the button's resize does nothing.
        button.resize(width, height);
        cloudMessage.resize(width, height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // The background is refit to the group's full size each time, at local origin, so resizing
        // the group keeps it covered.
        super.setBounds(x, y, width, height);
        background.setBounds(0, 0, width, height);
    }

    public RiskButton getButton() {
        return button;
    }

    public void setListener(RiskGreaterGroup.RiskGreaterListener listener) {
        this.listener = listener;
    }

    public void pickCard(int index) {
        // Uses the same x formula as the choice tins plus 5, which centres the 104-wide marker on
        // a 115-wide tin; index 2 gives 310 + 350 + 5 = 665. The index is not range-checked.
        pick.setX(310f + index * 175f + 5f);
        pick.setVisible(true);
        choice_index = index;
    }

    public void showGameCard(CardInfo card) {
        // The face must be set before open so the reveal shows the new card; the flip then reaches
        // game_flipped and reports gameCardOpened.
        tins[4].setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
        tins[4].open();
    }

    public void setChoiceCards(CardInfo[] cards) {
        // A null array leaves every face unchanged; otherwise entry i goes to tin i, so a round is
        // expected to pass at most four cards.
        if (cards != null) {
            for (int i = 0; i < cards.length; i++) {
                tins[i].setCard(cards_atlas, cards[i].getSuit(), cards[i].getRank(), cards[i].getColor());
            }
        }
    }

    public void showChoiceCard(int index, boolean win) {
        // Clearing all four listeners first drops any left from an earlier round, so only the
        // opened tin reports.
        for (int i = 0; i < 4; i++) {
            tins[i].setCardFlippedListener(null);
        }
        tins[index].setCardFlippedListener(choice_flipped);
        tins[index].open();
        choice_index = index;
        if (win) {
            alcoman.setAnimation(LuckyHaunterAni.ALCOMAN_ANIMS.HAND_UP);
            cloudMessage.showWin();
        } else {
            alcoman.setAnimation(LuckyHaunterAni.ALCOMAN_ANIMS.HAND_DOWN_TALK);
            // On a loss the board's current message is set to null and the board is locked, taking
            // the double-to and take-or-risk prompts off screen.
            cloudMessage.showFail();
            info_board.setCurrentMessage(null);
            info_board.lock(true);
        }
    }

    public void showChoiceCards() {
        for (int i = 0; i < 4; i++) {
            // The chosen tin is already open, so it is skipped and loses its listener, which keeps
            // choiceCardOpened from firing a second time.
            if (i == choice_index) {
                tins[i].setCardFlippedListener(null);
            } else {
                tins[i].open();
            }
        }
        // Notify once the last opened choice card has flipped
        tins[choice_index == 3 ? 2 : 3].setCardFlippedListener(all_flipped);
    }

    public void closeGameCard() {
        // game_flipped stays attached, and once tin 4 is no longer open it reports this as
        // gameCardClosed.
        tins[4].close();
    }

    public void closeChoiceCards() {
        // Listeners are removed before closing so the close flips do not raise choice events.
        for (int i = 0; i < 4; i++) {
            tins[i].setCardFlippedListener(null);
            tins[i].close();
        }
        pick.setVisible(false);
        cloudMessage.hide();
    }

    public void setAward(int award) {
        // The board shows the amount a win would pay; an award of 150 displays 300.
        double_to.setValue(award * 2);
    }

    /**
     * One press target with three stacked labels; each setText method leaves exactly one visible,
     * and newInstance starts on the take label.
     */
    public static class RiskButton extends SoundButton implements Resizable {
        private final DrawableActor exit;
        private final DrawableActor take;
        private final DrawableActor gamble;

        private RiskButton(Button.ButtonStyle style, TextureAtlas atlas) {
            super(style);
            exit = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("exit")));
            take = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("take")));
            gamble = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("gamble")));
            super.addActor(exit);
            super.addActor(take);
            super.addActor(gamble);
        }

        public static RiskButton newInstance(TextureAtlas atlas) {
            final Button.ButtonStyle style = new Button.ButtonStyle();
            // The disabled image gives the inactive look when the button is disabled.
            style.up = new TextureRegionDrawable(atlas.findRegion("take_button_act"));
            style.disabled = new TextureRegionDrawable(atlas.findRegion("take_button_inact"));
            style.down = new TextureRegionDrawable(atlas.findRegion("take_button_dn"));
            style.pressedOffsetY = -1f;
            final RiskButton instance = new RiskButton(style, atlas);
            instance.setTextTake();
            return instance;
        }

        @Override
        public void resize(int width, int height) {
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // All three labels cover the whole button, so only visibility decides which one shows.
            exit.setBounds(0f, 0f, width, height);
            take.setBounds(0f, 0f, width, height);
            gamble.setBounds(0f, 0f, width, height);
        }

        public void setTextRepeat() {
            exit.setVisible(false);
            take.setVisible(false);
            gamble.setVisible(true);
        }

        public void setTextTake() {
            exit.setVisible(false);
            take.setVisible(true);
            gamble.setVisible(false);
        }

        public void setTextLeave() {
            exit.setVisible(true);
            take.setVisible(false);
            gamble.setVisible(false);
        }
    }

    /**
     * A blinking banner that switches between the doubled award with a question mark (message 0)
     * and the risk prompt (message 1) every BLINK_TIME seconds; message 2 draws nothing.
     */
    public static class RiskIndicator extends Group {
        private float BLINK_TIME = 2f;

        private TextureLabel award;
        private TextureRegion risk;
        private TextureRegion double_to;
        private TextureRegion q_mark;

        private float[] BOUNDS = new float[4];

        /**
         * Current banner state: 0 double-to, 1 risk, 2 blank.
         */
        private int message = 0;

        private float time = 0f;

        /**
         * Only setMesage(2) sets this flag, and nothing clears it, so once set the banner returns
         * to blank at every wrap.
         */
        private boolean isStopped = false;

        public RiskIndicator(TextureAtlas riskAtlas) {
            super();
            award = TextureLabel.newInstance(riskAtlas, "digit_yellow");
            award.setValue(100500);
            award.setDigitSize(20f, 28f, 0);

            risk = riskAtlas.findRegion(Connection.getTextureLanguage("risk"));
            double_to = riskAtlas.findRegion("double");
            q_mark = riskAtlas.findRegion("question_mark");
        }

        public void showDoubleTo(final int doubleAward) {
            award.setValue(doubleAward);
        }

        @Override
        public void act(float delta) {
            // With BLINK_TIME 2: after 2 s message goes 0 to 1, after 4 s it wraps to 0, or to 2
            // if stopped. Once at 2, each tick goes to 3, wraps and lands on 2 again. Time resets
            // to 0, so any overshoot past 2 s is lost.
            time += delta;
            if (time >= BLINK_TIME) {
                time = 0f;
                message++;
                if (message >= 2) {
                    message = 0;
                    if (isStopped) {
                        message = 2;
                    }
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Case 0 fills 0-55% of the width with the double label, puts the digits at 25% (set
            // in setBounds), and fills the last 5% with the question mark; case 1 draws the risk
            // prompt across 20-90%.
            switch (message) {
                case 0:
                    batch.draw(double_to, BOUNDS[0], BOUNDS[1], BOUNDS[2] * 0.55f, BOUNDS[3]);
                    award.draw(batch, parentAlpha);
                    batch.draw(q_mark, BOUNDS[0] + BOUNDS[2] * 0.95f, BOUNDS[1], BOUNDS[2] * 0.05f, BOUNDS[3]);
                    break;
                case 1:
                    batch.draw(risk, BOUNDS[0] + BOUNDS[2] * 0.2f, BOUNDS[1], BOUNDS[2] * 0.7f, BOUNDS[3]);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // The banner draws from these stored values in draw, so setBounds must run before the
            // first draw or everything draws with zero size.
            BOUNDS[0] = x;
            BOUNDS[1] = y;
            BOUNDS[2] = width;
            BOUNDS[3] = height;
            award.setBounds(BOUNDS[0] + BOUNDS[2] * 0.25f, BOUNDS[1] + 2, BOUNDS[2], BOUNDS[3]);
        }

        public void setMesage(int m) {
            // Out-of-range values are clamped to 0-2, so 5 acts as 2 and stops the blinking for
            // good.
            if(m < 0) {
                m = 0;
            }
            if(m > 2) {
                m = 2;
            }
            if(m == 2) {
                isStopped = true;
            }
            message = m;
        }
    }
}
