/*
 * Runs the card gamble screen that follows a win in the SweetLife slot. The player picks one of
 * four face-down choice cards against a dealer card; a positive award from Connection after the
 * server reply counts as a win, and the player may gamble again or leave. load builds a
 * SweetLifeRiskGroup, wires its listener and the button, then opens the first dealer card from
 * JSON the loading handler already holds. Server replies arrive in the two async handlers, card
 * flip callbacks from the group move the round on, and the shared action_time flag blocks input
 * while a request or flip is pending.
 */
package mobi.briderix.slots.b.sweetlife;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.ui.RiskGreaterGroup;

public class SweetLifeRisk extends Header {
	/**
	 * Handles the server's answer to a pick. The revealed faces are loaded into the group and the
	 * stored choice_index card is flipped. A parse failure clears the busy flag so the player can
	 * pick again.
	 */
	private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			try {
				final CardInfo[] cards = Connection.getInstance().responseRiskGreater(json);
				risk.setChoiceCards(cards);
				risk.showChoiceCard(choice_index, Connection.getInstance().getAward() > 0);
			} catch (StringCodeException e) {
				Log.log(e);
				action_time = false;
			}
		}
	};
	/**
	 * Handles the dealer card for a new round after the button restarted the gamble. The card is
	 * kept in game_card so gameCardClosed can also show it, and the doubled award label is
	 * refreshed.
	 */
	private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			try {
				game_card = Connection.getInstance().responseInitGreater(json);
				game_card_closed = true;
				if (game_card_closed) {
					risk.showGameCard(game_card);
					action_time = true;
				} else {
					action_time = false;
				}
				risk.setAward(Connection.getInstance().getAward());
				game_over = false;
			} catch (StringCodeException e) {
				Log.log(e);
				action_time = false;
			}
		}
	};
	private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener() {
		// Fires when the last unpicked card finishes flipping, so the round ends and the button
		// becomes usable.
		@Override
		public void choiceCardsOpened() {
			action_time = false;
			game_over = true;
		}
		
		// Fires after the picked card has flipped. It reveals the other three and sets the button
		// to gamble again on a win or exit on a loss.
		@Override
		public void choiceCardOpened() {
			risk.showChoiceCards();
			final int award = Connection.getInstance().getAward();
			if (award > 0) {
				risk.getButton().setTextRepeat();
			} else {
				risk.getButton().setTextLeave();
			}
			risk.setAward(award);
		}
		
		// Accepted only when idle and during a running round. The index, from 0 to 3, is stored so
		// risk_handler flips the same card.
		@Override
		public void choiceCardClicked(int index) {
			if (!action_time && !game_over) {
				action_time = true;
				choice_index = index;
				risk.pickCard(index);
				try {
					Connection.getInstance().requestRiskGreater(index, risk_handler);
				} catch (StringCodeException e) {
					Log.log(e);
					action_time = false;
				}
			}
		}

		// The dealer card is face up, so picks are allowed.
		@Override
		public void gameCardOpened() {
			action_time = false;
			game_over = false;
		}
		
		// The dealer card has turned face down before a restart. game_card is cleared before the
		// request, so this reopens the card only once init_handler has stored a new one.
		@Override
		public void gameCardClosed() {
			if (game_card != null) {
				action_time = true;
				risk.showGameCard(game_card);
			}
		}
	};

	private SweetLifeRiskGroup risk = null;
	/**
	 * True while a request or flip is pending; every input path checks it first.
	 */
	private boolean action_time = false;
	/**
	 * Set once all choice cards are open; it decides whether the button restarts or leaves.
	 */
	private boolean  game_over = false;
	private int choice_index = 0;
	private CardInfo game_card = null;
	private boolean game_card_closed = false;

	public SweetLifeRisk(SBasic parent_screen) {
		super(parent_screen);
	}

	@Override
	public void load(LoadingHandler handler) {
		super.load(false);

		final Texture background = Connection.getManager().get("SweetLife/SweetLifeRiskBg", Texture.class);
		final TextureAtlas cards_atlas = Connection.getManager().get("SweetLife/SweetLifeCards.pack", TextureAtlas.class);
		final TextureAtlas ani_atlas = Connection.getManager().get("SweetLife/SweetLifeAni.pack", TextureAtlas.class);
		final TextureAtlas atlas = Connection.getManager().get("SweetLife/SweetLifeRisk.pack", TextureAtlas.class);
		risk = SweetLifeRiskGroup.newInstance(background, atlas, cards_atlas, ani_atlas);
		risk.setListener(risk_listener);
		
		super.addActor(risk);
		super.addActors();
		
		// Does nothing while disabled or busy. After a won round it clears the table and requests
		// a new dealer card. After a lost round it returns to the slot. Before any pick it
		// collects a positive award and returns to the slot.
		risk.getButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (risk.getButton().isDisabled()) {
					return;
				}
				if (!action_time) {
					if (game_over) {
						if (Connection.getInstance().getAward() > 0) {
							action_time = true;
							risk.closeGameCard();
							risk.closeChoiceCards();
							risk.getButton().setTextTake();
							game_card = null;
							try {
								Connection.getInstance().requestInitRiskGreater(init_handler);
							} catch (StringCodeException e) {
								Log.log(e);
								action_time = false;
							}
							game_card_closed = false;
						} else {
							try {
								final LoadingHandler handler = new LoadingHandler();
								Connection.getInstance().requestInitSlots(SlotsType.SWEET_LIFE, handler);
								parent_screen.parent.showLoading(new SSweetLife(), handler);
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
							final LoadingHandler handler = new LoadingHandler();
							Connection.getInstance().requestInitSlots(SlotsType.SWEET_LIFE, handler);
							parent_screen.parent.showLoading(new SSweetLife(), handler);
						} catch (StringCodeException e) {
							Log.log(e);
						}
					}
				}
			}
		});
		
		// The first dealer card comes from the init response fetched before this screen.
		// action_time stays true until that card's flip ends in gameCardOpened.
		try {
			final CardInfo card = Connection.getInstance().responseInitGreater(handler.getJson());
			risk.showGameCard(card);
			risk.setAward(Connection.getInstance().getAward());
			action_time = true;
		} catch (StringCodeException e) {
			Log.log(e);
		}
		
		super.updateInfo();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		risk.resize(width, height);
	}
}
