/*
 * Draws the risk round: a background, decorations, four clickable choice cards, a fifth game card,
 * a pick marker, a win/loss frame and an action button. Beyond the last chosen index it holds no
 * game state. The owning stage drives it through show, close and pick calls and hears back through
 * one RiskGreaterListener. Card flip listeners are swapped at each stage so that only the flip
 * ending that stage reports it: the chosen card, one of the others, or the game card. Layout uses
 * fixed coordinates inside a 1024 by 516 group.
 */
package mobi.briderix.slots.b.garage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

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

public class GarageRiskGroup extends Group implements Resizable {

    /**
     * Action button whose text label always covers it; setBounds keeps the label the same size as
     * the button, and the three text setters load localized strings from Connection.
     */
    public static class RiskButton extends SoundButton implements Resizable {

        private final PixelLabel label = PixelLabel.newInstance("", "arialbd.ttf", 17, new Color(1, 1, 0.6f ,1), Align.center);

        private RiskButton(Button.ButtonStyle style) {
            super(style);
            super.addActor(label);
        }

        public static RiskButton newInstance (TextureAtlas atlas) {
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(atlas.findRegion("button_active"));
            style.disabled = new TextureRegionDrawable(atlas.findRegion("button_inactive"));
            style.down = new TextureRegionDrawable(atlas.findRegion("button_pressed"));
            // While pressed, the button content moves one pixel down.
            style.pressedOffsetY = -1;
            RiskButton instance = new RiskButton(style);
            // A new button starts with the take-money text, which matches the start of a round.
            instance.setTextTake();
            return instance;
        }

        @Override
        public void resize(int w, int h) {
            label.resize(w, h);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            label.setBounds(0, 0, width, height);
        }

        public void setTextRepeat(){
            label.setText(Connection.getString("risk_button_repeat"));
        }

        public void setTextTake(){
            label.setText(Connection.getString("risk_button_take_money"));
        }

        public void setTextLeave(){
            label.setText(Connection.getString("risk_button_leave"));
        }
    }

    /**
     * Index 0 to 3 of the chosen card; showChoiceCards skips it when opening the rest.
     */
    private int choice_index;

    /**
     * Attached only to the chosen card, so the end of its flip reports that the pick is revealed.
     */
    private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if(listener != null)
                listener.choiceCardOpened();
        }
    };

    /**
     * Attached to one of the remaining cards in showChoiceCards to report that all of them are
     * open.
     */
    private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if(listener != null)
                listener.choiceCardsOpened();
        }
    };

    /**
     * Fixed on the game card; this one listener reports both opening and closing by checking the
     * card's state after the flip.
     */
    private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if(listener != null){
                if(cards[4].isOpened())
                    listener.gameCardOpened();
                else
                    listener.gameCardClosed();

            }
        }
    };

    private RiskGreaterGroup.RiskGreaterListener listener = null;

    private final DrawableActor background;
    private final MGarage.AlkoMan climber;
    private final MGarage.MessageBoard board;
    private final DrawableActor pick;
    private final DrawableActor dealer;
    private final TextureAtlas cards_atlas;
    private final Card[] cards;
    private final RiskMonkeyGroup.MessageFrame frame;
    private final RiskButton button;

    private GarageRiskGroup(Texture background, TextureAtlas atlas, TextureAtlas cards, TextureAtlas ani){
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);

        climber = MGarage.AlkoMan.newInstance(ani);
        super.addActor(climber);

        board = MGarage.MessageBoard.newInstance(ani, true);
        super.addActor(board);

        pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
        super.addActor(pick);

        dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
        super.addActor(dealer);

        cards_atlas = cards;

        // Indices 0 to 3 are the choice cards, index 4 is the game card.
        this.cards = new Card[]{Card.newInstance(cards_atlas), Card.newInstance(cards_atlas), Card.newInstance(cards_atlas),
                Card.newInstance(cards_atlas), Card.newInstance(cards_atlas)};
        for(int i = 0; i < this.cards.length; i++)
            super.addActor(this.cards[i]);

        // Only the four choice cards get click listeners; each one passes its own index to
        // choiceCardClicked.
        for(int i = 0; i < 4; i++)
            this.cards[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(listener != null)
                        listener.choiceCardClicked(value);
                }
            });
        this.cards[4].setCardFlippedListener(game_flipped);

        frame = RiskMonkeyGroup.MessageFrame.newInstance(atlas);
        super.addActor(frame);

        button = RiskButton.newInstance(atlas);
        super.addActor(button);
    }

    public static GarageRiskGroup newInstance (Texture background, TextureAtlas atlas, TextureAtlas cards, TextureAtlas ani){
        GarageRiskGroup instance = new GarageRiskGroup(background, atlas, cards, ani);

        // Choice cards step 146 pixels apart from x 320, so card 2 starts at 612; the game card
        // sits to their left at x 160.
        instance.setBounds(0, 0, 1024, 516);
        for(int i = 0; i < 4; i++)
            instance.cards[i].setBounds(320 + i * 146, 216, 134, 203);
        instance.cards[4].setBounds(160, 216, 134, 203);
        instance.climber.setBounds(753, 70, 270, 130);
        instance.board.setBounds(70, 10, 200, 85);
        instance.button.setBounds(760, 5, 200, 97);
        instance.frame.setBounds(700, 150, 240, 110);
        instance.dealer.setBounds(178, 170, 102, 44);
        instance.pick.setBounds(336, 170, 102, 44);
        // The pick marker stays hidden until a card is chosen.
        instance.pick.setVisible(false);
        instance.frame.setFlipX(true);

        return instance;
    }

    @Override
    public void resize(int w, int h) {
        // Resize reaches only these three children.
        button.resize(w, h);
        board.resize(w, h);
        frame.resize(w, h);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // The background is stretched to the full group size.
        background.setBounds(0, 0, width, height);
    }

    public RiskButton getButton() {
        return button;
    }

    public void setListener(RiskGreaterGroup.RiskGreaterListener listener) {
        this.listener = listener;
    }

    public void pickCard(int index){
        // Puts the marker 16 pixels right of the chosen card's left edge: index 2 gives 336 + 292
        // = 628, against the card starting at 612.
        pick.setX(336 + index * 146);
        pick.setVisible(true);
        choice_index = index;
    }

    public void showGameCard(CardInfo card){
        // Sets the suit, rank and color from the server data and flips the card face up; the end
        // of the flip goes to game_flipped.
        cards[4].setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
        cards[4].open();
    }

    public void setChoiceCards(CardInfo[] cards){
        // Null input leaves the cards unchanged; entry i goes to card i, so the array is read in
        // card order.
        if(cards != null)
            for(int i = 0; i < cards.length; i++)
                this.cards[i].setCard(cards_atlas, cards[i].getSuit(), cards[i].getRank(), cards[i].getColor());
    }

    public void showChoiceCard(int index, boolean win){
        // Listeners left from an earlier stage are removed so that only the chosen card reports
        // its flip.
        for(int i = 0; i < 4; i++)
            this.cards[i].setCardFlippedListener(null);
        cards[index].setCardFlippedListener(choice_flipped);
        cards[index].open();
        this.choice_index = index;
        if(win)
            frame.showWin();
        else
            frame.showLoss();
    }

    public void showChoiceCards(){
        // The chosen card is already open; its listener is removed so that it does not report
        // again.
        for(int i = 0; i < 4; i++)
            if(i != choice_index)
                cards[i].open();
            else
                cards[i].setCardFlippedListener(null);
        // Only one of the opened cards reports completion: card 3, or card 2 when the player chose
        // card 3.
        cards[choice_index == 3 ? 2 : 3].setCardFlippedListener(all_flipped);
    }

    public void closeGameCard(){
        cards[4].close();
    }

    /**
     * Resets the choice row for a new round: no listeners, cards face down, marker and frame
     * hidden.
     */
    public void closeChoiceCards(){
        for(int i = 0; i < 4; i++) {
            cards[i].setCardFlippedListener(null);
            cards[i].close();
        }
        pick.setVisible(false);
        frame.hide();
    }

    public void setAward(int award){
        // The board shows twice the current award; for example, an award of 50 shows 100.
        board.showDoubleTo(award * 2);
    }
}
