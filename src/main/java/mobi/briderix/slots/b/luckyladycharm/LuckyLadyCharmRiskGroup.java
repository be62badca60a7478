/*
 * Draws the gamble screen within fixed 1024x516 bounds. It holds a background, the current and
 * doubled award labels, a row of six previous-card icons, a central Card, red and black buttons, a
 * message board and a main button. Flips of the central card are reported to the RiskColorListener
 * through two one-shot flip listeners, which are attached in showGameCard and closeGameCard. While
 * the card is face down, act swaps its back between blue and red every CHANGE_SHIRT_TIME seconds.
 * The screen reaches in only through the setters and the button getters.
 */
package mobi.briderix.slots.b.luckyladycharm;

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
import mobi.briderix.slots.b.moneygame.MMoneyGame;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.enums.CardRank;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class LuckyLadyCharmRiskGroup extends Group implements Resizable
{
	/**
	 * This is the number of seconds between back swaps while the card is face down.
	 */
	private static final float CHANGE_SHIRT_TIME = 0.1F;
	/**
	 * Detaches itself before notifying, so later flips do not re-fire it. With no listener set, it
	 * stays attached and does nothing.
	 */
	private final Card.CardFlippedListener open_listener = new Card.CardFlippedListener()
	{
		@Override
		public void flipped()
		{
			if (listener != null)
			{
				card.setCardFlippedListener(null);
				listener.gameCardOpened();
			}
		}
	};
	/**
	 * After the face-down flip this restarts the back blinking and restores the choose-colour
	 * prompt.
	 */
	private final Card.CardFlippedListener close_listener = new Card.CardFlippedListener()
	{
		@Override
		public void flipped()
		{
			if (listener != null)
			{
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
	/**
	 * These are the six history icons, placed left to right in newInstance.
	 */
	private CardIcon[] last_cards;
	private Card card;
	private MMoneyGame.MessageBoard board;
	private RiskButton main_button;
	private float time;
	private boolean card_closed;

	private LuckyLadyCharmRiskGroup(Texture background, TextureAtlas cards_atlas, TextureAtlas atlas)
	{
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
		last_cards = new CardIcon[]{
			CardIcon.newInstance(),
			CardIcon.newInstance(),
			CardIcon.newInstance(),
			CardIcon.newInstance(),
			CardIcon.newInstance(),
			CardIcon.newInstance()};
		// The icons are added first, so they draw beneath every later actor; the main button is
		// added last and draws on top.
		for (int i = 0 ; i < last_cards.length ; ++i)
		{
			super.addActor(last_cards[i]);
		}
		card = Card.newInstance();
		card.setShirt(card_back_blue);
		board = MMoneyGame.MessageBoard.newInstance(atlas);
		main_button = RiskButton.newInstance(atlas);
		main_button.setTextTake();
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
		// With card_closed starting true, the back blinks from the start.
		time = 0.0F;
		card_closed = true;
	}

	public static LuckyLadyCharmRiskGroup newInstance(Texture background, TextureAtlas cards_atlas,
													  TextureAtlas atlas)
	{
		LuckyLadyCharmRiskGroup instance =
				new LuckyLadyCharmRiskGroup(background, cards_atlas, atlas);
		// All positions are in the group's own 1024x516 space, with the origin at the bottom left.
		instance.setBounds(0.0F, 0.0F, 1024.0F, 516.0F);
		instance.gamble_amount.setBounds(80.0F, 450.0F, 304.0F, 20.0F);
		instance.label_amount.setBounds(80.0F, 416.0F, 304.0F, 24.0F);
		instance.label_amount.setDigitSize(18.0F, 24.0F, 0.0F);
		instance.gamble_to_win.setBounds(590.0F, 450.0F, 361.0F, 20.0F);
		instance.label_amount2.setBounds(590.0F, 416.0F, 361.0F, 24.0F);
		instance.label_amount2.setDigitSize(18.0F, 24.0F, 0.0F);
		instance.previous_cards.setBounds(70.0F, 379.0F, 320.0F, 20.0F);
		for (int i = 0 ; i < 6 ; ++i)
		{
			// The icons sit at x 560, 630, ... 910: 64 wide with a 6 pixel gap.
			instance.last_cards[i].setBounds(560.0F + i * 70.0F, 345.0F, 64.0F, 64.0F);
		}
		instance.card.setBounds(443.0F, 130.0F, 138.0F, 210.0F);
		instance.red_button.setBounds(70.0F, 130.0F, 183.0F, 135.0F);
		instance.black_button.setBounds(775.0F, 130.0F, 183.0F, 135.0F);
		instance.board.setBounds(14.0F, 18.0F, 604.0F, 55.0F);
		instance.main_button.setBounds(630.0F, 6.0F, 382.0F, 75.0F);
		return instance;
	}

	public void setTextRiskRules()
	{
		board.setTextChooseRedOrBlack();
	}

	public void setRiskWin()
	{
		main_button.setTextRepeat();
	}

	public void setRiskLose()
	{
		main_button.setTextOver();
	}

	public void setColorButtonsDisabled(boolean disabled)
	{
		black_button.setDisabled(disabled);
		red_button.setDisabled(disabled);
	}

	/**
	 * The second label shows the amount a win would double to, so an award of 25 shows 25 and 50.
	 */
	public void setAward(int award)
	{
		label_amount.setValue(award);
		label_amount2.setValue(award * 2);
	}

	/**
	 * The face is always replaced. A flip, its listener and the board text only happen when the
	 * card is face down, so a second reply while it is open changes the face silently.
	 */
	public void showGameCard(CardInfo card)
	{
		this.card.setCard(cards_atlas, card.getSuit(), card.getRank(), card.getColor());
		if (!this.card.isOpened())
		{
			this.card.setCardFlippedListener(open_listener);
			this.card.open();
			// Clearing card_closed stops the blinking in act while the face is up.
			card_closed = false;
			if (Connection.getInstance().getAward() > 0)
			{
				board.setTextWin();
			}
			else
			{
				board.setTextLoss();
			}

		}
	}

	/**
	 * This does nothing if the card is already face down, and then gameCardClosed is never called.
	 */
	public void closeGameCard()
	{
		if (card.isOpened())
		{
			card.setCardFlippedListener(close_listener);
			card.close();
		}
	}

	/**
	 * A null array leaves the icons as they are. The newest card (last in the array) goes to the
	 * leftmost visible icon. With 4 cards, skips is 2, so icons 0 and 1 are hidden and icons 2 to
	 * 5 get cards[3], cards[2], cards[1], cards[0]. With 8 cards, icons 0 to 5 get cards[7] down
	 * to cards[2], and the two oldest are dropped.
	 */
	public void setLastCards(CardInfo[] cards)
	{
		if (cards != null)
		{
			int skips = last_cards.length - Math.min(last_cards.length, cards.length);
			int i;
			for (i = 0 ; i < skips ; ++i)
			{
				last_cards[i].setVisible(false);
			}
			// An empty array hides all six icons, because skips is then 6.
			if (cards.length == 0)
			{
				return;
			}
			// Icons are filled in reverse order of the received cards
			i = cards.length - 1;
			for (int j = skips ; i >= 0 && j < last_cards.length ; --i, ++j)
			{
				last_cards[j].setVisible(true);
				last_cards[j].setCard(atlas, cards[i]);
			}
		}
	}

	public void setListener(RiskColorListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (card_closed)
		{
			// Blink the card back while the card is closed
			time += delta;
			// The timer only grows while the card is face down. Each swap resets it to zero and
			// drops any overshoot, and time left over when the card opens carries into the next
			// closed phase.
			if (time >= CHANGE_SHIRT_TIME)
			{
				time = 0.0F;
				if (card.getShirt() == card_back_blue)
				{
					card.setShirt(card_back_red);
				}
				else
				{
					card.setShirt(card_back_blue);
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		final float x = super.getX();
		final float y = super.getY();
		final float width = super.getWidth();
		final float height = super.getHeight();
		// The background is stretched to the group's bounds and drawn before the children.
		batch.draw(background, x, y, width, height);
		super.draw(batch, parentAlpha);
	}

	@Override
	public void resize(int width, int height)
	{
		board.resize(width, height);
		main_button.resize(width, height);
	}

	public RiskButton getButton()
	{
		return main_button;
	}

	public ColoredButton getRedButton()
	{
		return red_button;
	}

	public ColoredButton getBlackButton()
	{
		return black_button;
	}

	/**
	 * A sound button with a centred text label whose strings come from Connection.
	 */
	public static class RiskButton extends SoundButton implements Resizable
	{
		private final PixelLabel label = PixelLabel.newInstance("", "arialbd.ttf", 28.0F,
				com.badlogic.gdx.graphics.Color.BLACK);

		private RiskButton(Button.ButtonStyle style)
		{
			super(style);
			label.setAlignment(Align.center, Align.center);
			super.addActor(label);
		}

		public static RiskButton newInstance(TextureAtlas atlas)
		{
			Button.ButtonStyle style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(atlas.findRegion("button_active"));
			style.down = new TextureRegionDrawable(atlas.findRegion("button_pressed"));
			style.disabled = new TextureRegionDrawable(atlas.findRegion("button_inactive"));
			RiskButton instance = new RiskButton(style);
			return instance;
		}

		public void setTextRepeat()
		{
			label.setText(Connection.getString("risk_button_repeat"));
		}

		public void setTextTake()
		{
			label.setText(Connection.getString("money_game_take_money"));
		}

		public void setTextOver()
		{
			label.setText(Connection.getString("risk_button_leave"));
		}

		@Override
		public void setBounds(float x, float y, float width, float height)
		{
			super.setBounds(x, y, width, height);
			// The label inset scales with the button; for 382x75 it is about x 27, y 19, w 327, h
			// 43.
			label.setBounds(0.071F * width, 0.253F * height, 0.856F * width, 0.573F * height);
		}

		@Override
		public void resize(int width, int height)
		{
			label.resize(width, height);
		}
	}

	/**
	 * Draws its region over its bounds; nothing is drawn until setCard or setClosed assigns one.
	 */
	public static class CardIcon extends Actor
	{
		private TextureRegion region = null;

		private CardIcon()
		{}

		public static CardIcon newInstance()
		{
			return new CardIcon();
		}

		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			super.draw(batch, parentAlpha);
			if (region != null)
			{
				batch.draw(region, getX(), getY(), getWidth(), getHeight());
			}
		}

		public void setClosed(TextureAtlas atlas)
		{
			if (atlas != null)
			{
				region = atlas.findRegion("card_icon_back_blue");
			}
		}

		/**
		 * The region name is "card_icon_" plus the lowercase rank for a joker, otherwise the
		 * lowercase suit, so every card of one suit shares an icon. A null atlas keeps the
		 * previous image.
		 */
		public void setCard(TextureAtlas atlas, CardInfo info)
		{
			if (atlas != null)
			{
				StringBuilder builder = new StringBuilder();
				builder.append("card_icon_");
				if (info.getRank() == CardRank.JOKER)
				{
					builder.append(info.getRank().toLowerString());
				}
				else
				{
					builder.append(info.getSuit().toLowerString());
				}
				region = atlas.findRegion(builder.toString());
			}
		}
	}

	/**
	 * Picks the pressed image and the caption region by colour; the up and disabled images are
	 * shared.
	 */
	public static class ColoredButton extends SoundButton
	{
		private DrawableActor label;

		private ColoredButton(Button.ButtonStyle style, TextureAtlas atlas, Color color)
		{
			super(style);
			if (color == Color.BLACK)
			{
				label = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("black")));
			}
			else
			{
				label = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("red")));
			}
			super.addActor(label);
		}

		public static ColoredButton newInstance(TextureAtlas atlas, Color color)
		{
			Button.ButtonStyle style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(atlas.findRegion("colored_button_active"));
			if (color == Color.BLACK)
			{
				style.down = new TextureRegionDrawable(atlas.findRegion("colored_button_black_pressed"));
			}
			else
			{
				style.down = new TextureRegionDrawable(atlas.findRegion("colored_button_red_pressed"));
			}
			style.disabled = new TextureRegionDrawable(atlas.findRegion("colored_button_inactive"));
			ColoredButton instance = new ColoredButton(style, atlas, color);
			return instance;
		}

		@Override
		public void setBounds(float x, float y, float width, float height)
		{
			super.setBounds(x, y, width, height);
			// For 183x135, the caption sits at about x 37.5, y 59.5, w 109, h 23.
			label.setBounds(0.205F * width, 0.441F * height, 0.596F * width, 0.172F * height);
		}

		public static enum Color
		{
			RED, BLACK
		}
	}

	/**
	 * gameCardOpened fires after the face-up flip, and gameCardClosed fires after the face-down
	 * flip.
	 */
	public static interface RiskColorListener
	{
		void gameCardOpened();

		void gameCardClosed();
	}
}
