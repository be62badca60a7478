/*
 * Runs the Devil card risk round: the player sees a dealer card, picks one of four face-down
 * cards, and the server decides the outcome. Server calls go through Connection with
 * AsyncJsonHandler callbacks, while RiskDevilGroup reports finished card flips back through
 * risk_listener, so control alternates between network replies and animation ends. The shared flag
 * action_time locks input while a request or flip is pending, and game_over marks a finished
 * round. game_card_closed and game_card let the init reply and the card-closing animation arrive
 * in either order. The button then repeats the round, takes the award, or returns to the slots
 * screen.
 */
package mobi.briderix.slots.b.devil;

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

/**
 * Devil risk game
 */
public class RiskDevil extends Header {
	
	/** Risk when choosing card */
	private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			try {
				CardInfo[] cards = Connection.getInstance().responseRiskGreater(json);
				risk.setChoiceCards(cards);
				// A positive award after the reply counts as a win, which picks the message set
				// shown while the chosen card flips.
				risk.showChoiceCard(choice_index, Connection.getInstance().getAward() > 0);
			} catch (StringCodeException e) {
				Log.log(e);
				// Unlocking lets the player click another card after a failed reply.
				action_time = false;
			}
		}
	};
	
	/** Requesting init */
	private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			try {
				game_card = Connection.getInstance().responseInitGreater(json);
				//Set game card
				if (game_card_closed) {
					// The close animation already ended before this reply, so gameCardClosed found
					// game_card null and showed nothing; the card is shown here and input stays
					// locked until it opens.
					risk.showGameCard(game_card);
					//Action time
					action_time = true;
				} else {
					// Otherwise gameCardClosed shows the card when the closing flip ends.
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
	
	/** Listener for risk events */
	private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener() {
		@Override
		public void choiceCardsOpened() {
			action_time = false;
			// All four cards are open, so further card clicks are ignored and the button decides
			// what happens next.
			game_over = true;
		}
		@Override
		public void choiceCardOpened() {
			risk.showChoiceCards();
			int award = Connection.getInstance().getAward();
			if (award > 0)
				risk.getButton().setTextRepeat();
			else risk.getButton().setTextLeave();
			risk.setAward(award);
		}
		@Override
		public void choiceCardClicked(int index) {
			// Clicks are dropped while a request or flip is pending or after the round ends.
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
			action_time = false;
			game_over = false;
			game_card_closed = false;
		}
		@Override
		public void gameCardClosed() {
			game_card_closed = true;
			// A null card means the init reply has not arrived yet; init_handler shows the card
			// once it does.
			if (game_card != null) {
				action_time = true;
				risk.showGameCard(game_card);
			}
		}
	};
	
	/** Main risk group */
	private RiskDevilGroup risk = null;
	/** Whether an action is in progress */
	private boolean action_time = false;
	/** Whether game is over */
	private boolean game_over = false;
	/** Chooser card index */
	private int choice_index = 0;
	/** Current game card */
	private CardInfo game_card = null;
	/** Whether game card is closed */
	private boolean game_card_closed = false;

	/**
	 * Basic constructor
	 * @param parent Parent screen
	 */
	public RiskDevil(SBasic parent) {
		super(parent);
	}
	
	/**
	 * Load items to stage
	 * @param handler Loading handler
	 */
	@Override
	public void load(LoadingHandler handler) {
		super.load(false);
		Texture background = Connection.getManager().get("devil/RiskBack.png", Texture.class);
		TextureAtlas cards_atlas = Connection.getManager().get("devil/DevilCards.pack", TextureAtlas.class);
		TextureAtlas ani_atlas = Connection.getManager().get("devil/DevilAni.pack", TextureAtlas.class);
		TextureAtlas atlas = Connection.getManager().get("devil/DevilRisk.pack", TextureAtlas.class);
		risk = RiskDevilGroup.newInstance(background, atlas, cards_atlas, ani_atlas);
		risk.setListener(risk_listener);
		super.addActor(risk);
		super.addActors();
		//Take button
		risk.getButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This condition guards the whole if/else below, since the else belongs to the
				// game_over check.
				if (!risk.getButton().isDisabled() && !action_time)
				if (game_over) {
					//Game over
					//Take/leave
					if (Connection.getInstance().getAward() > 0) {
						// Take
						action_time = true;
						risk.closeGameCard();
						risk.closeChoiceCards();
						risk.getButton().setTextTake();
						//Init slot
						game_card = null;
						try {
							Connection.getInstance().requestInitRiskGreater(init_handler);
						} catch (StringCodeException e) {
							Log.log(e);
							action_time = false;
						}
					} else {
						//Leave
						try {
							LoadingHandler handler = new LoadingHandler();
							Connection.getInstance().requestInitSlots(SlotsType.DEVIL, handler);
							parent_screen.parent.showLoading(new SDevil(), handler);
						} catch (StringCodeException e) {
							Log.log(e);
						}
					}
				} else {
					//Take award if any
					if (Connection.getInstance().getAward() > 0)
						try {
							// A failed take is only logged; the screen still returns to the slots.
							Connection.getInstance().requestTakeAward();
						} catch (StringCodeException e) {
							Log.log(e);
						}
					//Back to game
					try {
						LoadingHandler handler = new LoadingHandler();
						Connection.getInstance().requestInitSlots(SlotsType.DEVIL, handler);
						parent_screen.parent.showLoading(new SDevil(), handler);
					} catch (StringCodeException e) {
						Log.log(e);
					}
				}
			}
		});
		//Loading json
		try {
			CardInfo card = Connection.getInstance().responseInitGreater(handler.getJson());
			risk.showGameCard(card);
			risk.setAward(Connection.getInstance().getAward());
			// Input stays locked until the game card's flip finishes and gameCardOpened clears the
			// flag.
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
