/*
 * Runs a card risk round as a Header stage drawn by RobotsRiskGroup. load shows the dealer card
 * from the initial reply and blocks input until gameCardOpened. A choice click flips nothing yet:
 * it marks the card and asks the server. risk_handler then sets the choice cards and opens the
 * picked one. choiceCardOpened opens the rest and relabels the button, and choiceCardsOpened ends
 * the round. The button starts another round through init_handler after a win, or returns to the
 * Resident slot, taking the award first if no card was picked.
 */
package mobi.briderix.slots.b.resident;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.robots.RobotsRiskGroup;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.ui.RiskGreaterGroup;

/**
 * Resident's risk game: the dealer card is open and the player picks one of four cards; the server
 * decides. It is laid out by the Robots risk group, which takes the same background, risk and
 * cards atlases. action_time blocks input while a request or flip is pending.
 */
public class ResidentRisk extends Header {

    private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                // The award is read again after the reply, so the second argument tells the group
                // whether it is now above zero.
                risk.setChoiceCards(Connection.getInstance().responseRiskGreater(json));
                risk.showChoiceCard(choice_index, Connection.getInstance().getAward() > 0);
            } catch (StringCodeException e) {
                // A bad reply brings no flip to wait for, so input is unlocked here.
                action_time = false;
                Log.log(e);
            }
        }
    };

    // The next round after a win. Opening the dealer card ends a close flip still running.
    private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                risk.showGameCard(Connection.getInstance().responseInitGreater(json));
                risk.setAward(Connection.getInstance().getAward());
                // game_over is cleared only after the new dealer card is shown. action_time stays
                // set until gameCardOpened clears it.
                game_over = false;
            } catch (StringCodeException e) {
                action_time = false;
                Log.log(e);
            }
        }
    };

    private final RiskGreaterGroup.RiskGreaterListener risk_listener = new RiskGreaterGroup.RiskGreaterListener() {
        @Override
        public void choiceCardClicked(int index) {
            // One pick per round: clicks are ignored while a request or flip runs, and after the
            // round has ended.
            if (!action_time && !game_over) {
                action_time = true;
                // Saved so that risk_handler knows which card to open when the reply arrives.
                choice_index = index;
                risk.pickCard(index);
                try {
                    Connection.getInstance().requestRiskGreater(index, risk_handler);
                } catch (StringCodeException e) {
                    action_time = false;
                    Log.log(e);
                }
            }
        }

        @Override
        public void choiceCardOpened() {
            risk.showChoiceCards();
            // An award of 0 after the reply turns the button to leave. Anything above 0 turns it
            // to repeat.
            int award = Connection.getInstance().getAward();
            if (award > 0) {
                risk.getButton().setTextRepeat();
            } else {
                risk.getButton().setTextLeave();
            }
            risk.setAward(award);
        }

        @Override
        public void choiceCardsOpened() {
            // The round ends only after all cards are open. From here game_over steers the button
            // to a new round or back to the slot.
            action_time = false;
            game_over = true;
        }

        @Override
        public void gameCardOpened() {
            // Input opens once the dealer card is face up, both on load and after a new round.
            action_time = false;
        }

        @Override
        public void gameCardClosed() {
        }
    };

    private RobotsRiskGroup risk = null;
    private boolean action_time = false;
    private boolean game_over = false;
    private int choice_index = 0;

    public ResidentRisk(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        Texture background = Connection.getManager().get("Resident/ResidentRiskBg", Texture.class);
        TextureAtlas cards_atlas = Connection.getManager().get("Resident/ResidentCards.pack", TextureAtlas.class);
        TextureAtlas atlas = Connection.getManager().get("Resident/ResidentRisk.pack", TextureAtlas.class);
        risk = RobotsRiskGroup.newInstance(background, atlas, cards_atlas);
        risk.setListener(risk_listener);
        addActor(risk);
        addActors();

        // After a won round: the next round. Otherwise back to the slot, taking the award first
        // when no card was picked.
        risk.getButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taps are ignored while the button is disabled or anything is pending, so a
                // double tap cannot start two rounds.
                if (risk.getButton().isDisabled() || action_time) {
                    return;
                }
                int award = Connection.getInstance().getAward();
                try {
                    // After a won round the cards close and a new dealer card is requested.
                    // action_time stays set until gameCardOpened.
                    if (game_over && award > 0) {
                        action_time = true;
                        risk.closeGameCard();
                        risk.closeChoiceCards();
                        risk.getButton().setTextTake();
                        Connection.getInstance().requestInitRiskGreater(init_handler);
                        return;
                    }
                    // A positive award before any pick this round is collected with
                    // requestTakeAward. After a lost round the award is 0 and the player simply
                    // leaves.
                    if (!game_over && award > 0) {
                        Connection.getInstance().requestTakeAward();
                    }
                    backToSlot();
                } catch (StringCodeException e) {
                    action_time = false;
                    Log.log(e);
                }
            }
        });

        try {
            // Input stays blocked until the dealer card is open.
            risk.showGameCard(Connection.getInstance().responseInitGreater(handler.getJson()));
            risk.setAward(Connection.getInstance().getAward());
            // Set only after showGameCard succeeds. If the initial reply fails, input stays open.
            action_time = true;
        } catch (StringCodeException e) {
            Log.log(e);
        }
        updateInfo();
    }

    /**
     * Requests a fresh Resident slot init and hands its handler to the loading screen for
     * SResident.
     */
    private void backToSlot() throws StringCodeException {
        LoadingHandler handler = new LoadingHandler();
        Connection.getInstance().requestInitSlots(SlotsType.RESIDENT, handler);
        parent_screen.parent.showLoading(new SResident(), handler);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        risk.resize(width, height);
    }
}
