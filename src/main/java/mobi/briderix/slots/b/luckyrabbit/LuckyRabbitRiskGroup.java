/*
 * Draws the gamble table: a background, four clickable choice cards in a row, a dealer card at
 * index 4, a marker over the picked card, a three-state button, and a message board with a "double
 * to" amount and win and lose notices. It holds no game rules. Card clicks and flip completions go
 * to the RiskGreaterListener, which answers by calling showChoiceCard, showChoiceCards,
 * showGameCard and the close methods. Flip listeners are swapped per card so only the intended
 * flip reports. The picked card reports choiceCardOpened, one unpicked card reports
 * choiceCardsOpened, and the dealer card reports opened or closed. Layout uses fixed coordinates
 * inside the 1024x516 bounds set by newInstance.
 */
package mobi.briderix.slots.b.luckyrabbit;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;

public class LuckyRabbitRiskGroup extends Group implements Resizable {

    /**
     * Only showChoiceCard attaches this, to the picked card, so the end of that single flip
     * reports choiceCardOpened.
     */
    private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener() {

        @Override
        public void flipped() {
            if (listener != null)
                listener.choiceCardOpened();
        }
    };

    /**
     * showChoiceCards attaches this to one unpicked card, whose flip end stands for the whole
     * reveal finishing.
     */
    private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener() {

        @Override
        public void flipped() {
            if (listener != null)
                listener.choiceCardsOpened();
        }
    };

    /**
     * The dealer card keeps this listener for the group's whole life. The card's state after the
     * flip decides the callback: open means the player may pick, closed means a new dealer card
     * can be shown.
     */
    private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener() {

        @Override
        public void flipped() {
            if (listener != null)
                if (cards[4].isOpened())
                    listener.gameCardOpened();
                else
                    listener.gameCardClosed();
        }
    };

    private RiskGreaterGroup.RiskGreaterListener listener = null;
    private final DrawableActor background;
    private final DrawableActor pick;
    private final DrawableActor dealer;
    private final TextureAtlas cards_atlas;
    private final Card[] cards;
    private final RiskButton button;
    private MessageBoard info_board;
    private Group double_to;
    private TextureLabel double_to_label;
    private Message you_lose;
    private Message you_win;

    /**
     * Index 0 to 3 of the picked choice card. showChoiceCards uses it to skip that card and to
     * choose which card reports completion.
     */
    private int choice_index;

    private LuckyRabbitRiskGroup(Texture background, TextureAtlas atlas, TextureAtlas cards) {
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);
        pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
        super.addActor(pick);
        dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
        super.addActor(dealer);
        cards_atlas = cards;
        this.cards = new Card[]{
                Card.newInstance(cards_atlas),
                Card.newInstance(cards_atlas),
                Card.newInstance(cards_atlas),
                Card.newInstance(cards_atlas),
                Card.newInstance(cards_atlas),
        };
        for (int i = 0; i < this.cards.length; i++)
            super.addActor(this.cards[i]);
        // Only the four choice cards take clicks, and the dealer card at index 4 gets none. Each
        // IntClickListener keeps its loop index as value, so card i reports choiceCardClicked(i).
        for (int i = 0; i < 4; i++) {
            this.cards[i].addListener(new IntClickListener(i) {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null)
                        listener.choiceCardClicked(value);
                }
            });
        }
        this.cards[4].setCardFlippedListener(game_flipped);
        button = RiskButton.newInstance(atlas);
        super.addActor(button);
        info_board = new MessageBoard(null);
        info_board.setBounds(345, 80, 350, 28);
        double_to = new Group();
        DrawableActor _double = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("double_to")));
        DrawableActor q_mark = DrawableActor.newInstance(atlas.findRegion("question_mark"));
        double_to_label = TextureLabel.newInstance(atlas, "digit");
        double_to.addActor(_double);
        double_to.addActor(q_mark);
        double_to.addActor(double_to_label);
        Message double_message = new Message(1, 1);
        double_message.add(double_to);
        double_message.setMessageTime(1);
        info_board.add(double_message);
        // Child sizes are fractions of double_message's width and height read after it joins
        // info_board. For example, the amount spans 40% to 80% of the width and is right-aligned,
        // and the question mark sits at 87%.
        double_to_label.setDigitSize(double_message.getWidth() * 0.04f, double_message.getHeight() * 0.9f, 0);
        _double.setBounds(double_message.getWidth() * 0.07f, double_message.getHeight() * 0f, double_message.getWidth() * 0.5f, double_message.getHeight() * 1);
        double_to_label.setBounds(double_message.getWidth() * 0.4f, double_message.getHeight() * 0.1f, double_message.getWidth() * 0.4f, double_message.getHeight() * 1);
        q_mark.setBounds(double_message.getWidth() * 0.87f, double_message.getHeight() * 0f, double_message.getWidth() * 0.03f, double_message.getHeight() * 1);
        double_to_label.setAlignment(Align.right);
        you_lose = new Message(1, 1);
        you_lose.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("you_lose"))));
        you_lose.setMessageTime(2f);
        info_board.add(you_lose);
        you_win = new Message(1, 1);
        you_win.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("you_win"))));
        you_win.setMessageTime(2f);
        info_board.add(you_win);
        // Both result notices start hidden. showChoiceCard reveals one of them, and
        // closeChoiceCards hides both again.
        you_win.setVisible(false);
        you_lose.setVisible(false);
        info_board.lock(true);
        super.addActor(info_board);
    }

    public static LuckyRabbitRiskGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas cards) {
        LuckyRabbitRiskGroup instance = new LuckyRabbitRiskGroup(background, atlas, cards);
        // Choice cards sit at x = 301 + i*156, which gives 301, 457, 613 and 769, each 141 wide
        // with a 15-unit gap. The dealer card and the dealer and pick labels share x = 118.
        instance.setBounds(0, 0, 1024, 516);
        for (int i = 0; i < 4; i++)
            instance.cards[i].setBounds(301 + i * 156, 217, 141, 222);
        instance.cards[4].setBounds(118, 217, 141, 222);
        instance.button.setBounds(698, 0, 250, 140);
        instance.dealer.setBounds(118, 147, 140, 61);
        instance.pick.setBounds(118, 147, 140, 61);
        // pick shares dealer's spot only until pickCard moves it over a choice card.
        instance.pick.setVisible(false);
        return instance;
    }

    @Override
    public void resize(int width, int height) {
        // Only the button is given the new size, and RiskButton.resize ignores it, so screen size
        // leaves this layout unchanged.
        button.resize(width, height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // The background is stretched to the group's full size every time bounds change.
        background.setBounds(0, 0, width, height);
    }

    public RiskButton getButton() {
        return button;
    }

    public void setListener(RiskGreaterGroup.RiskGreaterListener listener) {
        this.listener = listener;
    }

    public void pickCard(int index) {
        // Places the marker at 300 + index*156, one unit left of the card's edge. For index 2 that
        // is 612, against a card at 613.
        pick.setX(290 + index * 156 + 10);
        pick.setVisible(true);
        choice_index = index;
    }

    public void showGameCard(CardInfo game_card) {
        // Sets the face, then flips it open. When the flip ends, game_flipped sees the card open
        // and calls gameCardOpened.
        cards[4].setCard(cards_atlas, game_card.getSuit(), game_card.getRank(), game_card.getColor());
        cards[4].open();
    }

    public void setChoiceCards(CardInfo[] choice_cards) {
        // Entries map to cards by position, so the array is expected to hold at most four. A null
        // array leaves the faces unchanged.
        if (choice_cards != null) {
            for (int i = 0; i < choice_cards.length; i++)
                cards[i].setCard(cards_atlas, choice_cards[i].getSuit(), choice_cards[i].getRank(), choice_cards[i].getColor());
        }
    }

    public void showChoiceCard(int index, boolean win) {
        // Clears every choice listener first, including an all_flipped left from a previous round,
        // so only the picked card reports.
        for (int i = 0; i < 4; i++)
            cards[i].setCardFlippedListener(null);
        cards[index].setCardFlippedListener(choice_flipped);
        cards[index].open();
        choice_index = index;
        // A win resets the board and shows the win notice. A loss jumps the board to the lose
        // notice and locks it there.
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
        // Flips every unpicked card. The picked card is already open and loses its listener, so it
        // cannot report again.
        for (int i = 0; i < 4; i++) {
            if (i == choice_index)
                cards[i].setCardFlippedListener(null);
            else
                cards[i].open();
        }
        // The highest-index unpicked card reports the end of the reveal: card 3, or card 2 when
        // card 3 was picked.
        int last_index = 3;
        if (choice_index == 3)
            last_index = 2;
        cards[last_index].setCardFlippedListener(all_flipped);
    }

    public void closeGameCard() {
        // When the flip ends, game_flipped sees the card closed and calls gameCardClosed.
        cards[4].close();
    }

    public void closeChoiceCards() {
        for (int i = 0; i < 4; i++) {
            // Closing must not report choiceCardsOpened, which would end the next round.
            cards[i].setCardFlippedListener(null);
            cards[i].close();
        }
        // Also returns the marker and result notices to their state at the start of a round, ready
        // for the next pick.
        pick.setVisible(false);
        you_win.setVisible(false);
        you_lose.setVisible(false);
        info_board.lock(true);
    }

    public void setAward(int award) {
        // Shows what a win would pay, the award times two in int arithmetic; for example, 150
        // shows 300.
        double_to_label.setValue(award * 2);
    }

    /**
     * A single button with three stacked labels. Each setText method leaves exactly one label
     * visible. The button's look and behaviour stay the same, and only the label changes.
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
            // The same three background regions serve every label. Pressing shifts the content
            // down by one unit.
            style.up = new TextureRegionDrawable(atlas.findRegion("button_exit_active"));
            style.disabled = new TextureRegionDrawable(atlas.findRegion("button_exit_inactive"));
            style.down = new TextureRegionDrawable(atlas.findRegion("button_exit_pressed"));
            style.pressedOffsetY = -1.f;
            RiskButton instance = new RiskButton(style, atlas);
            // New buttons start on the "take" label, which matches the first dealer card in load.
            instance.setTextTake();
            return instance;
        }

        @Override
        public void resize(int width, int height) {
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // All labels cover the whole button, so switching labels needs no layout change.
            exit.setBounds(0, 0, width, height);
            take.setBounds(0, 0, width, height);
            gamble.setBounds(0, 0, width, height);
        }

        /**
         * Shown after a win, when pressing starts another gamble round.
         */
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

        /**
         * Shown after a loss, when pressing returns to the slot screen.
         */
        public void setTextLeave() {
            exit.setVisible(true);
            take.setVisible(false);
            gamble.setVisible(false);
        }
    }
}
