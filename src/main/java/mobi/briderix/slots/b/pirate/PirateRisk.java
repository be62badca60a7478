/*
 * Drives the pirate risk screen, a higher-card style gamble on the current award, through a
 * PirateRiskGroup and asynchronous Connection requests. load shows the game card from the initial
 * response, and a click on a choice card sends requestRiskGreater, whose answer reveals the picked
 * and remaining cards. The bottom button then either repeats the gamble with a new init request,
 * or takes or forfeits the award and reloads the pirate slots. Two flags gate all input:
 * action_time blocks clicks while a request or card animation is pending, and game_over marks a
 * finished round. game_card_closed resolves whether the new init response or the card-close
 * animation finishes first.
 */
package mobi.briderix.slots.b.pirate;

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

public class PirateRisk extends Header {

	/**
	 * On success, reveals the choice card at the stored choice_index, flagged as a win when the
	 * award is positive. On a parse error it clears action_time so the player can pick again.
	 */
	private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			try {
				CardInfo[] cards = Connection.getInstance().responseRiskGreater(json);
				risk.setChoiceCards(cards);
				risk.showChoiceCard(choice_index, Connection.getInstance().getAward() > 0);
			} catch (StringCodeException e) {
				Log.log(e);
				action_time = false;
			}
		}
	};

	/**
	 * If the old game card's close animation already ended, the new card is shown now and input
	 * stays blocked until gameCardOpened. Otherwise gameCardClosed shows it later.
	 */
	private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			try {
				game_card = Connection.getInstance().responseInitGreater(json);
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

		@Override
		public void choiceCardsOpened() {
			action_time = false;
			game_over = true;
		}

		@Override
		public void choiceCardOpened() {
			// The button offers a repeat while an award remains, and only leaving when it is gone.
			risk.showChoiceCards();
			int award = Connection.getInstance().getAward();
			if (award > 0) {
				risk.getButton().setTextRepeat();
			} else {
				risk.getButton().setTextLeave();
			}
			risk.setAward(award);
		}

		@Override
		public void choiceCardClicked(int index) {
			// Ignored while busy or after the round. action_time is set before the request so a
			// second click cannot send another.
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

		@Override
		public void gameCardOpened() {
			// The new game card is visible, so picking is allowed again.
			action_time = false;
			game_over = false;
			game_card_closed = false;
		}

		@Override
		public void gameCardClosed() {
			// Whichever of this callback and init_handler runs second shows the new card. A null
			// game_card means the response has not arrived yet.
			if (game_card != null) {
				action_time = true;
				risk.showGameCard(game_card);
			} else {
				game_card_closed = true;
			}
		}
	};

	private PirateRiskGroup risk = null;

	private boolean action_time = false;
	private boolean game_over = false;

	/**
	 * Remembered so risk_handler knows which card the player picked.
	 */
	private int choice_index = 0;

	private CardInfo game_card = null;
	private boolean game_card_closed = false;

	public PirateRisk(SBasic parent) {
		super(parent);
	}

	@Override
	public void load(LoadingHandler handler) {
		super.load(false);
		Texture background = Connection.getManager().get("Pirate/PirateRiskBg", Texture.class);
		TextureAtlas cards_atlas = Connection.getManager().get("Pirate/PirateCards.pack", TextureAtlas.class);
		TextureAtlas ani_atlas = Connection.getManager().get("Pirate/PirateAni.pack", TextureAtlas.class);
		TextureAtlas atlas = Connection.getManager().get("Pirate/PirateRisk.pack", TextureAtlas.class);

		risk = PirateRiskGroup.newInstance(background, atlas, cards_atlas, ani_atlas);
		risk.setListener(risk_listener);
		super.addActor(risk);

		super.addActors();

		// button: repeat the risk game, take the award or leave
		risk.getButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks are ignored while the button is disabled or a request or animation is
				// pending.
				if (!risk.getButton().isDisabled() && !action_time) {
					if (game_over) { // game_over = true; if
						// choiceCardsOpened was called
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
						} else {
							try {
								LoadingHandler handler = new LoadingHandler();
								Connection.getInstance().requestInitSlots(SlotsType.PIRATE, handler);
								parent_screen.parent.showLoading(new SPirate(), handler);
							} catch (StringCodeException e) {
								Log.log(e);
							}
						}
					} else {

						// Takes any remaining award before returning to the slots. A failed take
						// is only logged, and the slots still reload.
						if (Connection.getInstance().getAward() > 0) {
							try {
								Connection.getInstance().requestTakeAward();
							} catch (StringCodeException e) {
								Log.log(e);
							}
						}

						try {
							LoadingHandler handler = new LoadingHandler();
							Connection.getInstance().requestInitSlots(SlotsType.PIRATE, handler);
							parent_screen.parent.showLoading(new SPirate(), handler);
						} catch (StringCodeException e) {
							Log.log(e);
						}
					}
				}
			}
		});

		try {
			CardInfo card = Connection.getInstance().responseInitGreater(handler.getJson());
			risk.showGameCard(card);
			risk.setAward(Connection.getInstance().getAward());
			action_time = true;
		} catch (StringCodeException e) {
			Log.log(e);
		}

		// update info
		super.updateInfo();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		risk.resize(width, height);
	}
}
