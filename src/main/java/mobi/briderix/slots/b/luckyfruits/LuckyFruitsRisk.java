/*
 * Drives the card-colour gamble screen, with two boolean flags gating input while server replies
 * and card flips are pending. A colour click sends requestRisk, and its reply opens the card. When
 * that flip ends, gameCardOpened records the award and sets game_over. The main button then either
 * closes the card and requests a fresh risk state for another round, when the award is above zero,
 * or leaves for a new Lucky Fruits slot screen. When leaving before the card is opened, it first
 * takes any award held. The group's flip callbacks clear the flags, so each step waits for its
 * animation to end.
 */
package mobi.briderix.slots.b.luckyfruits;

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

public class LuckyFruitsRisk extends Header
{
	/**
	 * Receives the reply to the repeat request sent from the main button and refreshes the
	 * previous-cards strip from it.
	 */
	private final AsyncJsonHandler init_handler = new AsyncJsonHandler()
	{
		@Override
		public void onCompleted(final String response)
		{
			// gameCardClosed clears action_time after a repeat, so colour clicks are accepted
			// again. This reply clears it only once the card is face down.
			if (!game_over)
			{
				action_time = false;
			}

			try
			{
				final CardInfo position[] = Connection.getInstance().responseInitRisk(response);

				risk.setLastCards(position);
			}
			catch (final StringCodeException e)
			{
				Log.log(e);
			}
		}
	};
	
	/**
	 * Reply to a colour pick. On success the card is shown, and action_time stays true until
	 * gameCardOpened clears it. On a parse error the lock is dropped and both colour buttons are
	 * enabled again, so the player can pick again.
	 */
	private final AsyncJsonHandler risk_handler = new AsyncJsonHandler()
	{
		@Override
		public void onCompleted(final String response)
		{
			try
			{
				final CardInfo card = Connection.getInstance().responseRisk(response);

				risk.showGameCard(card);
			}
			catch (final StringCodeException e)
			{
				Log.log(e);
				action_time = false;
				risk.setColorButtonsDisabled(false);
			}
		}
	};

	/**
	 * Called by the group when a flip ends. After opening, an award above zero counts as a win
	 * (the button shows gamble) and zero or less as a loss (the button shows exit). After closing,
	 * the round counter advances and colour picks are open again.
	 */
	private final LuckyFruitsRiskGroup.RiskColorListener risk_listener = new LuckyFruitsRiskGroup.RiskColorListener()
	{
		@Override
		public void gameCardOpened()
		{
			action_time = false;
			game_over = true;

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

		@Override
		public void gameCardClosed()
		{
			risk.setColorButtonsDisabled(false);

			action_time = false;
			game_over = false;

			risk.nextRound();
		}
	};
	

	private LuckyFruitsRiskGroup risk = null;

	/**
	 * action_time is true while a request or flip is pending; game_over is true from the card
	 * opening until it closes again. Colour clicks need both to be false.
	 */
	private boolean action_time = false;
	private boolean game_over = false;

	public LuckyFruitsRisk(final SBasic parent_screen)
	{
		super(parent_screen);
	}

	@Override
	public void load(final LoadingHandler response)
	{
		super.load(false);
		
		final Texture background = Connection.getManager().get("LuckyFruits/LuckyFruitsRiskBg", Texture.class);
		final TextureAtlas cards_atlas = Connection.getManager().get("LuckyFruits/LuckyFruitsCards.pack", TextureAtlas.class);
		final TextureAtlas atlas = Connection.getManager().get("LuckyFruits/LuckyFruitsRisk.pack", TextureAtlas.class);

		risk = LuckyFruitsRiskGroup.newInstance(background, cards_atlas, atlas);
		risk.setListener(risk_listener);
		risk.setTextRiskRules();

		super.addActor(risk);
		super.addActors();

		// Each colour handler sets the lock and disables the buttons before sending, so a second
		// click before the reply is ignored.
		risk.getRedButton().addListener(new ClickListener()
		{
			@Override
			public void clicked(final InputEvent event, final float x, final float y)
			{
				if (!action_time && !game_over)
				{
					action_time = true;
					risk.setColorButtonsDisabled(true);

					try
					{
						Connection.getInstance().requestRisk(CardColor.RED, risk_handler);
					}
					catch (final StringCodeException e)
					{
						Log.log(e);
						action_time = false;
						risk.setColorButtonsDisabled(false);
					}
				}
			}
		});

		risk.getBlackButton().addListener(new ClickListener()
		{
			@Override
			public void clicked(final InputEvent event, final float x, final float y)
			{
				if (!action_time && !game_over)
				{
					action_time = true;
					risk.setColorButtonsDisabled(true);

					try
					{
						Connection.getInstance().requestRisk(CardColor.BLACK, risk_handler);
					}
					catch (final StringCodeException e)
					{
						Log.log(e);
						action_time = false;
						risk.setColorButtonsDisabled(false);
					}
				}
			}
		});

		risk.getButton().addListener(new ClickListener()
		{
			@Override
			public void clicked(final InputEvent event, final float x, final float y)
			{
				// There are three cases. Card open with a win: close it and repeat. Card open with
				// a loss: go back to the slots. Card not yet opened: leave, taking any held award
				// first.
				if (!risk.getButton().isDisabled() && !action_time)
				{
					if (game_over)
					{
						if (Connection.getInstance().getAward() > 0)
						{
							action_time = true;
							risk.closeGameCard();
							risk.getButton().setTextTake();

							try
							{
								Connection.getInstance().requestInitRisk(init_handler);
							}
							catch (final StringCodeException e)
							{
								Log.log(e);
							}
						}
						else
						{
							try
							{
								final LoadingHandler handler = new LoadingHandler();

								Connection.getInstance().requestInitSlots(SlotsType.LUCKY_FRUITS, handler);

								parent_screen.parent.showLoading(new SLuckyFruits(), handler);
							}
							catch (final StringCodeException e)
							{
								Log.log(e);
							}
						}
					}
					else
					{
						// The slot reload below runs whether or not the take request threw.
						if (Connection.getInstance().getAward() > 0)
						{
							try
							{
								Connection.getInstance().requestTakeAward();

							}
							catch (final StringCodeException e)
							{
								Log.log(e);
							}
						}

						try
						{
							final LoadingHandler handler = new LoadingHandler();

							Connection.getInstance().requestInitSlots(SlotsType.LUCKY_FRUITS, handler);

							parent_screen.parent.showLoading(new SLuckyFruits(), handler);
						}
						catch (final StringCodeException e)
						{
							Log.log(e);
						}
					}
				}
			}
		});

		try
		{
			// The initial cards and award come from the reply that the loading handler carried
			// into this screen.
			final CardInfo position[] = Connection.getInstance().responseInitRisk(response.getJson());

			risk.setAward(Connection.getInstance().getAward());
			risk.setColorButtonsDisabled(false);
			risk.setLastCards(position);
		}
		catch (final StringCodeException e)
		{
			Log.log(e);
		}

		super.updateInfo();
	}

	@Override
	public void resize(final int width, final int height)
	{
		super.resize(width, height);
		risk.resize(width, height);
	}
}
