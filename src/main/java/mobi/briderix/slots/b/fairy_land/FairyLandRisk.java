/*
 * Runs the card gamble screen: the player sees a dealer card, picks one of four face-down cards,
 * and the server decides the outcome and the new award. Data flows from load, which parses the
 * first dealer card from the loading handler's JSON, through card clicks in risk_listener, to
 * server replies in risk_handler and init_handler, and back as card flips reported by
 * FairyLandRiskGroup. The flags action_time and game_over are shared by these callbacks and the
 * button listener. They make clicks wait while an animation or request is pending, and they decide
 * what the button does once a round has finished.
 */
package mobi.briderix.slots.b.fairy_land;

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

public class FairyLandRisk extends Header {

	public FairyLandRisk(SBasic parentScreen){
		super(parentScreen);
	}
	
	private FairyLandRiskGroup risk = null;
	/**
	 * True while a card animation or server request is in progress; card clicks and button presses
	 * are ignored until a flip or a reply clears it.
	 */
	private boolean action_time = false;
	/**
	 * Set once all choice cards are revealed; from then on the button either starts another round,
	 * when the award is above zero, or returns to the slots.
	 */
	private boolean game_over = false;
	private int choice_index = 0;
	/**
	 * Dealer card for the next round, held from the init reply until the closing flip of the old
	 * dealer card shows it.
	 */
	private CardInfo game_card = null;
	private boolean game_card_closed = false;
	
	private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener(){
		@Override
		public void choiceCardsOpened(){
			action_time = false;
			// Ends the round, so the button now chooses between another gamble and leaving.
			game_over = true;
		}
		@Override
		public void choiceCardOpened(){
			// Reveals the other three cards and switches the button caption: "repeat" when the
			// server still reports an award, "leave" when it is zero.
			risk.showChoiceCards();
			int award = Connection.getInstance().getAward();
			if (award > 0)
				risk.getButton().setTextRepeat();
			else
				risk.getButton().setTextLeave();
			risk.setAward(award);
		}
		@Override
		public void choiceCardClicked(int index){
			// Allows one pick per round, and only after the dealer card has finished opening.
			if (!action_time && !game_over){
				action_time = true;
				choice_index = index;
				risk.pickCard(index);
				try{
					Connection.getInstance().requestRiskGreater(index,risk_handler);
				}catch(StringCodeException e){
					Log.log(e);
					// Clearing the flag after a failed request lets the player pick again.
					action_time = false;
				}
			}
		}
		@Override
		public void gameCardOpened(){
			// The dealer card is face up, so the player may now pick.
			action_time = false;
			game_over = false;
		}
		@Override
		public void gameCardClosed(){
			// Closing is reported too; the card is shown only if the next dealer card has already
			// arrived.
			if (game_card != null){
				action_time = true;
				risk.showGameCard(game_card);
			}
		}
	};
	
	private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
		
		@Override
		public void onCompleted(String json) {
			try{
				CardInfo[] cards = Connection.getInstance().responseRiskGreater(json);
				risk.setChoiceCards(cards);
				// The award read here has just been updated by the reply, so it decides the win
				// flag.
				risk.showChoiceCard(choice_index,Connection.getInstance().getAward()>0);
			}catch(StringCodeException e){
				Log.log(e);
				action_time = false;
			}
		}
	};
	
	@Override
	public void load(LoadingHandler handler){
		super.load(false);
		Texture background = Connection.getManager().get("FairyLand/FairyLandRiskBg",Texture.class);
		TextureAtlas cards_atlas = Connection.getManager().get("FairyLand/FairyLandCards.pack", TextureAtlas.class);
		TextureAtlas atlas = Connection.getManager().get("FairyLand/FairyLandRisk.pack", TextureAtlas.class);
		risk = FairyLandRiskGroup.newInstance(background,atlas,cards_atlas);
		risk.setListener(risk_listener);
		super.addActor(risk);
		super.addActors();
		risk.getButton().addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!risk.getButton().isDisabled()){
					if (!action_time){
						if (game_over){
							// Another round: both card rows close and a fresh dealer card is
							// requested; closing the choice cards also advances the round counter.
							if (Connection.getInstance().getAward()>0){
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
							}else{
								// With nothing won, the screen returns to the slot game.
								try{
									LoadingHandler handler = new LoadingHandler();
									Connection.getInstance().requestInitSlots(SlotsType.FAIRY_LAND,handler);
									parent_screen.parent.showLoading(new SFairyLand(), handler);
								}catch(StringCodeException e){
									Log.log(e);
								}
							}
						} else{
							// Before a round is played, pressing the button takes any award and
							// returns to the slot game; a failed take request is only logged.
							if (Connection.getInstance().getAward()>0){
								try {
									Connection.getInstance().requestTakeAward();
								} catch (StringCodeException e) {
									Log.log(e);
								}
							}
							try{
								LoadingHandler handler = new LoadingHandler();
								Connection.getInstance().requestInitSlots(SlotsType.FAIRY_LAND,handler);
								parent_screen.parent.showLoading(new SFairyLand(), handler);
							}catch(StringCodeException e){
								Log.log(e);
							}
						}
					}
				}
			}

		});
		
		try {
			// The first dealer card comes from the reply already fetched during loading.
			CardInfo card = Connection.getInstance().responseInitGreater(handler.getJson());
			risk.showGameCard(card);
			risk.setAward(Connection.getInstance().getAward());
			// Input stays locked until the dealer card finishes opening and gameCardOpened clears
			// the flag.
			action_time = true;
		} catch (StringCodeException e) {
			Log.log(e);
		}
		
		super.updateInfo();
	}
	
	private final AsyncJsonHandler init_handler = new AsyncJsonHandler(){
		@Override
		public void onCompleted(String json) {
			try{
				game_card = Connection.getInstance().responseInitGreater(json);
				game_card_closed = true;
				// game_card_closed has just been set to true, so this branch always shows the card
				// and locks input until it opens.
				if (game_card_closed){
					risk.showGameCard(game_card);
					action_time = true;
				} else{
					action_time = false;
				}
				risk.setAward(Connection.getInstance().getAward());
				game_over = false;
			}catch(StringCodeException e){
				Log.log(e);
				action_time = false;
			}
		}
	};
	
	@Override
	public void resize(int width, int height){
		super.resize(width, height);
		risk.resize(width, height);
	}
}
