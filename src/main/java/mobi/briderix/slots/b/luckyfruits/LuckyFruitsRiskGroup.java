/*
 * Builds the gamble screen's actors on a fixed 1024 by 516 layout: background, previous-cards
 * strip, face card, red and black colour buttons, main button, and the bet, win and round labels.
 * Outside code drives it. showGameCard and closeGameCard start a flip and attach a one-shot flip
 * listener that reports back through RiskColorListener, while the setters update labels and button
 * states. Nested types supply the previous-cards strip and the two kinds of buttons, and each lays
 * out its text overlay inside its own bounds.
 */
package mobi.briderix.slots.b.luckyfruits;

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

public class LuckyFruitsRiskGroup extends Group implements Resizable
{
	private Card card;
	private RiskButton main_button;
	private DrawableActor total_bet;
	private DrawableActor total_win;
	private TextureLabel total_bet_label;
	private TextureLabel total_win_label;
	private DrawableActor round;
	private DrawableActor previous_cards;
	private TextureLabel round_label;
	private PreviousCards prev_cards;

	private final TextureAtlas atlas;
	private final TextureAtlas cards_atlas;
	private final DrawableActor background;
	private final ColoredButton red_button;
	private final ColoredButton black_button;

	private RiskColorListener listener = null;

	/**
	 * Each flip listener detaches itself from the card before notifying, so one flip yields one
	 * callback. When no RiskColorListener is set, the flip is ignored and the listener stays
	 * attached.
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

	private final Card.CardFlippedListener close_listener = new Card.CardFlippedListener()
	{
		@Override
		public void flipped()
		{
			if (listener != null)
			{
				card.setCardFlippedListener(null);
				listener.gameCardClosed();
			}
		}
	};
	/**
	 * Actors are added in draw order: background first, then previous cards, card, buttons and
	 * labels on top. Bet and win labels read the connection once here; only the win label changes
	 * later, through setAward or showGameCard.
	 */
	private LuckyFruitsRiskGroup(final Texture background, final TextureAtlas  cards, final TextureAtlas  atlas)
	{
		this.atlas = atlas;
		this.cards_atlas = cards;

		this.background = DrawableActor.newInstance(background);
		super.addActor(this.background);

		this.red_button = ColoredButton.newInstance(atlas, ColoredButton.Color.RED);
		this.black_button = ColoredButton.newInstance(atlas, ColoredButton.Color.BLACK);
		prev_cards = new PreviousCards(cards_atlas);
		super.addActor(prev_cards);
		prev_cards.setCardSize(105, 160);
		card = Card.newInstance(cards_atlas);
		main_button = RiskButton.newInstance(atlas);
		main_button.setTextTake();

		super.addActor(card);
		super.addActor(black_button);
		super.addActor(red_button);
		super.addActor(main_button);

		total_bet = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("total_bet")));
		total_win = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("total_win")));
		super.addActor(total_bet);
		super.addActor(total_win);

		total_bet_label = TextureLabel.newInstance(atlas, "digit_yellow");
		total_bet_label.setDigitSize(15, 23, 0);
		total_bet_label.setValue(Connection.getInstance().getTotalBet());
		total_bet_label.setAlignment(Align.right);
		total_win_label = TextureLabel.newInstance(atlas, "digit_yellow");
		total_win_label.setDigitSize(15, 23, 0);
		total_win_label.setAlignment(Align.right);
		total_win_label.setValue(Connection.getInstance().getAward());
		
		super.addActor(total_bet_label);
		super.addActor(total_win_label);

		round = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("round")));
		super.addActor(round);
		
		
		round_label = TextureLabel.newInstance(atlas, "digit_red");
		round_label.setDigitSize(30, 44, 0);
		// The round counter starts at 1 and is raised only by nextRound.
		round_label.setValue(1);
		super.addActor(round_label);
	}

	/**
	 * Positions are absolute within the group, and resize does nothing, so these coordinates hold
	 * whatever the screen size.
	 */
	public static LuckyFruitsRiskGroup newInstance(final Texture background, final TextureAtlas cards, final TextureAtlas atlas)
	{
		final LuckyFruitsRiskGroup instance = new LuckyFruitsRiskGroup(background, cards, atlas);

		instance.setBounds(0, 0, 1024, 516);
		instance.prev_cards.setBounds(20, 330, 250, 160);
		instance.card.setBounds(403, 20, 210, 320);
		instance.red_button.setBounds(70, 90, 270, 184);
		instance.black_button.setBounds(688, 90, 270, 184);
		instance.main_button.setBounds(780, 360, 210, 108);
		instance.total_bet.setBounds(357, 440, 132, 30);
		instance.total_bet_label.setBounds(348, 408, 132, 30);
		instance.total_win.setBounds(586, 440, 135, 30);
		instance.total_win_label.setBounds(585, 408, 132, 30);
		instance.round.setBounds(429, 342, 110, 56);
		instance.round_label.setBounds(543, 348, 50, 50);

		return instance;
	}

	public void setTextRiskRules()
	{

	}


	public void setRiskWin()
	{
		main_button.setTextRepeat();

	}

	public void setRiskLose()
	{
		main_button.setTextOver();
	}

	public void setColorButtonsDisabled(final boolean value)
	{
		black_button.setDisabled(value);
		red_button.setDisabled(value);
	}

	public void setAward(final int value)
	{
		total_win_label.setValue(value);
	}

	/**
	 * The face is set even when the card is already open, but a flip and its callback start only
	 * from the closed state. A zero or negative award clears the win label as the flip starts, not
	 * when it ends.
	 */
	public void showGameCard(final CardInfo card_info)
	{
		card.setCard(cards_atlas, card_info.getSuit(), card_info.getRank(), card_info.getColor());

		if (!card.isOpened())
		{
			card.setCardFlippedListener(open_listener);
			card.open();
			if (Connection.getInstance().getAward() <= 0)
			{
				total_win_label.setValue(0);
			}
		}
	}

	public void closeGameCard()
	{
		// Closing a card that is already closed does nothing, so gameCardClosed will not fire.
		if (card.isOpened())
		{
			card.setCardFlippedListener(close_listener);
			card.close();
		}
	}

	public void setLastCards(final CardInfo[] cards)
	{
		// A null array leaves the strip as it was.
		if (cards != null)
		{
			prev_cards.setCards(cards);
		}
	}

	@Override
	public void resize(final int width, final int height)
	{
	}

	@Override
	public void act(final float delta)
	{
		super.act(delta);
	}

	@Override
	public void draw(final Batch batch, final float parentAlpha)
	{
		super.draw(batch, parentAlpha);
	}

	/**
	 * The background is stretched to the group's full size; the other actors keep the bounds given
	 * in newInstance.
	 */
	@Override
	public void setBounds(final float x, final float y, final float width, final float height)
	{
		super.setBounds(x, y, width, height);

		this.background.setBounds(0, 0, width, height);
	}

	public void setListener(final RiskColorListener listener)
	{
		this.listener = listener;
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
	 * Reads the label's current value and adds one, so 1 becomes 2 after the first repeat.
	 */
	public void nextRound()
	{
		round_label.setValue(round_label.getValue() +1);
	}

	public interface RiskColorListener
	{
		void gameCardClosed();
		void gameCardOpened();
	}

	/**
	 * Draws up to six overlapping card faces side by side, one atlas region per card; it keeps
	 * only the regions, not the CardInfo.
	 */
	public static class PreviousCards extends Group
	{
		private final int MAX_CARDS_NUMBER = 6;
		/**
		 * This stays zero until setCardSize is called, so cards drawn before then have no size.
		 */
		private float[] CARD_SIZE = new float[] {0.f, 0.f};

		private TextureAtlas cardsAtlas;
		private ArrayList<TextureRegion> cards;

		public PreviousCards(final TextureAtlas atlas)
		{
			this.cardsAtlas = atlas;
			this.cards = new ArrayList<TextureRegion>();
		}
		
		public void addCard(final CardInfo card_info)
    {
			// Drops the oldest entries first, so the strip keeps the most recent six cards.
			while (this.cards.size() >= MAX_CARDS_NUMBER)
			{
				this.cards.remove(0);
			}

			// Region names take the form card_<rank>_<suit>; a joker uses its colour in place of
			// the suit.
			String rank = card_info.getRank().toLowerString();
			StringBuilder _builder = new StringBuilder();
			
			_builder.append("card_");

			if (rank == CardRank.JOKER.toLowerString())
			{
				_builder.append(rank).append("_").append(card_info.getColor().toLowerString());
			}
			else
			{
				_builder.append(rank).append("_").append(card_info.getSuit().toLowerString());
			}

			this.cards.add(cardsAtlas.findRegion(_builder.toString()));
		}

		/**
		 * Replaces the whole strip. If the array holds more than six cards, only the last six
		 * remain; for example, eight inputs leave indices 2 to 7.
		 */
		public void setCards(final CardInfo[] cards)
		{
			while (this.cards.size() > 0)
			{
				this.cards.remove(0);
			}
			
			for (int i = 0; i < cards.length; ++i)
			{
				while (this.cards.size() >= MAX_CARDS_NUMBER)
				{
					this.cards.remove(0);
				}

				String rank = cards[i].getRank().toLowerString();
				StringBuilder _builder = new StringBuilder();
				_builder.append("card_");

				if (rank == CardRank.JOKER.toLowerString())
				{
					_builder.append(rank).append("_").append(cards[i].getColor().toLowerString());
				}

				else
				{
					_builder.append(rank).append("_").append(cards[i].getSuit().toLowerString());
				}
				this.cards.add(cardsAtlas.findRegion(_builder.toString()));
			}
		}

		public void setCardSize(float width, float height)
		{
			this.CARD_SIZE[0] = width;
			this.CARD_SIZE[1] = height;
		}

		@Override
		public void setBounds(float x, float y, float width, float height)
		{
			super.setBounds(x,y,width,height);
		}

		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			super.draw(batch, parentAlpha);
			
			if (super.isVisible() && cards.size() > 0)
			{
				// Cards are spread so the last one ends inside the width. With width 250, card
				// width 105 and six cards, the step is 145 / 6 ≈ 24.2, so the last card starts
				// near 120.8 and ends near 225.8. A single card starts at the left edge.
				float x_step = ((super.getWidth() - CARD_SIZE[0]) / cards.size());
				for (int i = 0; i < cards.size(); i++)
				{
					batch.draw(cards.get(i), (super.getX() + (i *x_step)), super.getY(), CARD_SIZE[0], CARD_SIZE[1]);
				}
			}
		}
	}

	/**
	 * A colour-pick button whose text image is the atlas region chosen by colour; its three styles
	 * swap the background for up, pressed and disabled.
	 */
	public static class ColoredButton extends SoundButton
	{
		private DrawableActor label;

		private ColoredButton(final ButtonStyle style, final TextureAtlas atlas, final Color color)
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

		public static ColoredButton newInstance(final TextureAtlas atlas, final Color color)
		{
			final ButtonStyle style = new Button.ButtonStyle();
			
			style.up = new TextureRegionDrawable(atlas.findRegion("color_button_active"));
			style.down = new TextureRegionDrawable(atlas.findRegion("color_button_pressed"));
			style.disabled = new TextureRegionDrawable(atlas.findRegion("color_button_inactive"));

			final ColoredButton instance = new ColoredButton(style, atlas, color);

			return instance;
		}

		@Override
		public void setBounds(float x, float y, float width, float height)
		{
			super.setBounds(x,y,width,height);
			// The label sits at fixed fractions of the button. For the 270 by 184 buttons this
			// gives x 55.4, y 81.1, width 160.9 and height 31.6.
			label.setBounds(0.205f * width, 0.441f * height, 0.596f * width, 0.172f * height);
		}

		public enum Color
		{
			RED,
			BLACK;
		}
	}

	/**
	 * The main button overlays three full-size text images, and each setText method shows exactly
	 * one. All three stay visible until one of them is called, so the group calls setTextTake
	 * right after creating the button.
	 */
	public static class RiskButton extends SoundButton
	{
		private DrawableActor label_exit;
		private DrawableActor label_take;
		private DrawableActor label_gamble;

		private RiskButton(final ButtonStyle style, final TextureAtlas atlas)
		{
			super(style);

			label_exit = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("exit")));
			label_take = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("take")));
			label_gamble = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("gamble")));
			
			super.addActor(label_exit);
			super.addActor(label_take);
			super.addActor(label_gamble);
		}

		public static RiskButton newInstance(final TextureAtlas atlas)
		{
			final ButtonStyle style = new Button.ButtonStyle();
			
			style.up = new TextureRegionDrawable(atlas.findRegion("button_active"));
			style.down = new TextureRegionDrawable(atlas.findRegion("button_pressed"));
			style.disabled = new TextureRegionDrawable(atlas.findRegion("button_inactive"));

			final RiskButton instance = new RiskButton(style, atlas);

			// These bounds use the size the button has at creation. setBounds below resizes all
			// three again, so the later call decides.
			instance.label_exit.setBounds(0, 0, instance.getWidth(), instance.getHeight());
			instance.label_take.setBounds(0, 0, instance.getWidth(), instance.getHeight());
			instance.label_gamble.setBounds(0, 0, instance.getWidth(), instance.getHeight());
			
			return instance;
		}

		public void setTextRepeat()
		{
			label_exit.setVisible(false);
			label_gamble.setVisible(true);
			label_take.setVisible(false);
		}

		public void setTextTake()
		{
			label_exit.setVisible(false);
			label_gamble.setVisible(false);
			label_take.setVisible(true);
		}

		public void setTextOver()
		{
			label_exit.setVisible(true);
			label_gamble.setVisible(false);
			label_take.setVisible(false);
		}

		@Override
		public void setBounds(final float x, final float y, final float width, final float height)
		{
			super.setBounds(x,y,width,height);

			label_exit.setBounds(0, 0, getWidth(), getHeight());
			label_take.setBounds(0, 0, getWidth(), getHeight());
			label_gamble.setBounds(0, 0, getWidth(), getHeight());
		}
	}
}
