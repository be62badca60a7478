/*
 * Runs the red-or-black gamble after a money-game win: it builds a MoneyGameRiskGroup, wires its
 * red, black and main buttons to Connection requests, and reacts to server replies and card-flip
 * callbacks. Two flags shared by every handler gate input. action_time is true while a request or
 * a card flip is pending. game_over is true from the moment the guessed card finishes opening
 * until it closes again. A colour click sends requestRisk, the reply opens the card, and the open
 * callback shows the award. The main button then repeats the gamble, leaves, or takes the award
 * and returns to the slots screen.
 */
package mobi.briderix.slots.b.moneygame;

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

public class MoneyGameRisk extends Header {
	/**
	 * Handles the reply to requestInitRisk after a repeat. action_time stays true while game_over
	 * is still set, so input stays locked until gameCardClosed clears both flags when the card has
	 * flipped back. Whichever of the two arrives last, the screen ends up unlocked.
	 */
	private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			if (!game_over) action_time = false;
			try {
				CardInfo[] cards = Connection.getInstance().responseInitRisk(json);
				risk.setLastCards(cards);
			} catch (StringCodeException e) {
				Log.log(e);
			}
		}
	};
	
	/**
	 * Handles the reply to a colour guess: the parsed card goes to the group, which flips it and
	 * later calls gameCardOpened. On a parse error no flip callback will come, so the lock taken
	 * by the click is released here and the colour buttons are re-enabled.
	 */
	private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			try {
				CardInfo card = Connection.getInstance().responseRisk(json);
				risk.showGameCard(card);
			} catch (StringCodeException e) {
				Log.log(e);
				action_time = false;
				risk.setColorButtonsDisabled(false);
			}
		}
	};
	
	/**
	 * Opening the card ends a round. The award is read from Connection after the risk reply has
	 * been parsed, and it decides whether the main button offers repeat or leave. Closing the
	 * card, which a repeat triggers, restores the state in which a new colour may be chosen.
	 */
	private final MoneyGameRiskGroup.RiskColorListener risk_listener = new MoneyGameRiskGroup.RiskColorListener() {
		@Override
		public void gameCardOpened() {
			action_time = false;
			game_over = true;
			
			int award = Connection.getInstance().getAward();
			risk.setAward(award);
			if (award > 0) {
				risk.setRiskWin();
			} else {
				risk.setRiskLose();
			}
		}
		
		@Override
		public void gameCardClosed() {
			risk.setColorButtonsDisabled(false);
			action_time = false;
			game_over = false;
		}
	};
	
	private MoneyGameRiskGroup risk = null;
	private boolean action_time = false;
	private boolean game_over = false;
	
	public MoneyGameRisk(SBasic parent) {
		super(parent);
	}

	@Override
	public void load(LoadingHandler handler) {
		// The assets below must already be in the manager; SMoneyGameRisk lists the same paths, so
		// renaming a path means changing it in both files.
		super.load(false);
		
		Texture background = Connection.getManager().get("MoneyGame/MoneyGameRiskBg", Texture.class);
		TextureAtlas cards_atlas = Connection.getManager().get("MoneyGame/MoneyGameCards.pack", TextureAtlas.class);
		TextureAtlas atlas = Connection.getManager().get("MoneyGame/MoneyGameRisk.pack", TextureAtlas.class);
		
		risk = MoneyGameRiskGroup.newInstance(background, cards_atlas, atlas);
		risk.setListener(risk_listener);
		risk.setTextRiskRules();
		super.addActor(risk);
		super.addActors();
		
		risk.getRedButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks are ignored while a request or flip is pending or while the result card
				// is shown. The buttons are disabled before the request, so a second click cannot
				// send a second guess.
				if (!action_time && !game_over) {
					action_time = true;
					risk.setColorButtonsDisabled(true);
					
					try {
						Connection.getInstance().requestRisk(CardColor.RED, risk_handler);
					} catch (StringCodeException e) {
						Log.log(e);
						action_time = false;
						risk.setColorButtonsDisabled(false);
					}
				}
			}
		});
		
		risk.getBlackButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Works like the red button, with BLACK as the guess.
				if (!action_time && !game_over) {
					action_time = true;
					risk.setColorButtonsDisabled(true);
					
					try {
						Connection.getInstance().requestRisk(CardColor.BLACK, risk_handler);
					} catch (StringCodeException e) {
						Log.log(e);
						action_time = false;
						risk.setColorButtonsDisabled(false);
					}
				}
			}
		});
		
		risk.getButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With game_over set, the button acts on the shown result: a positive award starts
				// another round with the award kept, and zero leaves for a fresh money-game
				// screen. Otherwise no card has been guessed yet, so any award is taken before
				// leaving.
				if (!risk.getButton().isDisabled() && !action_time) {
					if (game_over) {
						if (Connection.getInstance().getAward() > 0) {
							action_time = true;
							// action_time stays true until both the card close and the init reply
							// have arrived; see init_handler.
							risk.closeGameCard();
							risk.getButton().setTextTake();
							
							try {
								Connection.getInstance().requestInitRisk(init_handler);
							} catch (StringCodeException e) {
								Log.log(e);
							}
						} else {
							try {
								// The same handler that receives the init-slots reply is passed to
								// showLoading together with the new screen.
								LoadingHandler handler = new LoadingHandler();
								Connection.getInstance().requestInitSlots(SlotsType.MONEY_GAME, handler);
								parent_screen.parent.showLoading(new SMoneyGame(), handler);
							} catch (StringCodeException e) {
								Log.log(e);
							}
						}
					} else {
						if (Connection.getInstance().getAward() > 0) {
							try {
								Connection.getInstance().requestTakeAward();
							} catch (StringCodeException e) {
								Log.log(e);
							}
						}
						
						try {
							LoadingHandler handler = new LoadingHandler();
							Connection.getInstance().requestInitSlots(SlotsType.MONEY_GAME, handler);
							parent_screen.parent.showLoading(new SMoneyGame(), handler);
						} catch (StringCodeException e) {
							Log.log(e);
						}
					}
				}
			}
		});
		
		try {
			// handler.getJson() holds the init-risk reply this screen is loaded with, so the award
			// and the recent cards are shown at once and the colour buttons are enabled.
			CardInfo[] cards = Connection.getInstance().responseInitRisk(handler.getJson());
			risk.setAward(Connection.getInstance().getAward());
			risk.setColorButtonsDisabled(false);
			risk.setLastCards(cards);
		} catch (StringCodeException e) {
			Log.log(e);
		}
		
		super.updateInfo();
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Forwards the new screen size to the group after the header has been resized.
		risk.resize(width, height);
	}
}
