/*
 * Builds the card-guessing risk round of the pirate game as a scene2d group: a dealer game card
 * (cards[4]) beside four choice cards, a round counter, a blinking double-or-risk indicator, an
 * animated pirate with a speech cloud, and a take button, all laid out in newInstance against a
 * 1024x516 space. Clicks on choice cards and flip completions are forwarded to one
 * RiskGreaterListener, which may be null. The methods share state: pickCard and showChoiceCard set
 * choice_index, which showChoiceCards uses to skip the chosen card and to choose which card
 * reports that all are open. rounds grows on a win in showChoiceCard but reaches the label only in
 * closeChoiceCards.
 */
package mobi.briderix.slots.b.pirate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.ui.RiskGreaterGroup;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class PirateRiskGroup extends Group implements Resizable {
    private final DrawableActor background;
    private final DrawableActor pick_frame;
    private final DrawableActor pick;
    private final DrawableActor dealer;

    private final TextureAtlas cards_atlas;
    /**
     * Indices 0 to 3 are the clickable choice cards; index 4 is the dealer's game card, placed
     * left of them and given only a flip listener.
     */
    private final Card[] cards;
    private final DrawableActor round;
    private final TextureLabel round_label;

    private final RiskButton button;

    private final PirateAni.PirateAnim pirate;
    private PirateAni.MessageCloud pirate_message;

    private RiskIndicator indicator;

    /**
     * Round counter shown by round_label; starts at 1 and grows on each win, but the label is only
     * set here at construction and in closeChoiceCards.
     */
    private int rounds = 1;

    private PirateRiskGroup(Texture bg, TextureAtlas atlas, TextureAtlas cards_atlas, TextureAtlas pirate_atl) {
        // Added first so it is drawn beneath every later child.
        background = DrawableActor.newInstance(bg);
        super.addActor(background);

        pick_frame = DrawableActor.newInstance(atlas.findRegion("frame"));
        super.addActor(pick_frame);
        pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
        super.addActor(pick);

        dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
        super.addActor(dealer);

        this.cards_atlas = cards_atlas;

        cards = new Card[] {
                Card.newInstance(this.cards_atlas),
                Card.newInstance(this.cards_atlas),
                Card.newInstance(this.cards_atlas),
                Card.newInstance(this.cards_atlas),
                Card.newInstance(this.cards_atlas)
        };

        for (int i = 0; i < cards.length; i++)
            super.addActor(cards[i]);

        // Only the four choice cards get click listeners; each carries its own index as value so
        // the listener learns which card was tapped.
        for (int i = 0; i < 4; i++)
            cards[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null)
                        listener.choiceCardClicked(value);
                }
            });

        // game_flipped is an instance field initializer, which Java runs before this constructor
        // body, so it is already non-null here.
        cards[4].setCardFlippedListener(game_flipped);

        round = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("round")));
        round_label = TextureLabel.newInstance(atlas, "digit_white");
        round_label.setDigitSize(20.0f, 28.0f, 0.0f);
        round_label.setValue(rounds);
        super.addActor(round);
        super.addActor(round_label);

        button = RiskButton.newInstance(atlas);
        super.addActor(button);

        pirate = new PirateAni.PirateAnim(pirate_atl);
        super.addActor(pirate);

        pirate_message = new PirateAni.MessageCloud(atlas);
        super.addActor(pirate_message);

        indicator = new RiskIndicator(atlas);
        super.addActor(indicator);
    }

    /**
     * Choice cards sit 170 apart from x=310 (310, 480, 650, 820), the game card at x=74, all
     * 130x200 at y=295. The pick label and frame start hidden until pickCard.
     */
    public static PirateRiskGroup newInstance(Texture bg, TextureAtlas atlas, TextureAtlas cards_atlas, TextureAtlas pirate_atl) {
        PirateRiskGroup instance = new PirateRiskGroup(bg, atlas, cards_atlas, pirate_atl);

        instance.setBounds(0, 0, 1024, 516);

        for (int i = 0; i < 4; i++)
            instance.cards[i].setBounds(310.0f + i * 170.0f, 295.0f, 130.0f, 200.0f);
        instance.cards[4].setBounds(74.0f, 295, 130.0f, 200.0f);

        instance.button.setBounds(760.0f, 5.0f, 200.0f, 80.0f);

        instance.dealer.setBounds(87.0f, 247.0f, 104.0f, 27.0f);
        instance.pick.setBounds(336.0f, 247.0f, 104.0f, 27.0f);
        instance.pick.setVisible(false);

        instance.pick_frame.setBounds(336.0f, 230.0f, 190.0f, 45.0f);
        instance.pick_frame.setVisible(false);

        instance.pirate.setBounds(-6.0f, -10.0f, 306.0f, 320.0f);
        instance.pirate_message.setBounds(160.0f, 165.0f, 150.0f, 172.0f);

        instance.indicator.setBounds(300.0f, 125.0f, 350.0f, 30.0f);

        instance.round.setBounds(420.0f, 190.0f, 100.0f, 30.0f);
        instance.round_label.setBounds(530.0f, 190.0f, 100.0f, 30.0f);
        return instance;
    }

    @Override
    public void resize(int screen_width, int screen_height) {
        button.resize(screen_width, screen_height);
        pirate_message.resize(screen_width, screen_height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        background.setBounds(0, 0, width, height);
    }

    public RiskButton getButton() {
        return button;
    }

    /**
     * Stays null until setListener; every callback checks it first, so events before then are
     * dropped.
     */
    private RiskGreaterGroup.RiskGreaterListener listener = null;

    public void setListener(RiskGreaterGroup.RiskGreaterListener listener) {
        this.listener = listener;
    }

    /**
     * The 190-wide frame starts 31 left of the 130-wide card and the label 13 right of the card's
     * edge; for index 2 the card is at 650, the frame at 619 and the label at 663. Only 0 to 3
     * line up with a card.
     */
    public void pickCard(int index) {
        pick_frame.setX(279.0f + index * 170.0f);
        pick_frame.setVisible(true);
        pick.setX(310.0f + index * 170.0f + 13.0f);
        pick.setVisible(true);
        choice_index = index;
    }

    /**
     * Sets the dealer card's face from info and calls open on it; that card's flip listener is
     * game_flipped.
     */
    public void showGameCard(CardInfo info) {
        cards[4].setCard(cards_atlas, info.getSuit(), info.getRank(), info.getColor());
        cards[4].open();
    }

    public void setChoiceCards(CardInfo[] list) {
        // A null list leaves the cards unchanged. Entry i goes to cards[i], so a fifth entry would
        // reach the game card and a sixth would index past the array.
        if (list == null)
            return;

        for (int i = 0; i < list.length; i++) {
            cards[i].setCard(cards_atlas, list[i].getSuit(), list[i].getRank(), list[i].getColor());
        }
    }

    /**
     * Index of the chosen card: set by pickCard, then overwritten by showChoiceCard with the
     * correct index; showChoiceCards reads it.
     */
    private int choice_index;
    /**
     * Attached only to the correct card in showChoiceCard, so only that card reports
     * choiceCardOpened.
     */
    private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if (listener != null)
                listener.choiceCardOpened();
        }
    };

    /**
     * Attached by showChoiceCards to a single revealed card so that choiceCardsOpened is reported
     * once, not once per card.
     */
    private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if (listener != null)
                listener.choiceCardsOpened();
        }
    };

    private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if (listener != null) {
                // One listener serves both directions: the card's open state when it fires picks
                // gameCardOpened or gameCardClosed.
                if (cards[4].isOpened())
                    listener.gameCardOpened();
                else
                    listener.gameCardClosed();
            }
        }
    };

    /**
     * All choice-card flip listeners are cleared first so only the correct card reports when it
     * opens.
     */
    public void showChoiceCard(int correct, boolean is_win) {
        for (int i = 0; i < 4; i++) {
            cards[i].setCardFlippedListener(null);
        }
        cards[correct].setCardFlippedListener(choice_flipped);
        cards[correct].open();
        // choice_index now points at the opened card, so showChoiceCards skips it.
        choice_index = correct;

        // A win counts the round and plays the shoot animation; a loss plays sorrow and sets the
        // indicator to 2, which draws nothing and marks it stopped.
        if (is_win) {
            rounds++;
            pirate.setAnim(PirateAni.PIRATE_ANIM.ANIM_SHOOT);
            pirate_message.show();
            pirate_message.setTextWin();
        } else {
            pirate.setAnim(PirateAni.PIRATE_ANIM.ANIM_SORROW);
            pirate_message.show();
            pirate_message.setTextLose();
            indicator.setMesage(2);
        }
    }

    /**
     * Opens every choice card except the one at choice_index, which is already open and only loses
     * its listener.
     */
    public void showChoiceCards() {
        for (int i = 0; i < 4; i++)
            if (i == choice_index)
                cards[i].setCardFlippedListener(null);
            else
                cards[i].open();
        // all_flipped goes on the highest-index card opened here: card 3, or card 2 when card 3 is
        // the chosen one. With choice_index 3, cards 0 to 2 open and card 2 carries it.
        cards[choice_index == 3 ? 2 : 3].setCardFlippedListener(all_flipped);
    }

    public void closeGameCard() {
        cards[4].close();
    }

    /**
     * Listeners are removed before closing so these flips report nothing; the pick marker and
     * cloud are hidden and the round label catches up with rounds.
     */
    public void closeChoiceCards() {
        for (int i = 0; i < 4; i++) {
            cards[i].setCardFlippedListener(null);
            cards[i].close();
        }
        pick.setVisible(false);
        pick_frame.setVisible(false);
        pirate_message.hide();
        round_label.setValue(rounds);
        indicator.setMesage(0);
    }

    /**
     * The indicator shows double the award: an award of 150 shows 300.
     */
    public void setAward(int award) {
        indicator.showDoubleTo(award * 2);
    }

    /**
     * Alternates every BLINK_TIME seconds between a double-to line with the award and a question
     * mark, and a risk banner, or shows nothing once message is 2. The award label is not a child
     * actor; draw paints it directly and setBounds places it.
     */
    public static class RiskIndicator extends Group {
        private float BLINK_TIME = 2.0f;
        /**
         * Copy of this actor's x, y, width and height, kept in step by setBounds and used for
         * every drawing offset.
         */
        private float BOUNDS[] = new float[4];

        private TextureLabel award;
        private TextureRegion risk;
        private TextureRegion double_to;
        private TextureRegion q_mark;
        private int message = 0;
        private boolean isStopped = false;
        private float time = 0.0f;

        public RiskIndicator(TextureAtlas atlas) {
            award = TextureLabel.newInstance(atlas, "digit_yellow");
            award.setValue(100500);
            award.setDigitSize(20.0f, 28.0f, 0.0f);
            risk = atlas.findRegion(Connection.getTextureLanguage("risk"));
            double_to = atlas.findRegion("double");
            q_mark = atlas.findRegion("question_mark");
        }

        public void showDoubleTo(int sum) {
            award.setValue(sum);
        }

        @Override
        public void act(float delta) {
            // Each 2-second step advances message and drops leftover time: 0 goes to 1, while 1 or
            // 2 wraps to 0, or to 2 when stopped. An unstopped indicator alternates 0, 1, 0, 1; a
            // stopped one goes 0, 1, then stays at 2.
            time += delta;

            if (time >= BLINK_TIME)
            {
                time = 0.0f;
                message++;

                if (message >= 2) {
                    message = 0;
                    if (isStopped)
                        message = 2;
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {

            // With bounds (300, 125, 350, 30), case 0 draws the double region at x=300 with width
            // 192.5 and the question mark at x=632.5 with width 17.5; case 1 draws the risk banner
            // at x=370 with width 245.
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

            BOUNDS[0] = x;
            BOUNDS[1] = y;
            BOUNDS[2] = width;
            BOUNDS[3] = height;

            // The award text starts a quarter of the width in (x=387.5 for the bounds above) and 2
            // higher than the row.
            award.setBounds(BOUNDS[0]+ BOUNDS[2] * 0.25f, BOUNDS[1] + 2.0f, BOUNDS[2], BOUNDS[3]);
        }

        /**
         * Clamps m into 0 to 2. Setting 2 also marks the indicator stopped; nothing in this class
         * clears that flag, so after a later 0 the cycle still ends at 2.
         */
        public void setMesage(int m) {
            if (m < 0)
                m = 0;
            if (m > 2)
                m = 2;
            if (m == 2)
                isStopped = true;
            message = m;
        }
    }

    /**
     * Take button with a centred label whose text is one of three localized strings chosen by the
     * setText methods; the take-money text is set at creation.
     */
    public static class RiskButton extends SoundButton implements Resizable {
        private final PixelLabel label;

        private RiskButton(Button.ButtonStyle style) {
            super(style);

            label = PixelLabel.newInstance("", "arialbd.ttf", 17.0f,
                    new Color(1.0f, 1.0f, 0.6f, 1.0f), Align.center);
            super.addActor(label);
        }

        public static RiskButton newInstance(TextureAtlas atlas) {
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(atlas.findRegion("take_button_act"));
            style.disabled = new TextureRegionDrawable(atlas.findRegion("take_button_inact"));
            style.down = new TextureRegionDrawable(atlas.findRegion("take_button_dn"));
            // Shifts the button content down by 1 unit while pressed.
            style.pressedOffsetY = -1.0f;

            RiskButton instance = new RiskButton(style);
            instance.setTextTake();
            return instance;
        }

        @Override
        public void resize(int screen_width, int screen_height) {
            label.resize(screen_width, screen_height);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // The label fills the button but is raised 10 units from its bottom.
            label.setBounds(0, 10.0f, width, height);
        }

        public void setTextRepeat() {
            label.setText(Connection.getString("risk_button_repeat"));
        }

        public void setTextTake() {
            label.setText(Connection.getString("risk_button_take_money"));
        }

        public void setTextLeave() {
            label.setText(Connection.getString("risk_button_leave"));
        }
    }
}
