/*
 * A card-guessing risk screen. It shows one dealer card (slot 4) beside four choice cards (slots
 * 0–3), along with decorative animations, a message board, a result frame and an action button.
 * Player clicks and finished card flips are passed to a single RiskGreaterListener. The caller
 * drives each round: set the faces, open the dealer card, then call pickCard/showChoiceCard with
 * the clicked index, then showChoiceCards. showChoiceCards relies on choice_index from the earlier
 * calls. closeChoiceCards and closeGameCard reset the table for the next round.
 */
package mobi.briderix.slots.b.fruitcocktail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.crazymonkey.RiskMonkeyGroup;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.ui.RiskGreaterGroup;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;

public class FruitRiskGroup extends Group implements Resizable {
    private final DrawableActor background;
    private final MFruitCocktail.MeltingIce ice;
    private final MFruitCocktail.Strawberry strawberry;
    private final MFruitCocktail.MessageBoard board;
    private final DrawableActor pick, dealer;
    private final TextureAtlas cards_atlas;
    private final Card[] cards;
    private final RiskMonkeyGroup.MessageFrame frame;
    private final RiskButton button;
    private int choice_index;
    /**
     * Attached only to the player's chosen card by showChoiceCard, so choiceCardOpened fires once
     * that card's flip completes.
     */
    private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if(listener != null) listener.choiceCardOpened();
        }
    };
    /**
     * Attached by showChoiceCards to one card that is not the chosen one. Its flip completing is
     * reported as all the remaining choice cards being open.
     */
    private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if(listener != null) listener.choiceCardsOpened();
        }
    };
    /**
     * Stays on the dealer card for its whole life. It checks isOpened after each flip, so both
     * opening and closing report to the listener.
     */
    private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if(listener != null) {
                if(cards[4].isOpened() == true)
                    listener.gameCardOpened();
                else
                    listener.gameCardClosed();
            }
        }
    };
    private RiskGreaterGroup.RiskGreaterListener listener = null;

    /**
     * Private; use newInstance, which also lays out the children. Actors are added in drawing
     * order, so the background is at the back and the frame and button are on top.
     */
    private FruitRiskGroup(Texture background, TextureAtlas atlas, TextureAtlas cards, TextureAtlas ani) {
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);
        this.ice = MFruitCocktail.MeltingIce.newInstance(ani);
        super.addActor(this.ice);
        this.strawberry = MFruitCocktail.Strawberry.newInstance(ani);
        super.addActor(this.strawberry);
        this.board = MFruitCocktail.MessageBoard.newInstance(ani, true);
        super.addActor(this.board);
        this.pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
        super.addActor(this.pick);
        this.dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
        super.addActor(this.dealer);

        this.cards_atlas = cards;
        this.cards = new Card[] {
            Card.newInstance(this.cards_atlas), Card.newInstance(this.cards_atlas),
            Card.newInstance(this.cards_atlas), Card.newInstance(this.cards_atlas),
            Card.newInstance(this.cards_atlas),
        };
        for(int i = 0; i < this.cards.length; i ++) super.addActor(this.cards[i]);
        // Only the four choice cards are clickable. IntClickListener carries the slot in value, so
        // the listener receives 0–3.
        for(int i = 0; i < 4; i ++) {
            this.cards[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(listener != null) listener.choiceCardClicked(value);
                }
            });
        }
        this.cards[4].setCardFlippedListener(game_flipped);

        this.frame = RiskMonkeyGroup.MessageFrame.newInstance(atlas);
        super.addActor(this.frame);
        this.button = RiskButton.newInstance(atlas);
        super.addActor(this.button);
    }

    public static FruitRiskGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas cards, TextureAtlas ani) {
        FruitRiskGroup instance = new FruitRiskGroup(background, atlas, cards, ani);
        // This goes through the overridden setBounds, which also stretches the background to
        // 1024x516.
        instance.setBounds(0.0f, 0.0f, 1024.0f, 516.0f);
        // Choice cards are spaced 147 apart. For example, slot 2 sits at x = 315 + 2 * 147 = 609.
        for(int i = 0; i < 4; i ++) instance.cards[i].setBounds(315.0f + 147.0f * i, 223.0f, 134.0f, 203.0f);
        instance.cards[4].setBounds(160.0f, 223.0f, 134.0f, 203.0f);
        instance.strawberry.setBounds(550.0f, 25.0f, 210.0f, 140.0f);
        instance.ice.setBounds(330.0f, 20.0f, 140.0f, 110.0f);
        instance.board.setBounds(30.0f, 27.0f, 200.0f, 80.0f);
        instance.button.setBounds(800.0f, 20.0f, 200.0f, 100.0f);
        instance.frame.setBounds(380.0f, 130.0f, 240.0f, 110.0f);
        instance.dealer.setBounds(178.0f, 170.0f, 102.0f, 44.0f);
        instance.pick.setBounds(336.0f, 170.0f, 102.0f, 44.0f);
        // The pick marker stays hidden until pickCard places it.
        instance.pick.setVisible(false);
        instance.frame.setFlipX(true);
        return instance;
    }

    @Override
    public void resize(int width, int height) {
        // Only children with text need resizing. The other actors are left unchanged.
        button.resize(width, height);
        board.resize(width, height);
        frame.resize(width, height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        background.setBounds(0.0f, 0.0f, width, height);
    }

    public RiskButton getButton() { return button; }

    public void setListener(RiskGreaterGroup.RiskGreaterListener listener) {
        this.listener = listener;
    }

    public void pickCard(int index) {
        // The marker sits 16 to the right of its card's left edge. For slot 1, the card is at 462
        // and the marker at 331 + 147 = 478.
        pick.setX(331.0f + index * 147.0f);
        pick.setVisible(true);
        choice_index = index;
    }

    public void showGameCard(CardInfo card) {
        cards[4].setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
        cards[4].open();
    }

    public void setChoiceCards(CardInfo[] cards) {
        // A null array leaves the faces unchanged. Entries fill the card slots in order, starting
        // from slot 0.
        if(cards == null) return;
        for(int i = 0; i < cards.length; i ++)
            this.cards[i].setCard(cards_atlas, cards[i].getSuit(), cards[i].getRank(), cards[i].getColor());
    }

    public void showChoiceCard(int index, boolean win) {
        // All choice listeners are cleared first, so only the chosen card reports, even if a
        // previous round left a listener attached.
        for(int i = 0; i < 4; i ++) this.cards[i].setCardFlippedListener(null);
        cards[index].setCardFlippedListener(choice_flipped);
        cards[index].open();
        choice_index = index;
        // The frame shows the outcome as soon as the flip starts, without waiting for it to
        // finish.
        if(win == true) frame.showWin();
        else
            frame.showLoss();
    }

    public void showChoiceCards() {
        for(int i = 0; i < 4; i ++) {
            // The chosen card is already open. Its listener is removed so choiceCardOpened is not
            // raised a second time.
            if(i == choice_index)
                this.cards[i].setCardFlippedListener(null);
            else
                this.cards[i].open();
        }
        // This picks a card other than the chosen one to carry all_flipped: slot 3 when the choice
        // is 0–2, otherwise slot 2. For example, choice 3 gives slot 2, and choice 1 gives slot 3.
        int unopened = choice_index == 3 ? 2 : 3;
        this.cards[unopened].setCardFlippedListener(all_flipped);
    }

    public void closeGameCard() {
        cards[4].close();
    }

    public void closeChoiceCards() {
        // Listeners are removed before closing, so the closing flips raise no choice callbacks.
        // The dealer card is closed separately by closeGameCard, and its flip then reports
        // gameCardClosed.
        for(int i = 0; i < 4; i ++) {
            this.cards[i].setCardFlippedListener(null);
            this.cards[i].close();
        }
        pick.setVisible(false);
        frame.hide();
    }

    public void setAward(int award) {
        // The board shows the amount the award would double to. An award of 50 displays 100.
        board.showDoubleTo(award * 2);
    }

    /**
     * Sound button with a label filling its area. The three setText methods switch its caption,
     * and the caption starts as the take-money text.
     */
    public static class RiskButton extends SoundButton implements Resizable {
        private final PixelLabel label;


        private RiskButton(Button.ButtonStyle style) {
            super(style);
            label = PixelLabel.newInstance("",  "arialbd.ttf", 20.0f, new Color(1.0f, 1.0f, 0.6f, 1.0f), 1);
            super.addActor(this.label);
        }

        public static RiskButton newInstance(TextureAtlas atlas) {
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(atlas.findRegion("button_active"));
            style.disabled = new TextureRegionDrawable(atlas.findRegion("button_inactive"));
            style.down = new TextureRegionDrawable(atlas.findRegion("button_pressed"));
            // While pressed, the button face drops by one pixel.
            style.pressedOffsetY = -1.0f;

            RiskButton instance = new RiskButton(style);
            instance.setTextTake();
            return instance;
        }

        @Override
        public void resize(int width, int height) {
            this.label.resize(width, height);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // The label covers the whole button so its text is positioned across the full button
            // area.
            this.label.setBounds(0.0f, 0.0f, width, height);
        }

        public void setTextRepeat() { label.setText(Connection.getString("risk_button_repeat")); }

        public void setTextTake() { label.setText(Connection.getString("risk_button_take_money")); }

        public void setTextLeave() { label.setText(Connection.getString("risk_button_leave")); }
    }
}
