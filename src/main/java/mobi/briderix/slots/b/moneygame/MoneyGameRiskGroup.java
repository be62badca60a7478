/*
 * Draws and animates the gamble table at fixed coordinates in a 1024×516 group: a background, the
 * award and double-award labels, a strip of recent-card icons, the game card, red and black guess
 * buttons, a message board and a main action button. Callers drive it with showGameCard and
 * closeGameCard. When a flip ends, the Card calls open_listener or close_listener, and these
 * forward to the RiskColorListener. While card_closed is true, act swaps the card back between
 * blue and red so the card blinks. Nested classes supply the main button with its text label, the
 * card icons and the colour buttons.
 */
package mobi.briderix.slots.b.moneygame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.enums.CardRank;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class MoneyGameRiskGroup extends Group implements Resizable {
	/**
	 * Seconds between swaps of the blinking card back.
	 */
	private static final float CHANGE_SHIRT_TIME = 0.1f;	
	/**
	 * The flip listener is unregistered before notifying, so a finished flip reports only once.
	 * With no listener set, nothing happens and the flip listener stays registered.
	 */
	private final Card.CardFlippedListener open_listener = new Card.CardFlippedListener() {
		@Override
		public void flipped() {
			if (listener != null) {
				card.setCardFlippedListener(null);
				listener.gameCardOpened();
			}
		}
	};
	
	/**
	 * After a close, the card blinks again and the board returns to the choose-colour prompt.
	 */
	private final Card.CardFlippedListener close_listener = new Card.CardFlippedListener() {
		@Override
		public void flipped() {
			if (listener != null) {
				card.setCardFlippedListener(null);
				listener.gameCardClosed();
				card_closed = true;
				board.setTextChooseRedOrBlack();
			}
		}
	};
	
	private RiskColorListener listener = null;
	private final TextureAtlas atlas;
	private final TextureAtlas cards_atlas;
	private final Texture background;
	
	private DrawableActor gamble_amount;
	private DrawableActor gamble_to_win;
	private TextureLabel label_amount;
	private TextureLabel label_amount2;
	
	private DrawableActor previous_cards;
	
	private final ColoredButton red_button;
	private final ColoredButton black_button;
	
	private final TextureRegion card_back_blue;
	private final TextureRegion card_back_red;
	
	private CardIcon[] last_cards;
	
	private Card card;
	private MMoneyGame.MessageBoard board;
	
	private RiskButton main_button;
	
	/**
	 * Seconds accumulated since the last back swap; it is reset to 0 on each swap.
	 */
	private float time;
	/**
	 * True while the game card is face down. It starts true, so the card blinks from the start.
	 */
	private boolean card_closed;
	
	private MoneyGameRiskGroup(Texture background, TextureAtlas cards_atlas, TextureAtlas atlas) {	
		this.atlas = atlas;
		this.cards_atlas = cards_atlas;
		this.background = background;
	
		gamble_amount = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("gamble_amount")));
		gamble_to_win = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("gamble_to_win")));
		
		label_amount = TextureLabel.newInstance(atlas, "digit");
		label_amount.setAlignment(Align.center);
		label_amount2 = TextureLabel.newInstance(atlas, "digit");
		label_amount2.setAlignment(Align.center);
		
		previous_cards = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("previous_cards")));
		
		red_button = ColoredButton.newInstance(atlas, ColoredButton.Color.RED);
		black_button = ColoredButton.newInstance(atlas, ColoredButton.Color.BLACK);
		
		card_back_blue = atlas.findRegion("card_back_blue");
		card_back_red = atlas.findRegion("card_back_red");
		
		// Six icon slots make up the recent-card strip; the layout loop in newInstance positions
		// exactly six.
		last_cards = new CardIcon[] {	CardIcon.newInstance(), CardIcon.newInstance(), 
										CardIcon.newInstance(), CardIcon.newInstance(),
										CardIcon.newInstance(), CardIcon.newInstance()	};
		for (int i = 0; i < last_cards.length; i++) {
			addActor(last_cards[i]);
		}
		
		card = Card.newInstance();
		// The blue back is the starting shirt; act compares shirts by reference to pick the next
		// one.
		card.setShirt(card_back_blue);
		
		board = MMoneyGame.MessageBoard.newInstance(atlas);
		
		main_button = RiskButton.newInstance(atlas);
		main_button.setTextTake();
		
		// Children draw in the order they are added: the icons added above come first and the main
		// button last.
		super.addActor(card);
		super.addActor(gamble_amount);
		super.addActor(gamble_to_win);
		super.addActor(label_amount);
		super.addActor(label_amount2);
		super.addActor(previous_cards);
		super.addActor(black_button);
		super.addActor(red_button);
		super.addActor(board);
		super.addActor(main_button);
		
		time = 0;
		card_closed = true;
	}

	/**
	 * The recent-card icons are 64 wide and placed every 70, so slot 0 sits at x 560 and slot 5 at
	 * x 910.
	 */
	public static MoneyGameRiskGroup newInstance(Texture background, TextureAtlas cards_atlas, TextureAtlas atlas) {
		MoneyGameRiskGroup instance;
		
		instance = new MoneyGameRiskGroup(background, cards_atlas, atlas);
		instance.setBounds(0, 0, 1024, 516);
		
		instance.gamble_amount.setBounds(80, 450, 304, 20);
		instance.label_amount.setBounds(80, 416, 304, 24);
		instance.label_amount.setDigitSize(18, 24, 0);
		
		instance.gamble_to_win.setBounds(590, 450, 361, 20);
		instance.label_amount2.setBounds(590, 416, 361, 24);
		instance.label_amount2.setDigitSize(18, 24, 0);
		
		instance.previous_cards.setBounds(70, 379, 320, 20);
		
		for (int i = 0; i < 6; i++) {
			instance.last_cards[i].setBounds(560F + i * 70F, 345, 64, 64);
		}		
		
		instance.card.setBounds(443, 130, 138, 210);
		
		instance.red_button.setBounds(70, 130, 183, 135);
		instance.black_button.setBounds(775, 130, 183, 135);
		
		instance.board.setBounds(14, 18, 604, 55);
		
		instance.main_button.setBounds(630, 6, 382, 75);		
		return instance;
	}
	
	public void setTextRiskRules() {
		board.setTextChooseRedOrBlack();
	}
	
	public void setRiskWin() {
		main_button.setTextRepeat();
	}
	
	public void setRiskLose() {
		main_button.setTextOver();
	}
	
	public void setColorButtonsDisabled(boolean disabled) {
		black_button.setDisabled(disabled);
		red_button.setDisabled(disabled);
	}
	
	/**
	 * The second label shows what a correct guess would pay: an award of 150 shows 150 and 300.
	 */
	public void setAward(int award) {
		label_amount.setValue(award);
		label_amount2.setValue(award * 2);
	}
	
	/**
	 * The face is set before the flip begins. If the card is already open, only its face changes
	 * and no flip callback fires. The board text follows the award that the risk reply has already
	 * updated.
	 */
	public void showGameCard(CardInfo card) {
		this.card.setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
		
		if (!this.card.isOpened()) {
			this.card.setCardFlippedListener(open_listener);
			this.card.open();
			card_closed = false;
			if (Connection.getInstance().getAward() > 0) {
				board.setTextWin();
			} else {
				board.setTextLoss();
			}
		}
	}
	
	/**
	 * Does nothing when the card is already face down, in which case close_listener is never
	 * called.
	 */
	public void closeGameCard() {
		if (card.isOpened()) {
			card.setCardFlippedListener(close_listener);
			card.close();
		}
	}
	
	/**
	 * Fills the strip from the right: cards are read from the last index down and placed from slot
	 * offset upward, so cards[0] lands in the rightmost slot. With 4 cards, offset is 2, slots 0
	 * and 1 are hidden, and slots 2 to 5 show cards[3] down to cards[0]. With 8 cards, offset is 0
	 * and slots 0 to 5 show cards[7] down to cards[2]. An empty array hides all six slots; null
	 * leaves the strip unchanged.
	 */
	public void setLastCards(CardInfo[] cards) {
		if (cards != null) {
			int i, j, offset;
			
			offset = last_cards.length - Math.min(last_cards.length, cards.length);
			
			for (i = 0; i < offset; i++) {
				last_cards[i].setVisible(false);
			}
			
			if (cards.length != 0) {
				for (i = cards.length - 1, j = offset; i >= 0 && j < last_cards.length; i--, j++) {
					last_cards[j].setVisible(true);
					last_cards[j].setCard(atlas, cards[i]);
				}
			}
		}
	}
	
	public void setListener(RiskColorListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Time builds up only while the card is face down, and any excess over the interval is
		// dropped at the swap. With 16 ms frames, the back changes on the seventh frame, at 0.112
		// s.
		if (card_closed) {
			time += delta;
			if (time >= CHANGE_SHIRT_TIME) {
				time = 0;
				if (card.getShirt() == card_back_blue) {
					card.setShirt(card_back_red);
				} else {
					card.setShirt(card_back_blue);
				}
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		float x = super.getX();
		float y = super.getY();
		float width = super.getWidth();
		float height = super.getHeight();
		
		// The background is stretched over the group's bounds before the children are drawn, so it
		// lies beneath them.
		batch.draw(background, x, y, width, height);
		
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void resize(int width, int height) {
		// Only the board and the main button receive the screen size; the other children keep
		// their fixed layout.
		board.resize(width, height);
		main_button.resize(width, height);
	}
	
	public RiskButton getButton() {
		return main_button;
	}
	
	public ColoredButton getRedButton() {
		return red_button;
	}
	
	public ColoredButton getBlackButton() {
		return black_button;
	}	
	
	/**
	 * Main action button whose centred text label switches between take, repeat and leave.
	 */
	public static class RiskButton extends SoundButton implements Resizable {
		private final PixelLabel label = PixelLabel.newInstance("", "arialbd.ttf", 28f, com.badlogic.gdx.graphics.Color.BLACK);
		
		private RiskButton(Button.ButtonStyle style) {
			super(style);
			
			label.setAlignment(Align.center, Align.center);
			super.addActor(label);
		}
		
		public static RiskButton newInstance(TextureAtlas atlas) {
			RiskButton instance;
			Button.ButtonStyle style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(atlas.findRegion("button_active"));
			style.down = new TextureRegionDrawable(atlas.findRegion("button_pressed"));
			style.disabled = new TextureRegionDrawable(atlas.findRegion("button_inactive"));
			
			instance = new RiskButton(style);
			return instance;
		}
		
		public void setTextRepeat() {
			label.setText(Connection.getString("risk_button_repeat"));
		}
		
		public void setTextTake() {
			label.setText(Connection.getString("money_game_take_money"));
		}
		
		public void setTextOver() {
			label.setText(Connection.getString("risk_button_leave"));
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			
			// The label keeps a fixed share of the button: at 382×75 it sits at about x 27, y 19,
			// with a size of 327×43.
			label.setBounds(0.071f * width, 0.253f * height, 0.856f * width, 0.573f * height);
		}
		
		@Override
		public void resize(int width, int height) {
			label.resize(width, height);
		}
	}
	
	/**
	 * One recent-card icon; it draws nothing until a region is set.
	 */
	public static class CardIcon extends Actor {
		private TextureRegion region;
		
		private CardIcon() {
			region = null;
		}
		
		public static CardIcon newInstance() {
			return new CardIcon();
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			
			if (region != null) {
				batch.draw(region, getX(), getY(), getWidth(), getHeight());
			}
		}
		
		public void setClosed(TextureAtlas atlas) {
			if (atlas != null) {
				region = atlas.findRegion("card_icon_back_blue");
			}
		}
		
		/**
		 * The region name is card_icon_ followed by the suit in lower case, or by the rank for a
		 * joker, whose suit is not used. A null atlas keeps the current image.
		 */
		public void setCard(TextureAtlas atlas, CardInfo info) {
			if (atlas != null) {
				StringBuilder builder = new StringBuilder();
				
				builder.append("card_icon_");
				if (info.getRank() == CardRank.JOKER) {
					builder.append(info.getRank().toLowerString());
				} else {
					builder.append(info.getSuit().toLowerString());
				}
				
				region = atlas.findRegion(builder.toString());
			}
		}
	}
	
	/**
	 * Guess button that shares the up and disabled images across both colours; only the pressed
	 * image and the overlay picture differ.
	 */
	public static class ColoredButton extends SoundButton {		
		private DrawableActor label;
		
		public static enum Color {
			RED, BLACK;
		}
		
		private ColoredButton(Button.ButtonStyle style, TextureAtlas atlas, Color color) {
			super(style);
			
			if (color == Color.BLACK) {
				label = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("black")));
			} else {
				label = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("red")));
			}
			
			super.addActor(label);
		}
		
		public static ColoredButton newInstance(TextureAtlas atlas, Color color) {
			ColoredButton instance;
			Button.ButtonStyle style = new Button.ButtonStyle();
			
			style.up = new TextureRegionDrawable(atlas.findRegion("colored_button_active"));
			
			if (color == Color.BLACK) {
				style.down = new TextureRegionDrawable(atlas.findRegion("colored_button_black_pressed"));
			} else {
				style.down = new TextureRegionDrawable(atlas.findRegion("colored_button_red_pressed"));
			}
			
			style.disabled = new TextureRegionDrawable(atlas.findRegion("colored_button_inactive"));
			
			instance = new ColoredButton(style, atlas, color);
			
			return instance;
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			
			// At 183×135 the overlay sits at about x 38, y 60, with a size of 109×23.
			label.setBounds(0.205f * width, 0.441f * height, 0.596f * width, 0.172f * height);
		}
	}
	
	/**
	 * Callbacks fired when the game card finishes opening or closing.
	 */
	public static interface RiskColorListener {
		public void gameCardOpened();		
		public void gameCardClosed();
	}
}
