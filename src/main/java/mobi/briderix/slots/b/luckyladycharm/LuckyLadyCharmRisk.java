/*
 * Drives the red/black gamble screen. It builds a LuckyLadyCharmRiskGroup and wires its buttons to
 * Connection requests. The action_time flag drops clicks while a request or card flip is pending;
 * game_over is set from the moment the card face is shown until it is turned down again. A colour
 * click sends requestRisk, risk_handler shows the returned card, and once the flip ends the award
 * decides between win and lose. The main button then repeats, leaves, or takes the award: a repeat
 * closes the card and re-inits the round, while leaving or taking switches to the slot screen.
 */
package mobi.briderix.slots.b.luckyladycharm;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.enums.CardColor;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;

public class LuckyLadyCharmRisk extends Header
{
	private final AsyncJsonHandler init_handler = new AsyncJsonHandler()
	{
		@Override
		public void onCompleted(final String json)
		{
			// The repeat path sets action_time. It is cleared here, or by gameCardClosed if the
			// new round's previous cards arrive before the card is face down.
			if (!game_over)
			{
				action_time = false;
			}
			try
			{
				// The previous-cards list from the init reply replaces the icon row; a parse
				// failure leaves the old icons and does not touch the flags.
				CardInfo[] cards = Connection.getInstance().responseInitRisk(json);
				risk.setLastCards(cards);
			}
			catch (StringCodeException ex)
			{
				Log.log(ex);
			}
		}
	};
	/**
	 * On success action_time stays true until gameCardOpened clears it after the flip. On failure
	 * the buttons are re-enabled so the player can guess again.
	 */
	private final AsyncJsonHandler risk_handler = new AsyncJsonHandler()
	{
		@Override
		public void onCompleted(final String json)
		{
			try
			{
				CardInfo card = Connection.getInstance().responseRisk(json);
				risk.showGameCard(card);
			}
			catch (StringCodeException ex)
			{
				Log.log(ex);
				action_time = false;
				risk.setColorButtonsDisabled(false);
			}
		}
	};
	/**
	 * The card group calls this only after its flip animation ends.
	 */
	private final LuckyLadyCharmRiskGroup.RiskColorListener risk_listener =
			new LuckyLadyCharmRiskGroup.RiskColorListener()
	{
		@Override
		public void gameCardOpened()
		{
			action_time = false;
			game_over = true;
			// The award is whatever Connection holds after the risk reply, and anything above zero
			// counts as a win. For example, an award of 50 shows 50 and 100 on the labels and
			// turns the main button into Repeat.
			final int award = Connection.getInstance().getAward();
			risk.setAward(award);
			if (award > 0)
			{
				risk.setRiskWin();
			}
			else
			{
				risk.setRiskLose();
			}
		}

		// Reached after the repeat path closes the card, so a new guess is allowed again.
		@Override
		public void gameCardClosed()
		{
			risk.setColorButtonsDisabled(false);
			action_time = false;
			game_over = false;
		}
	};
	private LuckyLadyCharmRiskGroup risk = null;
	private boolean action_time = false;
	private boolean game_over = false;

	public LuckyLadyCharmRisk(SBasic parent)
	{
		super(parent);
	}

	@Override
	public void load(LoadingHandler handler)
	{
		super.load(false);
		Texture background = Connection.getManager()
				.get("LuckyLadyCharm/LuckyLadyCharmRiskBg", Texture.class);
		TextureAtlas cards_atlas = Connection.getManager()
				.get("LuckyLadyCharm/LuckyLadyCharmCards.pack", TextureAtlas.class);
		TextureAtlas atlas = Connection.getManager()
				.get("LuckyLadyCharm/LuckyLadyCharmRisk.pack", TextureAtlas.class);
		// The group needs a loaded background texture plus the cards and risk atlases.
		risk = LuckyLadyCharmRiskGroup.newInstance(background, cards_atlas, atlas);
		risk.setListener(risk_listener);
		risk.setTextRiskRules();
		super.addActor(risk);
		super.addActors();
		risk.getRedButton().addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// This guard, also used by the black button, blocks a second guess while one is in
				// flight or while a revealed card is still up.
				if (action_time || game_over)
				{
					return;
				}
				action_time = true;
				risk.setColorButtonsDisabled(true);
				try
				{
					Connection.getInstance().requestRisk(CardColor.RED, risk_handler);
				}
				catch (StringCodeException ex)
				{
					Log.log(ex);
					action_time = false;
					risk.setColorButtonsDisabled(false);
				}
			}
		});
		risk.getBlackButton().addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (action_time || game_over)
				{
					return;
				}
				action_time = true;
				risk.setColorButtonsDisabled(true);
				try
				{
					Connection.getInstance().requestRisk(CardColor.BLACK, risk_handler);
				}
				catch (StringCodeException ex)
				{
					Log.log(ex);
					action_time = false;
					risk.setColorButtonsDisabled(false);
				}
			}
		});
		risk.getButton().addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The main button works in three modes. If the round is over and won, it repeats
				// the gamble. If the round is over and lost, it leaves. Before any guess, it takes
				// the award and returns to the slots.
				if (risk.getButton().isDisabled() || action_time)
				{
					return;
				}
				if (game_over)
				{
					if (Connection.getInstance().getAward() > 0)
					{
						// The action_time flag set here is cleared by init_handler or by
						// gameCardClosed, whichever runs first.
						action_time = true;
						risk.closeGameCard();
						risk.getButton().setTextTake();
						try
						{
							Connection.getInstance()
									.requestInitRisk(init_handler);
						}
						catch (StringCodeException ex)
						{
							Log.log(ex);
						}
					}
					else
					{
						try
						{
							LoadingHandler handler = new LoadingHandler();
							Connection.getInstance().requestInitSlots(SlotsType.LUCKY_LADY_CHARM, handler);
							parent_screen.parent.showLoading(new SLuckyLadyCharm(), handler);
						}
						catch (StringCodeException ex)
						{
							Log.log(ex);
						}
					}
				}
				else
				{
					if (Connection.getInstance().getAward() > 0)
					{
						try
						{
							// A failed take request is only logged; the switch to the slot screen
							// below still happens.
							Connection.getInstance().requestTakeAward();
						}
						catch (StringCodeException ex)
						{
							Log.log(ex);
						}
					}
					try
					{
						LoadingHandler handler = new LoadingHandler();
						Connection.getInstance().requestInitSlots(SlotsType.LUCKY_LADY_CHARM, handler);
						parent_screen.parent.showLoading(new SLuckyLadyCharm(), handler);
					}
					catch (StringCodeException ex)
					{
						Log.log(ex);
					}
				}
			}
		});
		try
		{
			// Reads the init-risk reply that the loading handler received before this screen was
			// shown, filling the award labels and previous cards and enabling the colour buttons.
			CardInfo[] cards = Connection.getInstance().responseInitRisk(handler.getJson());
			risk.setAward(Connection.getInstance().getAward());
			risk.setColorButtonsDisabled(false);
			risk.setLastCards(cards);
		}
		catch (StringCodeException ex)
		{
			Log.log(ex);
		}
		super.updateInfo();
	}

	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		// The group only forwards the size to its text-bearing children.
		risk.resize(width, height);
	}
}
