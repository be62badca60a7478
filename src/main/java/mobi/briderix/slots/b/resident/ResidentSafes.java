/*
 * Runs a four-safe bonus as a Header stage over ResidentSafesGroup. load restores the server state
 * without animation. Each click on a closed safe moves the group to it and sends its index via
 * requestBonusProc, and the reply goes through updateState, which opens that safe. in_progress
 * locks input from a successful send until the group calls done. When the server reports
 * super_game, input stays locked, and after 4 s the bonus state is requested and the doors screen
 * is loaded. awardTaken from the group leads back to the Resident slot after 2 s.
 */
package mobi.briderix.slots.b.resident;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;

/**
 * Safes bonus: the player opens safes one at a time until a dynamite explodes, which pays the
 * prizes out, or until every prize is found, which leads to the doors. The fire, while it is
 * burning, saves one dynamite.
 */
public class ResidentSafes extends Header {

    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                updateState(Connection.getInstance().responseBonusProc(json), true);
            } catch (StringCodeException e) {
                Log.log(e);
                // A failed reply unlocks input so that another safe can be picked.
                in_progress = false;
            }
        }
    };

    private ResidentSafesGroup game = null;
    /**
     * Holds the timer of whichever exit task was scheduled last.
     */
    private Timer timer = null;
    private boolean over = false;
    private boolean super_game = false;
    /**
     * Updated at the end of each updateState, after the group has already been given the previous
     * value.
     */
    private boolean fire = false;
    private boolean in_progress = false;
    private int index = 0;
    /**
     * One entry per safe, index 0 to 3: the amount if opened, -1 while closed.
     */
    private int[] awards = new int[4];

    public ResidentSafes(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        Texture background = Connection.getManager().get("Resident/ResidentSafesBg", Texture.class);
        TextureAtlas atlas = Connection.getManager().get("Resident/ResidentSafes.pack", TextureAtlas.class);
        TextureAtlas anim = Connection.getManager().get("Resident/ResidentAniB.pack", TextureAtlas.class);

        game = ResidentSafesGroup.newInstance(this, background, atlas, anim);
        game.setListener(new ResidentSafesGroup.ResidentListener() {
            @Override
            public void clicked(int i) {
                // Only a closed safe, one whose entry is below 0, can be picked, and only when
                // nothing is pending, the game is not over and no super game has started.
                if (!in_progress && !over && !super_game && awards[i] < 0) {
                    index = i;
                    game.gotoSafe(i);
                    try {
                        Connection.getInstance().requestBonusProc(proc_handler, i);
                    } catch (StringCodeException e) {
                        Log.log(e);
                        // Returning before in_progress is set keeps input open when the request
                        // could not be sent.
                        return;
                    }
                    in_progress = true;
                }
            }

            @Override
            public void done() {
                in_progress = false;
            }

            @Override
            public void awardTaken() {
                showSlotsScreen();
            }
        });
        super.addActor(game);
        super.addActors();

        try {
            updateState(Connection.getInstance().responseBonusState(handler.getJson()), false);
        } catch (StringCodeException e) {
            Log.log(e);
        }
        super.updateInfo();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        game.resize(width, height);
    }

    /**
     * use is false for the state on load, which restores the safes, and true for a pick reply,
     * which opens the picked safe with the fire as it was before the pick.
     */
    private void updateState(JsonObject json, boolean use) throws StringCodeException {
        over = json.getBoolean("over");
        super_game = json.getBoolean("super_game");
        JsonArray safes = json.getJsonArray("safes");
        // The array is rebuilt on each reply, so a safe the reply does not list keeps the default
        // 0 and counts as opened in the click check. An index above 3 would overflow the array.
        awards = new int[4];
        for (int i = 0; i < safes.length(); i++) {
            JsonObject safe = safes.getJsonObject(i);
            // For example, an opened safe 2 with amount 50 stores 50 at awards[2], and a closed
            // safe stores -1.
            awards[safe.getInt("index")] = safe.getBoolean("opened") ? safe.getInt("amount") : -1;
        }
        if (use) {
            game.setFire(fire);
            // awards[index] is the amount the reply gives the safe that was picked, or -1 if the
            // reply shows it closed.
            game.useSafe(awards[index]);
        } else {
            game.setAwards(awards);
            game.setFire(json.getBoolean("fire"));
        }
        fire = json.getBoolean("fire");

        if (super_game) {
            // Once the super game starts, input stays locked until the screen changes.
            in_progress = true;
            timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    // The timer stops itself once its single task runs.
                    timer.stop();
                    try {
                        LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestBonusState(handler);
                        parent_screen.parent.showLoading(new SResidentDoors(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 4f);
        }
    }

    /**
     * Called when the group reports the award taken. It waits 2 s, then requests a fresh Resident
     * slot init and loads the slot screen.
     */
    private void showSlotsScreen() {
        timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                timer.stop();
                try {
                    LoadingHandler handler = new LoadingHandler();
                    Connection.getInstance().requestInitSlots(SlotsType.RESIDENT, handler);
                    parent_screen.parent.showLoading(new SResident(), handler);
                } catch (StringCodeException e) {
                    Log.log(e);
                }
            }
        }, 2f);
    }
}
