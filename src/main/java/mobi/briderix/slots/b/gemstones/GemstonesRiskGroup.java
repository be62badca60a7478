/*
 * Draws and lays out the gamble screen as one scene2d group: background, previous-card strip,
 * central card, red and black buttons, a main button with three swappable captions, a bet and win
 * board, and a round counter. newInstance places every part at fixed coordinates within a 1024 by
 * 516 area. The owning screen attaches click listeners through the getters and registers a
 * RiskColorListener. showGameCard and closeGameCard flip the central card, and a one-shot flip
 * listener reports the end of the flip to that RiskColorListener.
 */
package mobi.briderix.slots.b.gemstones;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.enums.CardRank;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class GemstonesRiskGroup extends Group implements Resizable {

    /**
     * A button carrying three caption images stacked over its whole area. Each setText method
     * leaves exactly one of them visible.
     */
    public static class RiskButton extends SoundButton {

        private DrawableActor label_exit;
        private DrawableActor label_take;
        private DrawableActor label_gamble;

        private RiskButton(final Button.ButtonStyle style, final TextureAtlas atlas) {
            super(style);

            label_exit = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("exit")));
            label_take = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("take")));
            label_gamble = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("gamble")));

            super.addActor(label_exit);
            super.addActor(label_take);
            super.addActor(label_gamble);
        }

        public static RiskButton newInstance(final TextureAtlas atlas) {
            final Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(atlas.findRegion("button_active"));
            style.down = new TextureRegionDrawable(atlas.findRegion("button_pressed"));
            style.disabled = new TextureRegionDrawable(atlas.findRegion("button_inactive"));

            final RiskButton instance = new RiskButton(style, atlas);

            // The captions are sized to whatever size the button has right after construction. The
            // setBounds override keeps them matching on every later resize.
            instance.label_exit.setBounds(0, 0, instance.getWidth(), instance.getHeight());
            instance.label_take.setBounds(0, 0, instance.getWidth(), instance.getHeight());
            instance.label_gamble.setBounds(0, 0, instance.getWidth(), instance.getHeight());

            return instance;
        }

        public void setTextRepeat() {
            label_exit.setVisible(false);
            label_gamble.setVisible(true);
            label_take.setVisible(false);
        }

        public void setTextTake() {
            label_exit.setVisible(false);
            label_gamble.setVisible(false);
            label_take.setVisible(true);
        }

        public void setTextOver() {
            label_exit.setVisible(true);
            label_gamble.setVisible(false);
            label_take.setVisible(false);
        }

        @Override
        public void setBounds(final float x, final float y, final float width, final float height) {
            super.setBounds(x, y, width, height);

            label_exit.setBounds(0, 0, getWidth(), getHeight());
            label_take.setBounds(0, 0, getWidth(), getHeight());
            label_gamble.setBounds(0, 0, getWidth(), getHeight());
        }

    }

    /**
     * Keeps the regions of up to six recent cards, oldest first, and draws them as an overlapping
     * row.
     */
    public static class PreviousCards extends Group {
        private final int MAX_CARDS_NUMBER = 6;
        private float[] CARD_SIZE = {0, 0};

        private TextureAtlas cardsAtlas;
        private ArrayList<TextureRegion> cards;

        public PreviousCards(final TextureAtlas cards) {
            cardsAtlas = cards;
            this.cards = new ArrayList<>();
        }

        /**
         * Once the list is full, the oldest entry is dropped before adding. The region name is
         * "card_", the rank's lower string, "_", then the colour for a joker or the suit for any
         * other rank.
         */
        public void addCard(final CardInfo newCard) {
            while (cards.size() >= MAX_CARDS_NUMBER) cards.remove(0);

            String rank = newCard.getRank().toLowerString();
            StringBuilder builder = new StringBuilder();
            builder.append("card_");

            if (rank == CardRank.JOKER.toLowerString()) {
                builder.append(rank);
                builder.append("_");
                builder.append(newCard.getColor().toLowerString());
            } else {
                builder.append(rank);
                builder.append("_");
                builder.append(newCard.getSuit().toLowerString());
            }

            cards.add(cardsAtlas.findRegion(builder.toString()));
        }

        /**
         * The list is cleared and the array is added in order under the same six-card cap. With
         * eight cards, only array entries 2 to 7 remain.
         */
        public void setCards(final CardInfo[] cards) {
            while (this.cards.size() > 0) this.cards.remove(0);

            for (int cur_card = 0; cur_card < cards.length; cur_card++) {
                while (this.cards.size() >= MAX_CARDS_NUMBER) this.cards.remove(0);

                String rank = cards[cur_card].getRank().toLowerString();
                StringBuilder builder = new StringBuilder();
                builder.append("card_");

                if (rank == CardRank.JOKER.toLowerString()) {
                    builder.append(rank);
                    builder.append("_");
                    builder.append(cards[cur_card].getColor().toLowerString());
                } else {
                    builder.append(rank);
                    builder.append("_");
                    builder.append(cards[cur_card].getSuit().toLowerString());
                }

                this.cards.add(cardsAtlas.findRegion(builder.toString()));
            }
        }

        public void setCardSize(final float width, final float height) {
            CARD_SIZE[0] = width;
            CARD_SIZE[1] = height;
        }

        @Override
        public void setBounds(final float x, final float y, final float width, final float height) {
            super.setBounds(x, y, width, height);
        }

        @Override
        public void draw(final Batch batch, final float parentAlpha) {
            super.draw(batch, parentAlpha);

            if (super.isVisible() && cards.size() > 0) {
                // The spacing spreads the cards so the last one ends within the group's width.
                // With a width of 250, a card width of 105 and six cards, the step is 145 / 6 ≈
                // 24.2, and the last card's left edge sits at about 120.8. A single card gets step
                // 145 and is drawn at the left edge. Later cards in the list are drawn over
                // earlier ones.
                final float step = (super.getWidth() - CARD_SIZE[0]) / cards.size();
                for (int cur_card = 0; cur_card < cards.size(); cur_card++)
                    batch.draw(cards.get(cur_card), cur_card * step + super.getX(), super.getY(), CARD_SIZE[0], CARD_SIZE[1]);
            }
        }
    }

    /**
     * A colour choice button; the colour only selects the "red" or "black" prefix of its three
     * state regions, with red as the default.
     */
    public static class ColoredButton extends SoundButton {

        public static enum Color {
            RED, BLACK
        }

        private ColoredButton(final Button.ButtonStyle style, final TextureAtlas atlas, final Color color) {
            super(style);
        }

        public static ColoredButton newInstance(final TextureAtlas atlas, final Color color) {
            final Button.ButtonStyle style = new Button.ButtonStyle();
            String color_name = "red";

            if (color == Color.BLACK)
                color_name = "black";

            style.up = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage(color_name + "_active")));
            style.down = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage(color_name + "_pressed")));
            style.disabled = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage(color_name + "_inactive")));

            final ColoredButton instance = new ColoredButton(style, atlas, color);


            return instance;
        }

        @Override
        public void setBounds(final float x, final float y, final float width, final float height) {
            super.setBounds(x, y, width, height);
        }
    }

    /**
     * Callbacks for the end of the central card's open and close flips.
     */
    public interface RiskColorListener
    {
        void gameCardOpened();
        void gameCardClosed();
    }

    private DrawableActor previous_cards;

    /**
     * Each flip listener detaches itself before notifying, so the callback runs once per flip.
     * With no RiskColorListener set, nothing is reported and the flip listener stays attached.
     */
    private final Card.CardFlippedListener open_listener = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if(listener != null) {
                card.setCardFlippedListener(null);
                listener.gameCardOpened();
            }
        }
    };

    private final Card.CardFlippedListener close_listener = new Card.CardFlippedListener() {
        @Override
        public void flipped() {
            if(listener != null) {
                card.setCardFlippedListener(null);
                listener.gameCardClosed();
            }
        }
    };

    /**
     * Group bounds are set first so the background is stretched to 1024 by 516. The children are
     * then placed in the same design coordinates.
     */
    public static GemstonesRiskGroup newInstance(final Texture background, final TextureAtlas cards_atlas, final TextureAtlas atlas) {
        final GemstonesRiskGroup instance = new GemstonesRiskGroup(background, cards_atlas, atlas);

        instance.setBounds(0, 0, 1024, 516);
        instance.prev_cards.setBounds(20, 330, 250, 160);
        instance.card.setBounds(403, 40, 212, 323);
        instance.red_button.setBounds(70, 90, 270, 160);
        instance.black_button.setBounds(688, 90, 270, 160);
        instance.main_button.setBounds(810, 360, 180, 108);
        instance.info_board.setBounds(284, 429, 450, 70);
        instance.round.setBounds(435, 387, 110, 28);
        instance.round_label.setBounds(549, 389, 50, 28);

        return instance;
    }

    private final ColoredButton red_button;
    private final ColoredButton black_button;

    private final DrawableActor background;

    private final TextureAtlas atlas;
    private final TextureAtlas cards_atlas;

    private PreviousCards prev_cards;


    private Card card;
    private RiskButton main_button;
    private TextureLabel total_bet_label;
    private TextureLabel total_win_label;
    private GemstonesRiskInfoBoard info_board;
    private DrawableActor round;
    private TextureLabel round_label;

    private RiskColorListener listener = null;

    /**
     * The order of addActor calls is the draw order: background, history strip, card, colour
     * buttons, main button, info board, round image, then round counter.
     */
    private GemstonesRiskGroup(final Texture background, final TextureAtlas cards_atlas, final TextureAtlas atlas) {
        this.atlas = atlas;
        this.cards_atlas = cards_atlas;
        this.background = DrawableActor.newInstance(background);
        super.addActor(this.background);

        red_button = ColoredButton.newInstance(atlas, ColoredButton.Color.RED);
        black_button = ColoredButton.newInstance(atlas, ColoredButton.Color.BLACK);

        prev_cards = new PreviousCards(cards_atlas);

        super.addActor(prev_cards);
        // 105 by 160 matches the strip's 160-pixel height set in newInstance.
        prev_cards.setCardSize(105, 160);

        card = Card.newInstance(cards_atlas);
        main_button = RiskButton.newInstance(atlas);

        main_button.setTextTake();
        super.addActor(card);
        super.addActor(black_button);
        super.addActor(red_button);
        super.addActor(main_button);

        // The bet and win labels become children of the info board, so their bounds are relative
        // to the board, 7 pixels above its bottom. The bet value is set once, from the connection,
        // when the group is built.
        total_bet_label = TextureLabel.newInstance(atlas, "digit_yellow");
        total_bet_label.setDigitSize(30, 55, 0);
        total_bet_label.setValue(Connection.getInstance().getTotalBet());
        total_bet_label.setAlignment(Align.right);
        total_bet_label.setDebugMode(false);
        total_bet_label.setBounds(25, 7, 180, 30);

        total_win_label = TextureLabel.newInstance(atlas, "digit_yellow");
        total_win_label.setDigitSize(30, 55, 0);
        total_win_label.setAlignment(Align.right);
        total_win_label.setValue(Connection.getInstance().getAward());
        total_win_label.setDebugMode(false);
        total_win_label.setBounds(255, 7, 180, 30);

        info_board = new GemstonesRiskInfoBoard(atlas.findRegion(Connection.getTextureLanguage("info")), total_win_label, total_bet_label);

        super.addActor(info_board);

        round = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("round")));
        super.addActor(round);

        round_label = TextureLabel.newInstance(atlas, "digit_white");
        round_label.setDigitSize(17, 24, 0);
        // The round counter starts at 1; nextRound adds one to the shown value.
        round_label.setValue(1);
        super.addActor(round_label);
    }

    public void setTextRiskRules() {

    }

    public void setRiskWin(){
        main_button.setTextRepeat();
    }

    public void setRiskLose(){
        main_button.setTextOver();
    }

    public void setColorButtonsDisabled(final boolean disabled) {
        black_button.setDisabled(disabled);
        red_button.setDisabled(disabled);
    }

    public void setAward(final int award) {
        total_win_label.setValue(award);
    }

    /**
     * The card face is set before the open check. If the card is already face up, only its face
     * changes, no flip runs and no callback fires. A non-positive award zeroes the win label while
     * the card is still flipping.
     */
    public void showGameCard(final CardInfo card) {
        this.card.setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());

        if(!this.card.isOpened()) {
            this.card.setCardFlippedListener(open_listener);
            this.card.open();

            if(Connection.getInstance().getAward() <= 0) {
                total_win_label.setValue(0);
            }
        }
    }

    /**
     * Only a face-up card is flipped, so close_listener is armed only when a flip actually starts.
     */
    public void closeGameCard() {
        if(card.isOpened()) {
            card.setCardFlippedListener(close_listener);
            card.close();
        }
    }

    /**
     * A null array leaves the shown history as it was.
     */
    public void setLastCards(final CardInfo[] cards) {
        if(cards != null) {
            prev_cards.setCards(cards);
        }
    }

    public void setListener(final RiskColorListener new_listener) {
        listener = new_listener;
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void resize(final int width, final int height) { }

    @Override
    public void setBounds(final float x, final float y, final float width, final float height) {
        super.setBounds(x, y, width, height);
        // The background always fills the group's own area.
        background.setBounds(0, 0, width, height);
    }

    public RiskButton getButton() { return main_button; }

    public static class GemstonesRiskInfoBoard extends Group {

        private TextureRegion background;

        private TextureLabel total_bet;
        private TextureLabel total_win;

        /**
         * The board draws its region stretched to its own bounds, behind the two labels it holds
         * as children, and draws nothing while it is hidden.
         */
        public GemstonesRiskInfoBoard(final TextureRegion back, final TextureLabel tot_win, final TextureLabel tot_bet) {
            background = back;
            total_bet = tot_bet;
            total_win = tot_win;

            super.addActor(total_bet);
            super.addActor(total_win);
        }

        @Override
        public void draw(final Batch batch, final float parentAlpha) {
            if(super.isVisible()) {
                batch.draw(background, super.getX(), super.getY(), super.getWidth(), super.getHeight());
                super.draw(batch, parentAlpha);
            }
        }
    }

    public ColoredButton getRedButton() { return red_button; }

    public ColoredButton getBlackButton() { return black_button; }

    /**
     * The next round number is read back from the label itself, so the label is the only store of
     * the count.
     */
    public void nextRound() {
        round_label.setValue(round_label.getValue() + 1);
    }
}
