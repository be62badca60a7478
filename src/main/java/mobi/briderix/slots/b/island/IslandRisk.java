/*
 * Runs the island risk round, a coin toss whose result comes from the server. load builds the risk
 * group, wires the two coin buttons and the main button, then applies the init-risk response
 * carried by the loading handler. A coin pick locks input, tosses the coin and sends a risk
 * request. risk_handler turns the returned card colour into the coin face shown. When the group
 * reports the drop, risk_listener reads the award and ends the round as a win or a loss. The main
 * button either starts another round after a win or returns to the slots screen. Two flags,
 * action_time and game_over, decide which clicks take effect.
 */
package mobi.briderix.slots.b.island;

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

public class IslandRisk extends Header {

    /**
     * Used only when the main button starts another round; it refreshes the list of previous
     * coins.
     */
    private final AsyncJsonHandler init_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            // Cleared before parsing, so a parse failure still leaves input unlocked.
            action_time = false;

            try {
                CardInfo[] cards_lasted = Connection.getInstance().responseInitRisk(json);
                risk.setLastCoins(cards_lasted);
            } catch (StringCodeException error) {
                Log.log(error);
            }
        }
    };

    /**
     * Maps RED to EAGLE and any other colour to DIGIT, e.g. a BLACK card shows DIGIT. The win
     * itself is decided later from getAward, not by comparing sides.
     */
    private final AsyncJsonHandler risk_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                final CardInfo card = Connection.getInstance().responseRisk(json);

                final IslandRiskGroup.CoinSide side =
                        card.getColor() == CardColor.RED ?
                                IslandRiskGroup.CoinSide.EAGLE :
                                IslandRiskGroup.CoinSide.DIGIT;

                risk.showGameCoin(side);
            } catch (StringCodeException error) {
                Log.log(error);
            }
        }
    };

    /**
     * Called by the risk group once the coin has landed; the round ends here.
     */
    private final IslandRiskGroup.IslandRiskListener risk_listener = new IslandRiskGroup.IslandRiskListener() {
        @Override
        public void coinDropped() {
            action_time = false;
            game_over = true;

            // The server-side award decides the outcome: 0 is a loss, anything above 0 is a win.
            int award = Connection.getInstance().getAward();

            risk.setAward(award);

            if (award > 0) {
                risk.setRiskWin();
            } else {
                risk.setRiskLose();
            }
        }
    };

    /**
     * Created in load; resize and every listener dereference it, so load must run first.
     */
    private IslandRiskGroup risk = null;

    /**
     * True from a coin pick until the coin drops (or the init response arrives), blocking both
     * coin and main button clicks.
     */
    private boolean action_time = false;
    /**
     * True after a drop until another round starts; coin buttons stay inert while it is set.
     */
    private boolean game_over = false;

    public IslandRisk(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);

        final TextureAtlas atlas = Connection.getManager().get("Island/IslandRisk.pack", TextureAtlas.class);
        risk = IslandRiskGroup.newInstance(atlas);
        risk.setListener(risk_listener);
        // Shows twice the current award, e.g. 50 gives 100.
        risk.setTextDoubleTo(Connection.getInstance().getAward() * 2);
        super.addActor(risk);

        // Added after risk, so in scene2d draw order these actors render above the risk group.
        super.addActors();

        risk.getCoinLeftButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Rejects a second pick while a toss is pending or after the round ended.
                if (!action_time && !game_over) {
                    action_time = true;
                    risk.setCoinButtonsDisabled(true);
                    risk.showPick(IslandRiskGroup.CoinSide.DIGIT);
                    risk.tossCoin();

                    try {
                        // The left button picks DIGIT but sends RED; the right button picks EAGLE
                        // and sends BLACK.
                        Connection.getInstance().requestRisk(CardColor.RED, risk_handler);
                    } catch (StringCodeException error) {
                        Log.log(error);
                    }
                }
            }
        });

        risk.getCoinRightButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!action_time && !game_over) {
                    action_time = true;
                    risk.setCoinButtonsDisabled(true);
                    risk.showPick(IslandRiskGroup.CoinSide.EAGLE);
                    risk.tossCoin();

                    try {
                        Connection.getInstance().requestRisk(CardColor.BLACK, risk_handler);
                    } catch (StringCodeException error) {
                        Log.log(error);
                    }
                }
            }
        });

        risk.getMainButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignored while a toss is pending, so the player cannot leave or restart mid-toss.
                if (!risk.getMainButton().isDisabled() && !action_time) {
                    if (game_over) {
                        // After a win, resets both flags and the UI for a new round and requests
                        // fresh init data.
                        if (Connection.getInstance().getAward() > 0) {
                            game_over = false;
                            action_time = false;
                            risk.setCoinButtonsDisabled(false);
                            risk.getMainButton().setTextTake();
                            risk.hidePick();
                            risk.showCoinInFinger();
                            risk.setTextDoubleTo(Connection.getInstance().getAward() * 2);

                            try {
                                Connection.getInstance().requestInitRisk(init_handler);
                            } catch (StringCodeException error) {
                                Log.log(error);
                            }
                        } else {
                            // After a loss (award 0), returns to the slots screen without taking
                            // anything.
                            try {
                                LoadingHandler handler = new LoadingHandler();
                                Connection.getInstance().requestInitSlots(SlotsType.ISLAND, handler);
                                parent_screen.parent.showLoading(new SIsland(), handler);
                            } catch (StringCodeException error) {
                                Log.log(error);
                            }
                        }
                    } else {
                        // Pressed before any toss: a positive award is claimed first. The return
                        // to slots happens even if the claim throws.
                        if (Connection.getInstance().getAward() > 0) {
                            try {
                                Connection.getInstance().requestTakeAward();
                            } catch (StringCodeException error) {
                                Log.log(error);
                            }
                        }

                        try {
                            LoadingHandler handler = new LoadingHandler();
                            Connection.getInstance().requestInitSlots(SlotsType.ISLAND, handler);
                            parent_screen.parent.showLoading(new SIsland(), handler);
                        } catch (StringCodeException error) {
                            Log.log(error);
                        }
                    }
                }
            }
        });

        try {
            // Coin buttons are enabled here only when this response parses; on failure only the
            // error is logged.
            CardInfo[] cards_lasted = Connection.getInstance().responseInitRisk(handler.getJson());

            risk.setAward(Connection.getInstance().getAward());
            risk.setTextDoubleTo(Connection.getInstance().getAward() * 2);
            risk.setCoinButtonsDisabled(false);
            risk.setLastCoins(cards_lasted);
        } catch (StringCodeException error) {
            Log.log(error);
        }

        // Runs last so the header reflects the award just applied.
        super.updateInfo();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Forwards the new size to the risk group, which exists only after load.
        risk.resize(width, height);
    }

}
