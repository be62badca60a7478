/*
 * Builds and drives the card table for a double-or-nothing round: one dealer card in slot 4 and
 * four choice cards in slots 0 to 3, each over a shadow, plus a pick marker, a three-label button
 * and a message board. Clicks on choice cards and finished card flips are passed to a
 * RiskGreaterListener set through setListener; until one is set, every event is dropped. Instances
 * come only from newInstance, which places everything at fixed coordinates in a 1024x516 area. The
 * flip listeners are moved between cards by showChoiceCard, showChoiceCards and closeChoiceCards,
 * so at any moment only the cards meant to report a flip call back.
 */
package mobi.briderix.slots.b.robots;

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

public class RobotsRiskGroup extends Group implements Resizable {

    /**
     * Slot 0 to 3 of the chosen card, written by pickCard and showChoiceCard; showChoiceCards
     * skips it and uses it to pick the card that reports.
     */
    private int choice_index;
    /**
     * showChoiceCard attaches this to the chosen card alone, so the listener hears
     * choiceCardOpened once, when that card finishes turning over.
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
     * showChoiceCards attaches this to a single non-chosen card, and that card's flip stands for
     * all the remaining cards being open.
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
     * Fires on the dealer card's open and on its close alike; the card's state after the flip
     * decides which callback runs.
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
     * Every callback checks this for null, so clicks and flips before setListener go unreported.
     */
    private RiskGreaterGroup.RiskGreaterListener listener = null;
    private final DrawableActor background, pick, dealer;
    private final TextureAtlas cards_atlas;
    /**
     * Index i shadows card i; the shadows are added before the cards, so scene2d draws the cards
     * on top of them.
     */
    private final DrawableActor[] shadows;
    /**
     * Slots 0 to 3 are the clickable choice cards and slot 4 is the dealer card.
     */
    private final Card[] cards;
    private final RiskButton button;
    private MessageBoard info_board;
    private Group double_to;
    private TextureLabel double_to_label;
    private Message you_lose, you_win;

    /**
     * Children are added in drawing order: background, pick marker, dealer label, shadows, cards,
     * button, and the info board last, above everything else.
     */
    private RobotsRiskGroup(Texture background, TextureAtlas atlas, TextureAtlas cards) {
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);
        this.pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
        super.addActor(this.pick);
        this.dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
        super.addActor(this.dealer);
        this.cards_atlas = cards;
        this.shadows = new DrawableActor[5];
        for (int i = 0; i < this.shadows.length; i++) {
            this.shadows[i] = DrawableActor.newInstance(atlas.findRegion("shadow"));
            super.addActor(this.shadows[i]);
        }
        this.cards = new Card[] {
                Card.newInstance(this.cards_atlas),
                Card.newInstance(this.cards_atlas),
                Card.newInstance(this.cards_atlas),
                Card.newInstance(this.cards_atlas),
                Card.newInstance(this.cards_atlas)
        };
        for (int i = 0; i < this.cards.length; i++) {
            super.addActor(this.cards[i]);
        }
        // Only the four choice cards get click listeners; IntClickListener keeps i in value, so
        // the listener receives 0 to 3.
        for (int i = 0; i < 4; i++) {
            this.cards[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (listener != null) {
                        listener.choiceCardClicked(this.value);
                    }
                }
            });
        }
        // The dealer card keeps this flip listener for the group's whole life, unlike the choice
        // cards, whose listeners change each phase.
        this.cards[4].setCardFlippedListener(game_flipped);
        this.button = RiskButton.newInstance(atlas);
        super.addActor(this.button);
        this.info_board = new MessageBoard(null);
        this.info_board.setBounds(345, 97, 350, 28);
        this.double_to = new Group();
        DrawableActor double_icon = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("double_to")));
        DrawableActor q_mark = DrawableActor.newInstance(atlas.findRegion("question_mark"));
        this.double_to_label = TextureLabel.newInstance(atlas, "digit_yellow");
        this.double_to.addActor(double_icon);
        this.double_to.addActor(q_mark);
        this.double_to.addActor(double_to_label);
        // The "double to" message is the icon, the digits and a question mark; its children are
        // sized after it is added to the board, as fractions of its width and height: icon in the
        // left half, digits from 50 to 90 percent, question mark in the last 3 percent.
        Message message = new Message(1, 1);
        message.add(double_to);
        message.setMessageTime(1);
        this.info_board.add(message);
        double_to_label.setDigitSize(message.getWidth() * 0.04f, message.getHeight() * 0.9f, 0f);
        double_icon.setBounds(message.getWidth() * 0f, message.getHeight() * 0f, message.getWidth() * 0.5f, message.getHeight() * 1f);
        double_to_label.setBounds(message.getWidth() * 0.5f, message.getHeight() * 0.1f, message.getWidth() * 0.4f, message.getHeight() * 1f);
        q_mark.setBounds(message.getWidth() * 0.97f, message.getHeight() * 0f, message.getWidth() * 0.03f, message.getHeight() * 1f);
        // The win and lose messages stay on the board from the start but hidden, until
        // showChoiceCard makes one of them visible.
        this.you_lose = new Message(1, 1);
        this.you_lose.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("you_lose"))));
        this.you_lose.setMessageTime(2);
        this.info_board.add(this.you_lose);
        this.you_win = new Message(1, 1);
        this.you_win.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("you_win"))));
        this.you_win.setMessageTime(2);
        this.info_board.add(this.you_win);
        this.you_win.setVisible(false);
        this.you_lose.setVisible(false);
        this.info_board.lock(true);
        super.addActor(this.info_board);
    }

    /**
     * Fixed layout: choice card i sits at x = 270 + 175 * i (270, 445, 620, 795), and its
     * 163.5x240 shadow is 1 px to the left and 9 px below the 153x232 card; the dealer card sits
     * at x = 90 by the same rule.
     */
    public static RobotsRiskGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas cards) {
        RobotsRiskGroup instance = new RobotsRiskGroup(background, atlas, cards);
        // Goes through the setBounds override, so the background is stretched to 1024x516 as well.
        instance.setBounds(0, 0, 1024, 516);
        for (int i = 0; i < 4; i++) {
            instance.shadows[i].setBounds(269f + 175f * i, 236, 163.5f, 240f);
            instance.cards[i].setBounds(270f + 175f * i, 245f, 153f, 232f);
        }
        instance.cards[4].setBounds(90f, 245f, 153f, 232f);
        instance.shadows[4].setBounds(89f, 236, 163.5f, 240f);
        instance.button.setBounds(723, 25, 250, 60);
        instance.dealer.setBounds(113, 172, 110, 40);
        instance.pick.setBounds(336, 164, 138, 60);
        // The marker stays hidden until pickCard positions it.
        instance.pick.setVisible(false);
        return instance;
    }

    @Override
    public void resize(int width, int height) {
        this.button.resize(width, height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        this.background.setBounds(0, 0, width, height);
    }

    public RiskButton getButton() {
        return this.button;
    }

    public void setListener(RiskGreaterGroup.RiskGreaterListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the marker under the chosen slot without flipping anything, e.g. index 2 gives x = 269
     * + 350 + 10 = 629, 10 px right of that card's shadow.
     */
    public void pickCard(int index) {
        this.pick.setX(269f + 175f * index + 10);
        this.pick.setVisible(true);
        this.choice_index = index;
    }

    /**
     * Sets the dealer card's face and then turns it over; when the flip ends, game_flipped reports
     * gameCardOpened.
     */
    public void showGameCard(CardInfo card) {
        this.cards[4].setCard(this.cards_atlas, card.getSuit(), card.getRank(), card.getColor());
        this.cards[4].open();
    }

    /**
     * Entry i sets the face of card i without opening it; a null array changes nothing.
     */
    public void setChoiceCards(CardInfo[] cards) {
        if (cards != null) {
            for (int i = 0; i < cards.length; i++) {
                this.cards[i].setCard(this.cards_atlas, cards[i].getSuit(), cards[i].getRank(), cards[i].getColor());
            }
        }
    }

    /**
     * All four choice listeners are cleared first, so only the card opened here can report
     * choiceCardOpened.
     */
    public void showChoiceCard(int index, boolean win) {
        for (int i = 0; i < 4; i++) {
            this.cards[i].setCardFlippedListener(null);
        }
        this.cards[index].setCardFlippedListener(choice_flipped);
        this.cards[index].open();
        this.choice_index = index;
        // A win resets the board and shows you_win; a loss shows you_lose, makes it the current
        // message and locks the board.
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

    /**
     * Opens every choice card except the chosen one, which is already face up and loses its
     * listener so it cannot report again.
     */
    public void showChoiceCards() {
        for (int i = 0; i < 4; i++) {
            if (i == this.choice_index) {
                this.cards[i].setCardFlippedListener(null);
            } else {
                this.cards[i].open();
            }
        }
        // The reporting card is slot 3, or slot 2 when 3 is the choice, i.e. the last card opened
        // in the loop: choice 1 opens 0, 2 and 3 and card 3 reports, while choice 3 opens 0, 1 and
        // 2 and card 2 reports.
        this.cards[this.choice_index == 3 ? 2 : 3].setCardFlippedListener(all_flipped);
    }

    public void closeGameCard() {
        // Turning the dealer card back makes game_flipped report gameCardClosed.
        this.cards[4].close();
    }

    public void closeChoiceCards() {
        for (int i = 0; i < 4; i++) {
            // Closing must not report choiceCardsOpened, which would end the next round.
            this.cards[i].setCardFlippedListener(null);
            this.cards[i].close();
        }
        // Also takes the round's marker and result messages off the table.
        this.pick.setVisible(false);
        you_win.setVisible(false);
        you_lose.setVisible(false);
        info_board.lock(true);
    }

    public void setAward(int award) {
        // Shows twice the given award, e.g. 150 displays 300.
        this.double_to_label.setValue(award * 2);
    }

    /**
     * A single button whose label is one of three overlaid images, with exactly one visible;
     * newInstance starts it on the take label.
     */
    public static class RiskButton extends SoundButton implements Resizable {

        private final DrawableActor exit, take, gamble;

        private RiskButton(Button.ButtonStyle button_style, TextureAtlas atlas) {
            super(button_style);
            this.exit = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("exit")));
            this.take = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("take")));
            this.gamble = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("gamble")));
            super.addActor(this.exit);
            super.addActor(this.take);
            super.addActor(this.gamble);
        }

        public static RiskButton newInstance(TextureAtlas atlas) {
            Button.ButtonStyle button_style = new Button.ButtonStyle();
            // The button images are the same whatever the label; only the overlaid label image
            // changes.
            button_style.up = new TextureRegionDrawable(atlas.findRegion("button_exit_active"));
            button_style.disabled = new TextureRegionDrawable(atlas.findRegion("button_exit_inactive"));
            button_style.down = new TextureRegionDrawable(atlas.findRegion("button_exit_pressed"));

            // Moves the button's content 1 px down while it is pressed.
            button_style.pressedOffsetY = -1;
            RiskButton instance = new RiskButton(button_style, atlas);
            instance.setTextTake();
            return instance;
        }

        /**
         * Intentionally empty; size comes only from setBounds.
         */
        @Override
        public void resize(int width, int height) {

        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            // Each label fills the button, so it scales with the button's bounds.
            super.setBounds(x, y, width, height);
            this.exit.setBounds(0, 0, width, height);
            this.take.setBounds(0, 0, width, height);
            this.gamble.setBounds(0, 0, width, height);
        }

        /**
         * Shows the gamble label.
         */
        public void setTextRepeat() {
            this.exit.setVisible(false);
            this.take.setVisible(false);
            this.gamble.setVisible(true);
        }

        public void setTextTake() {
            this.exit.setVisible(false);
            this.take.setVisible(true);
            this.gamble.setVisible(false);
        }

        public void setTextLeave() {
            this.exit.setVisible(true);
            this.take.setVisible(false);
            this.gamble.setVisible(false);
        }
    }
}
