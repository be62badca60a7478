/*
 * Runs the Fruit Cocktail bonus rounds as a screen. load builds a FruitBonusGroup, reads the saved
 * bonus state, and schedules either the first spin or an exit. Each spin starts the group's reels
 * and asks the server for a result; proc_handler passes the answer to updateState, which sets the
 * counts, awards and landed symbols. When the group reports a round over, the screen spins again
 * unless the server's over flag is set; in that case it credits the award and returns to the main
 * machine after a delay. The over flag, timer and game are shared by all these steps.
 */
package mobi.briderix.slots.b.fruitcocktail;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;

import java.util.LinkedList;
import java.util.List;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;

public class FruitBonus extends Header {
    /**
     * On a failed response this logs and returns to the slots screen, so no further spin is started from here.
     */
    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                JsonObject state = Connection.getInstance().responseBonusProc(json);
                // A successful answer ends in game.stop; the group's later over callback then
                // decides whether another spin follows.
                updateState(state);
            } catch (StringCodeException e) {
                Log.log(e);
                leaveBonus();
            }
        }
    };
    /**
     * Set from the server's over field on every state, and read in the over callback to choose
     * between paying out and leaving, or spinning again.
     */
    private boolean over = false;
    /**
     * Created in initialize, so it stays null when the initial state fails to parse, which is why
     * leaveBonus checks it.
     */
    private Timer timer = null;
    private FruitBonusGroup game = null;

    public FruitBonus(SBasic parent) {
        super(parent);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        game.resize(width, height);
    }

    @Override
    public void load(final LoadingHandler handler) {
        super.load(false);
        Texture background = Connection.getManager().get("FruitCocktail/FruitCocktailBg", Texture.class);
        TextureAtlas atlas = Connection.getManager().get("FruitCocktail/FruitCocktailBonus.pack", TextureAtlas.class);
        TextureAtlas symbols = Connection.getManager().get(SlotsConfig.get(SlotsType.FRUIT_COCKTAIL).filename, TextureAtlas.class);
        game = FruitBonusGroup.newInstance(background, atlas, symbols);
        game.setListener(new FruitBonusGroup.FruitBonusListener() {
            @Override
            public void stopped() {

            }

            @Override
            public void over() {
                // Example: with getMoney 500 and a total award of 140, the balance target becomes
                // 640 and the group's total goes to 0 with the same 0.8f argument. The exit then
                // waits 2.5 s rather than 2 s; with no award it waits 2 s.
                if (over) {
                    int award = game.getTotalAward();
                    if (award > 0) {
                        FruitBonus.super.changeUserMoney(
                                Connection.getInstance().getMoney() + award,
                                -1, 0.8f);
                        game.changeTotalAward(0, 0.8f);
                    }
                    timer.scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            leaveBonus();
                        }
                    }, ((award > 0) ? 2.5f : 2));
                } else {
                    // The next round is requested as soon as the group reports one over, so spin,
                    // response, stop and over repeat until the server sends over.
                    spin();
                }
            }
        });
        super.addActor(game);
        super.addActors();
        // If the initial state cannot be read, initialize is skipped, timer stays null and the
        // screen leaves at once.
        try {
            JsonObject state = Connection.getInstance().responseBonusState(handler.getJson());
            initialize(state);
        } catch (StringCodeException e) {
            Log.log(e);
            leaveBonus();
        }
        super.updateInfo();
    }

    /**
     * Shows a resumed state, passing false as the second argument where updateState passes true.
     * The shown award adds Connection's base award, e.g. 100 + 40 shows 140. A finished bonus
     * leaves after 2 s; otherwise the first spin starts after 1 s.
     */
    private void initialize(JsonObject json) throws StringCodeException {
        over = json.getBoolean("over");
        int games = json.getInt("games");
        game.setGamesCount(games, false);
        int award = json.getInt("award");
        game.setTotalAward(Connection.getInstance().getAward() + award, false);
        game.setTotalBet(Connection.getInstance().getTotalBet());
        timer = new Timer();
        if (over) {
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    leaveBonus();
                }
            }, 2);
        } else {
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    spin();
                }
            }, 1);
        }
    }

    /**
     * Applies one round's result in order: counts and totals, then per-line awards, then game.stop
     * with the landed symbols, so the group holds the awards before it stops. Each symbols entry
     * must be a SymbolType constant name.
     */
    private void updateState(JsonObject json) throws StringCodeException {
        over = json.getBoolean("over");
        int games = json.getInt("games");
        game.setGamesCount(games, true);
        int total = json.getInt("award");
        game.setTotalAward(Connection.getInstance().getAward() + total, true);
        JsonArray array = json.getJsonArray("awards");
        List<Integer> awards = new LinkedList<Integer>();
        int i;
        for (i = 0; i < array.length(); i++) {
            Integer award = array.getInt(i);
            awards.add(award);
        }
        game.setAwards(awards.toArray(new Integer[0]));
        array = json.getJsonArray("symbols");
        List<SymbolType> symbols = new LinkedList<SymbolType>();
        for (i = 0; i < array.length(); i++) {
            SymbolType symbol = SymbolType.valueOf(array.getString(i));
            symbols.add(symbol);
        }
        game.stop(symbols.toArray(new SymbolType[0]));
    }

    /**
     * The reels start turning before the request is sent, and the result arrives later through
     * proc_handler. If the request cannot be sent, the screen leaves.
     */
    private void spin() {
        game.start();
        try {
            Connection.getInstance().requestBonusProc(proc_handler, 0);
        } catch (StringCodeException e) {
            Log.log(e);
            leaveBonus();
        }
    }

    /**
     * Cancels any pending spin or exit task so none fires after leaving, then requests the slot
     * init and shows the loading screen for the main machine. If that request fails it is only
     * logged, and this screen stays.
     */
    private void leaveBonus() {
        if (timer != null) timer.stop();
        // The reels may still be turning, and their sound loops until it is stopped.
        Connection.getManager().get("sound/is_spin_time.ogg", Sound.class).stop();
        try {
            final LoadingHandler handler = new LoadingHandler();
            Connection.getInstance().requestInitSlots(SlotsType.FRUIT_COCKTAIL, handler);
            FruitBonus.this.parent_screen.parent.showLoading(new SFruitCocktail(), handler);
        } catch (StringCodeException e) {
            Log.log(e);
        }
    }
}
