/*
 * Draws the gamble table: background, four choice cards in a row, the dealer's card on the left, a
 * pick marker, one multi-purpose button and a message board for the double-to amount or a win or
 * loss banner. It holds no game rules. Callers set card faces and trigger flips, and flip
 * listeners report back through one RiskGreaterListener. Which event a flip raises depends on the
 * CardFlippedListener attached to each card at that moment. showChoiceCard, showChoiceCards and
 * closeChoiceCards swap these listeners so the picked card's flip raises choiceCardOpened, one of
 * the other cards raises choiceCardsOpened, and closing flips raise nothing.
 */
package mobi.briderix.slots.golf;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.ui.RiskGreaterGroup;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;

public class GolfRiskGroup extends Group implements Resizable {

    /**
     * Index 0..3 of the picked card, set by pickCard and showChoiceCard and read by
     * showChoiceCards.
     */
    private int choice_index;

    private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if (listener != null) {
                listener.choiceCardOpened();
            }
        }
    };

    private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if (listener != null) {
                listener.choiceCardsOpened();
            }
        }
    };

    /**
     * Attached to card 4 for the group's whole life. It checks the card's state after each flip,
     * so both opening and closing flips of the dealer card are routed here.
     */
    private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if (listener != null) {
                if (cards[4].isOpened()) {
                    listener.gameCardOpened();
                } else {
                    listener.gameCardClosed();
                }
            }
        }
    };

    /**
     * Null until setListener is called; every flip and click callback checks it, so events before
     * then are dropped.
     */
    private RiskGreaterGroup.RiskGreaterListener listener = null;

    private final DrawableActor background;
    private final DrawableActor pick;
    private final DrawableActor dealer;

    private final TextureAtlas cards_atlas;
    // Cards 0..3 are the player's choices, card 4 is the dealer's card
    private final Card[] cards;

    private final RiskButton button;

    private MessageBoard info_board;
    private Group double_to;
    private TextureLabel double_to_label;
    private Message you_lose;
    private Message you_win;

    private GolfRiskGroup(Texture background, TextureAtlas atlas, TextureAtlas cards) {
        this.background = DrawableActor.newInstance(background);
        // Actors are added in draw order: background first, then labels, cards, button and the
        // message board on top.
        super.addActor(this.background);

        pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
        super.addActor(pick);

        dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
        super.addActor(dealer);

        cards_atlas = cards;
        this.cards = new Card[]{Card.newInstance(cards_atlas), Card.newInstance(cards_atlas),
                Card.newInstance(cards_atlas), Card.newInstance(cards_atlas),
                Card.newInstance(cards_atlas)};

        for (int index = 0; index < this.cards.length; index++) {
            super.addActor(this.cards[index]);
        }

        // Only the four choice cards get click listeners; IntClickListener carries each card's own
        // index in value, so clicks report 0..3.
        for (int index = 0; index < 4; index++) {
            this.cards[index].addListener(new IntClickListener(index) {
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null) {
                        listener.choiceCardClicked(value);
                    }
                }
            });
        }

        this.cards[4].setCardFlippedListener(game_flipped);

        button = RiskButton.newInstance(atlas);
        super.addActor(button);

        info_board = new MessageBoard(null);
        // Board bounds use the group's fixed 1024x516 layout units.
        info_board.setBounds(345, 75, 350, 26);
        double_to = new Group();

        DrawableActor double_actor = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("double_to")));
        DrawableActor q_mark = DrawableActor.newInstance(atlas.findRegion("question_mark"));

        double_to_label = TextureLabel.newInstance(atlas, "digit_yellow");
        double_to.addActor(double_actor);
        double_to.addActor(q_mark);
        double_to.addActor(double_to_label);

        // The double-to line is laid out in fractions of the message size: text over the first
        // 75%, digits from 75% to 90%, and the question mark from 97% to the end.
        Message message = new Message(1, 1);
        message.add(double_to);
        message.setMessageTime(1);
        info_board.add(message);

        double_to_label.setDigitSize(message.getWidth() * 0.04f,
                message.getHeight() * 0.9f, 0.0f);

        double_actor.setBounds(message.getWidth() * 0.0f, message.getHeight() * 0.0f,
                message.getWidth() * 0.75f, message.getHeight() * 1.0f);
        double_to_label.setBounds(message.getWidth() * 0.75f, message.getHeight() * 0.1f,
                message.getWidth() * 0.15f, message.getHeight() * 1.0f);
        q_mark.setBounds(message.getWidth() * 0.97f, message.getHeight() * 0.1f,
                message.getWidth() * 0.03f, message.getHeight() * 1.0f);

        you_lose = new Message(1, 1);
        you_lose.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("you_lose"))));
        you_lose.setMessageTime(2);
        info_board.add(you_lose);

        you_win = new Message(1, 1);
        you_win.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("you_win"))));
        you_win.setMessageTime(2);
        info_board.add(you_win);

        // The win and loss banners start hidden and are only made visible by showChoiceCard.
        you_win.setVisible(false);
        you_lose.setVisible(false);
        info_board.lock(true);
        super.addActor(info_board);
    }

    public static GolfRiskGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas cards) {
        GolfRiskGroup instance = new GolfRiskGroup(background, atlas, cards);
        // Layout is in fixed units. Choice cards are 153 wide at a 168 step from x=270, so card i
        // starts at 270+168i; for example card 3 starts at 774. The dealer card sits at x=75.
        instance.setBounds(0, 0, 1024, 516);

        for (int i = 0; i < 4; i++) {
            instance.cards[i].setBounds(270 + 168 * i, 190, 153, 232);
        }
        instance.cards[4].setBounds(75, 190, 153, 232);
        instance.button.setBounds(750, 18, 250, 70);
        instance.dealer.setBounds(88, 140, 130, 40);
        instance.pick.setBounds(336, 140, 130, 40);

        // The pick marker stays hidden until pickCard places it over a card.
        instance.pick.setVisible(false);

        return instance;
    }

    @Override
    public void resize(int width, int height) {
        button.resize(width, height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // The background is stretched over the whole group whenever its bounds change.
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
        // The marker x is 269+168*index+10; index 2 gives 615, nine units into card 2, which
        // starts at 606.
        pick.setX(269 + index * 168 + 10);
        pick.setVisible(true);
        choice_index = index;
    }

    public void showGameCard(CardInfo card) {
        // Sets card 4's face and flips it open; game_flipped then reports gameCardOpened.
        cards[4].setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
        cards[4].open();
    }

    public void setChoiceCards(CardInfo[] cards) {
        // Entry i is written to card i; a null array leaves all faces unchanged, and a fifth entry
        // would overwrite the dealer card's face.
        if (cards != null) {
            for (int i = 0; i < cards.length; i++) {
                this.cards[i].setCard(cards_atlas, cards[i].getSuit(), cards[i].getRank(), cards[i].getColor());
            }
        }
    }

    public void showChoiceCard(int index, boolean win) {
        // Listeners are cleared from all four cards first, so only the picked card's flip reports
        // choiceCardOpened.
        for (int i = 0; i < 4; i++) {
            cards[i].setCardFlippedListener(null);
        }
        cards[index].setCardFlippedListener(choice_flipped);
        cards[index].open();
        choice_index = index;

        // A win resets the board and shows the win banner. A loss shows the loss banner, makes it
        // the current message and locks the board.
        if (win) {
            info_board.resetBoard();
            you_lose.setVisible(false);
            you_win.setVisible(true);
        } else {
            you_lose.setVisible(true);
            info_board.setCurrentMessage(you_lose);
            info_board.lock(true);
        }
    }

    public void showChoiceCards() {
        for (int i = 0; i < 4; i++) {
            // The picked card is already open, so it only loses its listener and cannot report
            // choiceCardOpened a second time.
            if (i != choice_index) {
                cards[i].open();
            } else {
                cards[i].setCardFlippedListener(null);
            }
        }
        // Only one unpicked card carries all_flipped: card 3, or card 2 when card 3 was picked.
        // choiceCardsOpened therefore fires once, when that card's flip ends.
        cards[choice_index == 3 ? 2 : 3].setCardFlippedListener(all_flipped);
    }

    public void closeGameCard() {
        cards[4].close();
    }

    public void closeChoiceCards() {
        for (int i = 0; i < 4; i++) {
            // Closing must not report choiceCardsOpened, which would end the next round.
            cards[i].setCardFlippedListener(null);
            cards[i].close();
        }
        pick.setVisible(false);
        you_win.setVisible(false);
        you_lose.setVisible(false);
        info_board.lock(true);
    }

    public void setAward(int award) {
        // The label shows what a win would pay; an award of 150 shows 300.
        double_to_label.setValue(award * 2);
    }

    /**
     * One button whose label is one of three overlaid images. Each setText method leaves exactly
     * one visible, while the button's own up, down and disabled textures stay the same.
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
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(atlas.findRegion("button_exit_active"));
            style.disabled = new TextureRegionDrawable(atlas.findRegion("button_exit_inactive"));
            style.down = new TextureRegionDrawable(atlas.findRegion("button_exit_pressed"));
            style.pressedOffsetY = -1;

            RiskButton instance  = new RiskButton(style, atlas);
            // The button starts on the take label, which the first round shows.
            instance.setTextTake();
            return instance;
        }

        @Override
        public void resize(int width, int height) {

        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            // All three labels are stretched over the whole button, so switching labels needs no
            // new layout.
            super.setBounds(x, y, width, height);
            exit.setBounds(0, 0, width, height);
            take.setBounds(0, 0, width, height);
            gamble.setBounds(0, 0, width, height);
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
}
