/*
 * Runs the garage "risk greater" round, a card-pick screen built on the shared header stage. It
 * loads the round's assets, builds a GarageRiskGroup, and reacts to the group's card-flip
 * callbacks and its single button. Server exchanges go through Connection with asynchronous
 * handlers. The award that Connection holds after each response decides win or loss, the button
 * label and the next step. The flags action_time and game_over gate input: clicks are ignored
 * while a request or flip is in progress, and the choice cards are locked once all four are
 * revealed, until the button starts a new round or leaves for the slot screen.
 */
package mobi.briderix.slots.b.garage;

import com.badlogic.gdx.audio.Sound;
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

public class GarageRisk extends Header {
    /**
     * Assigned in load and played by the risk handler, so a pick response is only expected after
     * load has run.
     */
    private Sound win_sound;

    /**
     * Parses the result of a pick, puts the server's cards on the four choice cards and flips the
     * chosen one; a positive award after parsing counts as a win.
     */
    private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                CardInfo[] cards = Connection.getInstance().responseRiskGreater(json);
                risk.setChoiceCards(cards);
                boolean win = false;
                if(Connection.getInstance().getAward() > 0)
                    win = true;
                risk.showChoiceCard(choice_index, win);
                if(win && Connection.getInstance().isSoundOn())
                    win_sound.play();
            } catch (StringCodeException e) {
                Log.log(e);
                // A failed parse re-enables input so the player can pick again.
                action_time = false;
            }
        }
    };

    /**
     * Handles the server's reply to starting another round. It races the closing animation of the
     * old game card that the button starts: if the animation has already finished
     * (game_card_closed), the new card is shown here; otherwise gameCardClosed shows it later from
     * game_card.
     */
    private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                game_card = Connection.getInstance().responseInitGreater(json);
                if(game_card_closed) {
                    risk.showGameCard(game_card);
                    action_time = true;
                }else{
                    action_time = false;
                }
                risk.setAward(Connection.getInstance().getAward());
                // A new round unlocks the choice cards.
                game_over = false;
            } catch (StringCodeException e) {
                Log.log(e);
                action_time = false;
            }
        }
    };

    /**
     * Reacts to flip ends reported by the group and moves the round through its stages: game card
     * open, player picks, chosen card open, the rest open, game over.
     */
    private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener() {
        @Override
        public void choiceCardsOpened() {
            // All four choice cards are open, so the round is over and only the button still acts.
            action_time = false;
            game_over = true;
        }

        @Override
        public void choiceCardOpened() {
            // Once the chosen card has flipped, the other three are revealed, and the button
            // offers another round after a win or leaving after a loss.
            risk.showChoiceCards();
            int award = Connection.getInstance().getAward();
            if(award > 0)
                risk.getButton().setTextRepeat();
            else
                risk.getButton().setTextLeave();
            risk.setAward(award);
        }

        @Override
        public void choiceCardClicked(int index) {
            // Ignores picks while a request or animation runs and after the round ends;
            // action_time stays set until the flip chain ends in choiceCardsOpened.
            if(!action_time && !game_over){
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

        // The game card is face up, so the choice cards accept picks; game_card_closed is reset
        // for the next round.
        @Override
        public void gameCardOpened() {
            action_time = false;
            game_over = false;
            game_card_closed = false;
        }

        @Override
        public void gameCardClosed() {
            // Second half of the race with init_handler: if the new card has already arrived it is
            // shown now, otherwise the flag tells the handler to show it when it arrives.
            if(game_card != null) {
                action_time = true;
                risk.showGameCard(game_card);
            } else {
                game_card_closed = true;
            }
        }
    };

    /**
     * Created in load, so resize relies on load having run first.
     */
    private GarageRiskGroup risk = null;
    private boolean action_time = false;
    private boolean game_over = false;
    private int choice_index = 0;
    private CardInfo game_card = null;
    private boolean game_card_closed = false;

    public GarageRisk(SBasic parent_screen) {
        super(parent_screen);
    }

    @Override
    public void load(LoadingHandler handler) {
        // Builds the risk group from the assets the screen preloaded and adds it before the
        // header's own actors.
        super.load(false);
        Texture background = Connection.getManager().get("Garage/GarageRiskBg", Texture.class);
        TextureAtlas cards_atlas = Connection.getManager().get("Garage/GarageCards.pack", TextureAtlas.class);
        TextureAtlas ani_atlas = Connection.getManager().get("Garage/GarageAni.pack", TextureAtlas.class);
        TextureAtlas atlas = Connection.getManager().get("Garage/GarageRisk.pack", TextureAtlas.class);
        win_sound = Connection.getManager().get("sound/garage_risk_win.mp3", Sound.class);

        risk = GarageRiskGroup.newInstance(background, atlas, cards_atlas, ani_atlas);
        risk.setListener(risk_listener);
        super.addActor(risk);

        super.addActors();

        // The button's meaning depends on state. After a finished round with a positive award it
        // starts another round; after a finished round with no award it returns to the garage
        // slots; before the round ends it takes the award and returns.
        risk.getButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!risk.getButton().isDisabled() && !action_time){
                    if(game_over){
                        if(Connection.getInstance().getAward() > 0){
                            // Blocks input until the new game card has been dealt and flipped;
                            // game_card is cleared so that gameCardClosed waits for init_handler.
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
                        }else{
                            try {
                                LoadingHandler handler = new LoadingHandler();
                                Connection.getInstance().requestInitSlots(SlotsType.GARAGE, handler);
                                parent_screen.parent.showLoading(new SGarage(), handler);
                            } catch (StringCodeException e) {
                                Log.log(e);
                            }
                        }
                    }else{
                        // Only the take-award request depends on the award being positive; the
                        // switch back to the slot screen follows in either case.
                        if(Connection.getInstance().getAward() > 0)
                        try {
                            Connection.getInstance().requestTakeAward();
                        } catch (StringCodeException e) {
                            Log.log(e);
                        }
                        try {
                            LoadingHandler handler = new LoadingHandler();
                            Connection.getInstance().requestInitSlots(SlotsType.GARAGE, handler);
                            parent_screen.parent.showLoading(new SGarage(), handler);
                        } catch (StringCodeException e) {
                            Log.log(e);
                        }
                    }
                }
            }
        });
        CardInfo card;
        try {
            // The first game card comes from the response the loading handler already holds, so
            // the round starts without another request; input stays blocked until its flip ends in
            // gameCardOpened.
            card = Connection.getInstance().responseInitGreater(handler.getJson());
            risk.showGameCard(card);
            risk.setAward(Connection.getInstance().getAward());
            action_time = true;
        } catch (StringCodeException e) {
            Log.log(e);
        }

        super.updateInfo();
    }

    @Override
    public void resize(int w, int h) {
        super.resize(w, h);
        risk.resize(w, h);
    }
}
