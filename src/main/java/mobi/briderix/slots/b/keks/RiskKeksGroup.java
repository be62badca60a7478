/*
 * Draws the Keks double-up table and turns its card flips into listener calls. Five Card actors
 * live in one array: indexes 0 to 3 are the clickable choice cards in a row, and index 4 is the
 * dealer card. Clicks on choice cards and the ends of flip animations are reported to the
 * RiskGreaterListener given to setListener. Which call a flip ends in is decided by swapping
 * Card.CardFlippedListener objects on the cards just before they are opened. The group also holds
 * the message board, the granny and cat animations, a risk step counter and the action button,
 * laid out at fixed positions in a 1024 by 516 area.
 */
package mobi.briderix.slots.b.keks;

import com.badlogic.gdx.graphics.Color;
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
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class RiskKeksGroup extends Group implements Resizable {

    /**
     * The choice card picked last; showChoiceCards skips it.
     */
    private int choice_index;

	/**
	 * Put only on the chosen card, so its flip reports choiceCardOpened.
	 */
	private Card.CardFlippedListener choice_flipped = new Card.CardFlippedListener() {

		public void flipped() {
			if (listener != null) listener.choiceCardOpened();
		}

	};

	/**
	 * Put on one remaining card by showChoiceCards, so its flip marks all choice cards as open.
	 */
	private Card.CardFlippedListener all_flipped = new Card.CardFlippedListener() {

		public void flipped() {
			if (listener != null) listener.choiceCardsOpened();
		}

	};

	/**
	 * Always set on the dealer card; the card's state after the flip tells an opening flip from a
	 * closing one.
	 */
	private Card.CardFlippedListener game_flipped = new Card.CardFlippedListener() {

		public void flipped() {
			if (listener != null)
				if (cards[4].isOpened()) listener.gameCardOpened();
				else listener.gameCardClosed();
		}

	};

	private RiskGreaterGroup.RiskGreaterListener listener = null;

	private final DrawableActor background;
	private final Card[] cards;

	private final TextureAtlas cards_atlas;

	private final DrawableActor pick;
	private final DrawableActor dealer;

	private final MKeks.MessageBoard board;
	private final MKeks.GrannyAnimation granny_animation;
	private final MKeks.CatAnimation cat_animation;
	private final RiskButton button;
	
	private final RiskStep risk_step;
	
	private RiskKeksGroup(Texture background, TextureAtlas atlas,
                          TextureAtlas atlas_cards, TextureAtlas atlas_board,
                          TextureAtlas atlas_granny, TextureAtlas atlas_cat) {

		this.background = DrawableActor.newInstance(background);
		super.addActor(this.background);

		board = MKeks.MessageBoard.newInstance(atlas_board);
		super.addActor(board);

		cat_animation = MKeks.CatAnimation.newInstance(atlas_cat);
		addActor(cat_animation);

		granny_animation = MKeks.GrannyAnimation.newInstance(atlas_granny, cat_animation);
		granny_animation.setRisk(true);
		addActor(granny_animation);

		risk_step = RiskStep.newInstance(atlas);
		addActor(risk_step);

		this.cards_atlas = atlas_cards;

		// Indexes 0 to 3 are the choice cards; index 4 is the dealer card.
		cards = new Card[] { Card.newInstance(this.cards_atlas),
							 Card.newInstance(this.cards_atlas),
							 Card.newInstance(this.cards_atlas),
							 Card.newInstance(this.cards_atlas),
							 Card.newInstance(this.cards_atlas)};

		// The cards are added after the board and animations so they draw above them; the pick and
		// dealer labels come next and the button last.
		for (int index = 0; index < cards.length; index++) super.addActor(cards[index]);

		pick = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("pick")));
		super.addActor(pick);

		dealer = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("dealer")));
		super.addActor(dealer);
		
		// Only the four choice cards are clickable, and each listener carries its own index as
		// value.
		for (int index = 0; index < 4; ++index) {
			cards[index].addListener(new IntClickListener(index) {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (listener != null) listener.choiceCardClicked(value);
				}

			});
		}

		// The pick label stays hidden until pickCard places it.
		pick.setVisible(false);
		cards[4].setCardFlippedListener(game_flipped);

		button = RiskButton.newInstance(atlas);
		super.addActor(button);
	}

	public static RiskKeksGroup newInstance(Texture background, TextureAtlas atlas,
                                            TextureAtlas atlas_cards, TextureAtlas atlas_board,
                                            TextureAtlas atlas_granny, TextureAtlas atlas_cat) {
		final RiskKeksGroup instance = new RiskKeksGroup(background, atlas, atlas_cards,
                atlas_board, atlas_granny, atlas_cat);
		// Fixed layout: choice card i sits at x = 312 + 146i, so card 3 is at 750, while the
		// dealer card stands apart at 145.
		instance.setBounds(0, 0, 1024, 516);

		for (int i = 0; i < 4; i++)
			instance.cards[i].setBounds(312 + (146 * i), 232, 138, 209);

		instance.cards[4].setBounds(145, 233, 138, 209);

        instance.risk_step.setBounds(383, 464 , 258, 27);

		instance.granny_animation.setBounds(80f, 10f, 120f, 180f);
		instance.cat_animation.setBounds(208f, 67f, 65f, 63f);

		instance.board.setBounds(424, 35, 175f, 115f);

		instance.button.setBounds(780, 20, 210, 100);

		instance.dealer.setBounds(166, 191, 105, 36);
		instance.pick.setBounds(328, 191, 105, 36);

		return instance;
	}

	@Override
	public void resize(int width, int height) {
		board.resize(width, height);
		button.resize(width, height);
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		// The background is stretched over the whole group whenever the group's bounds change.
		super.setBounds(x, y, width, height);

		background.setBounds(0, 0, width, height);
	}

	public RiskButton getButton() {
		return button;
	}

	public void setListener(RiskGreaterGroup.RiskGreaterListener listener) {
		this.listener = listener;
	}

	/**
	 * Moves the pick label over the chosen card at x = 328 + 146 * index, 16 right of that card's
	 * left edge; for example, index 2 gives 620, over the card at 604.
	 */
	public void pickCard(int index) {
		this.pick.setX(328 + index * 146);
		this.pick.setVisible(true);
		this.choice_index = index;
	}

	public void showGameCard(CardInfo card) {
		this.cards[4].setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
		this.cards[4].open();
	}

	/**
	 * Copies faces into this.cards in order from index 0; a null array changes nothing.
	 */
	public void setChoiceCards(CardInfo[] cards) {
        if(cards != null) {
            for (int i = 0; i < cards.length; i++) {
                this.cards[i].setCard(cards_atlas, cards[i].getSuit(), cards[i].getRank(), cards[i].getColor());
            }
        }
	}

	/**
	 * Flips the chosen card and shows the result message at once; a loss also plays the granny
	 * chagrin animation.
	 */
	public void showChoiceCard(int index, boolean win) {
		// Every choice card listener is cleared first, so only the chosen card's flip fires
		// choiceCardOpened.
		for (int i = 0; i < 4; i++) this.cards[i].setCardFlippedListener(null);

		this.cards[index].setCardFlippedListener(choice_flipped);
		this.cards[index].open();
		this.choice_index = index;

		if (win) board.showWin();
		else {
			board.showLoss();
			granny_animation.showGrannyChagrin();
		}
	}

	/**
	 * Opens the three cards that were not chosen and clears the chosen card's listener.
	 */
	public void showChoiceCards() {
		for (int i = 0; i < 4; i++) {
			if (i != choice_index) this.cards[i].open();
			else this.cards[i].setCardFlippedListener(null);
		}

		// The all-opened listener goes on the highest-index card being opened: card 3, or card 2
		// when card 3 was the pick; for example, a pick of 1 opens cards 0, 2 and 3 and listens on
		// 3.
		this.cards[choice_index == 3 ? 2 : 3].setCardFlippedListener(all_flipped);
	}

	public void closeGameCard() {
		this.cards[4].close();
	}

	/**
	 * Listeners are cleared before closing, so the closing flips fire no choice callbacks.
	 */
	public void closeChoiceCards() {
		for (int i = 0; i < 4; i++) {
			this.cards[i].setCardFlippedListener(null);
			this.cards[i].close();
		}

		pick.setVisible(false);
	}

	public void setDoubleTo(int award) {
		board.showDoubleTo(award);
	}
	
	public void setRiskStep(int value){		
		risk_step.setValue(value);
	}
	
	/**
	 * Shows the round counter as a language-specific caption image followed by a digit label.
	 */
	public static class RiskStep extends Group	{		
		private DrawableActor drawable_label;	
		private TextureLabel label_value;
		public RiskStep(TextureAtlas atlas){
			this.drawable_label = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("risk_step")));
			this.label_value = TextureLabel.newInstance(atlas,"digit_risk");		
			this.label_value.setAlignment(Align.left);
			addActor(drawable_label);
			addActor(label_value);
		}	
		
		public static RiskStep newInstance(TextureAtlas atlas){
			return new RiskStep(atlas);		
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {	
			super.setBounds(x, y, width, height);
			drawable_label.setPosition(0, 0);
			// The caption takes 81% of the width and the digits the rest; a width of 258 gives
			// about 209 and 49, and each digit is half the digit area wide.
			drawable_label.setWidth(width * 0.81f);
			drawable_label.setHeight(height);
			label_value.setPosition(drawable_label.getRight(), 0);
			label_value.setSize(width - label_value.getX(), height);
			label_value.setDigitSize(label_value.getWidth()*0.5f, height, 0);
		}
		
		public void setValue(int value){
			label_value.setValue(value);
		}
	}
	
	/**
	 * Action button whose label the caller switches between the repeat, take-money and leave
	 * strings.
	 */
	public static class RiskButton extends SoundButton implements Resizable {

		private final PixelLabel label;

		private RiskButton(Button.ButtonStyle style) {
			super(style);

			this.label = PixelLabel.newInstance("", "arialbd.ttf", 18f, Color.WHITE, Align.center);
			super.addActor(this.label);
		}

		public static RiskButton newInstance(TextureAtlas atlas) {
			final Button.ButtonStyle style = new Button.ButtonStyle();

			style.up = new TextureRegionDrawable(atlas.findRegion("button_active"));
			style.disabled = new TextureRegionDrawable(atlas.findRegion("button_inactive"));
			style.down = new TextureRegionDrawable(atlas.findRegion("button_pressed"));

			// Shifts the content 1 pixel down while pressed.
			style.pressedOffsetY = -1;

			final RiskButton instance = new RiskButton(style);
			// Starts with the take-money label.
			instance.setTextTake();

			return instance;
		}

		@Override
		public void resize(int width, int height) {
			label.resize(width, height);
		}

		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);

			// The label covers 60% of the button width, starting 6% in; for example, 210 by 100
			// gives a 126 by 83 label at 12.6, 13.2.
			label.setBounds(width * 0.06f, height * 0.132f, width * 0.6f, height * 0.83f);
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
