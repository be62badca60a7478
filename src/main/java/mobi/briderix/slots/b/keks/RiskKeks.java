/*
 * Runs the Keks double-up round. A dealer card is shown, and the player picks one of four
 * face-down cards. load builds a RiskKeksGroup, reads the first dealer card from the loading
 * response and wires a listener whose callbacks fire when card flips finish. Server requests go
 * through Connection, and their replies arrive in risk_handler and init_handler. These callbacks
 * and the button handler share the flags action_time, game_over and game_card_closed: action_time
 * blocks input while a request or flip is under way, and game_over marks a finished round, after
 * which the button either starts another round or leaves.
 */
package mobi.briderix.slots.b.keks;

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

public class RiskKeks extends Header {

	/**
	 * Handles the server's answer to a pick: it fills in the four choice cards, then flips the
	 * chosen one, with the win flag taken from Connection.getAward() read after the response is
	 * parsed.
	 */
	private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {

		@Override
		public void onCompleted(String json) {
			try {
				final CardInfo[] cards = Connection.getInstance().responseRiskGreater(json);
				risk.setChoiceCards(cards);

				risk.showChoiceCard(choice_index, Connection.getInstance().getAward() > 0);
			} catch (StringCodeException e) {
				// On a bad response the lock is released so the player can pick again.
				Log.log(e);
				action_time = false;
			}
		}

	};

	/**
	 * Handles the reply to a new-round request. The dealer card may arrive before or after the old
	 * card's closing flip ends: if the flip has already ended (game_card_closed), the card is
	 * shown here; otherwise gameCardClosed shows it once the flip ends.
	 */
	private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {

		@Override
		public void onCompleted(String json) {
			try {
				game_card = Connection.getInstance().responseInitGreater(json);

				if (game_card_closed) {
					risk.showGameCard(game_card);
					// Input stays locked until the opening flip ends and gameCardOpened releases
					// it.
					action_time = true;
				} else action_time = false;

				// The board shows what the current award becomes if doubled; for example, 150
				// gives 300.
				risk.setDoubleTo(Connection.getInstance().getAward() * 2);
				risk.setRiskStep(risk_step);

				game_over = false;
			} catch (StringCodeException e) {
				Log.log(e);
				action_time = false;
			}
		}

	};

	/**
	 * Callbacks from RiskKeksGroup, most of them fired when a card flip animation finishes.
	 */
	private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener() {

		@Override
		public void choiceCardsOpened() {
			// All four choice cards are face up, so the round is over and the button decides what
			// happens next.
			action_time = false;
			game_over = true;
		}

		@Override
		public void choiceCardOpened() {
			risk.showChoiceCards();

			final int award = Connection.getInstance().getAward();
			// A positive award means the pick won, so the step counter rises and the button offers
			// another round; otherwise the button only offers to leave.
			if (award > 0) {
				risk_step++;
				risk.getButton().setTextRepeat();
			} else risk.getButton().setTextLeave();
		}

		@Override
		public void choiceCardClicked(int index) {
			// Ignores clicks while locked or after the round has ended, so only one pick is sent
			// per round.
			if (action_time || game_over) return;
			action_time = true;

			// Stored so risk_handler can flip this card when the answer arrives.
			choice_index = index;
			risk.pickCard(index);

			try {
				Connection.getInstance().requestRiskGreater(index, risk_handler);
			} catch (StringCodeException e) {
				Log.log(e);
				action_time = false;
			}
		}

		@Override
		public void gameCardOpened() {
			// The dealer card is face up, so picks are allowed again.
			action_time = false;
			game_over = false;
			game_card_closed = false;
		}

		@Override
		public void gameCardClosed() {
			// The closing flip has ended: if the new dealer card has already arrived it is shown
			// now; otherwise the flag tells init_handler to show it.
			if (game_card != null) {
				action_time = true;
				risk.showGameCard(game_card);
			} else game_card_closed = true;
		}

	};

	private RiskKeksGroup risk = null;
	private boolean action_time = false;
	private boolean game_over = false;
	/**
	 * Index of the card the player chose, read again by risk_handler.
	 */
	private int choice_index = 0;
	/**
	 * Dealer card for the next round; null until init_handler stores it.
	 */
	private CardInfo game_card = null;
	/**
	 * Set when the dealer card finished closing before the new card arrived.
	 */
	private boolean game_card_closed = false;
	/**
	 * Round counter shown on screen; it starts at 1 and rises after each win.
	 */
	private int risk_step = 1;

	public RiskKeks(SBasic parent) {
		super(parent);
	}

	@Override
	public void load(LoadingHandler handler) {
		super.load(false);

        Texture background = Connection.getManager().get("Keks/KeksRiskBg", Texture.class);

		TextureAtlas cards_atlas = Connection.getManager().get("Keks/KeksCards.pack", TextureAtlas.class);

		TextureAtlas atlas = Connection.getManager().get("Keks/KeksRisk.pack", TextureAtlas.class);
		TextureAtlas atlas_board = Connection.getManager().get("Keks/KeksBoard.pack",TextureAtlas.class);
		TextureAtlas atlas_granny = Connection.getManager().get("Keks/KeksAni.pack", TextureAtlas.class);
		TextureAtlas atlas_cat = Connection.getManager().get("Keks/KeksAniC.pack", TextureAtlas.class);
        risk = RiskKeksGroup.newInstance(background, atlas, cards_atlas, atlas_board, atlas_granny, atlas_cat);

		risk.setListener(risk_listener);
		super.addActor(risk);
		super.addActors();

		// The single button takes the award and leaves, just leaves, or starts another round,
		// depending on game_over and the award.
		risk.getButton().addListener(
				new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (risk.getButton().isDisabled() || action_time) return;

						// After a winning round, both card rows are closed and a new dealer card
						// is requested; game_card is cleared so gameCardClosed waits for
						// init_handler instead of showing the old card again.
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
							} else {
								// Lost round: there is nothing to take, so it goes straight back
								// to the slot screen.
								try {
									final LoadingHandler handler =
											new LoadingHandler();
									Connection.getInstance().requestInitSlots(SlotsType.KEKS, handler);

									parent_screen.parent.showLoading(
											new SKeks(), handler);
								} catch (StringCodeException e) {
									Log.log(e);
								}
							}
						} else {
							// Round not played out: a positive award is taken before returning to
							// the slot screen.
							if (Connection.getInstance().getAward() > 0) {
								try {
									Connection.getInstance().requestTakeAward();
								} catch (StringCodeException e) {
									Log.log(e);
								}
							}

							try {
								final LoadingHandler handler =
										new LoadingHandler();
								Connection.getInstance().requestInitSlots(SlotsType.KEKS, handler);

								parent_screen.parent.showLoading(
										new SKeks(), handler);
							} catch (StringCodeException e) {
								Log.log(e);
							}
						}
					}

				});

		// The first dealer card comes from the JSON already fetched for the loading handler, so no
		// request is made here; input stays locked until its flip ends.
		try {
			final CardInfo card =
					Connection.getInstance().responseInitGreater(handler.getJson());
			risk.showGameCard(card);
			risk.setDoubleTo(Connection.getInstance().getAward() * 2);
			risk.setRiskStep(risk_step);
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
