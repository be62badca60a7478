/*
 * Runs the golf higher-card gamble round: the dealer's card is shown, the player picks one of four
 * face-down cards, and the server decides the outcome. Two flags guard input: action_time blocks
 * clicks while a request or card flip is pending, and game_over marks a finished round so the
 * button either starts a new gamble or returns to the slot screen. Server replies arrive through
 * risk_handler and init_handler, while flip events come back from GolfRiskGroup through
 * risk_listener. Together they move the screen from pick, to reveal, to restart or exit.
 */
package mobi.briderix.slots.golf;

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

public class GolfRisk extends Header {

    /**
     * Handles the reply to a pick by loading the faces of all choice cards, then flipping the
     * picked one and showing a win when the award is still positive. On failure action_time is
     * cleared so the player can pick again.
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
     * Handles the reply for a new gamble after a win. game_card_closed is set true right before it
     * is tested, so the dealer's card is shown and action_time stays set until that flip reports
     * gameCardOpened.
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
                // Clearing game_over lets the next choice-card click pass the guard in
                // choiceCardClicked once action_time drops.
                game_over = false;
            } catch (StringCodeException e) {
                Log.log(e);
                action_time = false;
            }
        }
    };

    /**
     * Flip events arrive in the order choiceCardClicked, then choiceCardOpened once the picked
     * card is open, then choiceCardsOpened once the other cards are open, which ends the round.
     */
    private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener() {
        @Override
        public void choiceCardsOpened() {
            action_time = false;
            game_over = true;
        }

        @Override
        public void choiceCardOpened() {
            risk.showChoiceCards();
            int award = Connection.getInstance().getAward();
            if (award > 0) {
                // A positive award after the reveal means a win, so the button offers another
                // gamble; otherwise it offers to leave.
                risk.getButton().setTextRepeat();
            } else {
                risk.getButton().setTextLeave();
            }
            risk.setAward(award);
        }

        @Override
        public void choiceCardClicked(int index) {
            // Clicks are ignored while a request or flip is pending and after the round ends.
            // action_time is set before the request so a second click cannot send a second pick.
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
            // Picks become possible only once the dealer's card has finished flipping open.
            action_time = false;
            game_over = false;
        }

        @Override
        public void gameCardClosed() {
            // The button handler nulls game_card before requesting a new round, so the card is
            // shown here only if the reply stored it before the closing flip finished.
            if (game_card != null) {
                action_time = true;
                risk.showGameCard(game_card);
            }
        }
    };

    private GolfRiskGroup risk = null;
    /**
     * True while a server request or card flip is in progress; it blocks both card picks and the
     * button.
     */
    private boolean action_time = false;
    /**
     * True once the choice row is fully revealed; it decides whether the button starts a new
     * gamble or leaves.
     */
    private boolean game_over = false;
    /**
     * Index 0..3 of the picked card, passed back to showChoiceCard when the reply arrives.
     */
    private int choice_index = 0;
    private CardInfo game_card = null;
    private boolean game_card_closed = false;

    public GolfRisk(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        // All three assets are fetched from the asset manager, so they must be loaded before this
        // screen loads.
        Texture background = Connection.getManager().get("Golf/GolfRiskBg", Texture.class);
        TextureAtlas cards_atlas = Connection.getManager().get("Golf/GolfCards.pack", TextureAtlas.class);
        TextureAtlas atlas = Connection.getManager().get("Golf/GolfRisk.pack", TextureAtlas.class);
        risk = GolfRiskGroup.newInstance(background, atlas, cards_atlas);
        risk.setListener(risk_listener);
        addActor(risk);
        addActors();

        risk.getButton().addListener(new ClickListener(){
                        public void clicked(InputEvent event, float x, float y) {
                            // A disabled button or a pending action makes the click do nothing.
                            if (!risk.getButton().isDisabled() && !action_time) {
                                if (game_over) {
                                    // After a finished round with a positive award the same screen
                                    // starts a new gamble. Both card rows flip face down, the
                                    // button shows the take label, and game_card is cleared so
                                    // gameCardClosed waits for the new card.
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
                                        // With no award left the round is lost, so the player goes
                                        // back to the golf slot screen.
                                        try {
                                            LoadingHandler handler = new LoadingHandler();
                                            Connection.getInstance().requestInitSlots(SlotsType.GOLF, handler);
                                            parent_screen.parent.showLoading(new SGolf(), handler);

                                        } catch (StringCodeException e) {
                                            Log.log(e);
                                        }
                                    }
                                } else {
                                    // Before the round ends the button means take: a positive
                                    // award is claimed first, then the slot screen is loaded. A
                                    // failed claim is only logged and the screen still changes.
                                    if (Connection.getInstance().getAward() > 0) {
                                        try {
                                            Connection.getInstance().requestTakeAward();
                                        } catch (StringCodeException e) {
                                            Log.log(e);
                                        }
                                    }

                                    try {
                                        LoadingHandler handler = new LoadingHandler();
                                        Connection.getInstance().requestInitSlots(SlotsType.GOLF, handler);
                                        parent_screen.parent.showLoading(new SGolf(), handler);

                                    } catch (StringCodeException e) {
                                        Log.log(e);
                                    }
                                }
                            }
                        }
                    }

        );

        try {
            // The loading handler already holds the init reply requested before this screen was
            // shown, so the first dealer card is read from it. action_time stays true until that
            // card's flip reports gameCardOpened; if parsing fails the flag stays false.
            CardInfo card = Connection.getInstance().responseInitGreater(handler.getJson());
            risk.showGameCard(card);
            risk.setAward(Connection.getInstance().getAward());
            action_time = true;
        } catch (StringCodeException e) {
            e.printStackTrace();
        }
        updateInfo();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        risk.resize(width, height);
    }
}
