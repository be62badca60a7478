/*
 * Runs a two-door bonus round. On load it builds the door scene, sends the player's door choice to
 * the server as a bonus request, and applies the starting bonus state from the loading handler.
 * Each reply goes through updateState, which reveals the doors and then does one of two things. If
 * the reply is not a super game, it moves on to the safes bonus. If the super game is over, it
 * plays the final score sequence and returns to the slot machine. The in_progress and over flags
 * gate clicks, and index carries the chosen door from the request to its reply.
 */
package mobi.briderix.slots.b.resident;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.BoxState;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.utils.json.JsonObject;

public class ResidentDoors extends Header {

    private ResidentDoorsGroup game = null;
    private Timer timer = null;

    private boolean over = false;
    private boolean in_progress = false;

    /**
     * Parses the server's reply to a door choice and reveals the result. If parsing fails,
     * in_progress is cleared so the player can choose again.
     */
    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                JsonObject state = Connection.getInstance().responseBonusProc(json);
                updateState(state, true);
            } catch (StringCodeException e) {
                Log.log(e);
                in_progress = false;
            }
        }
    };

    /**
     * Door of the pending request: 0 is left, 1 is right. updateState reads it to decide which box
     * was the player's.
     */
    private int index = 0;
    private int total_award = 0;

    public ResidentDoors(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        final TextureAtlas anim = Connection.getManager().get("Resident/ResidentAniB.pack", TextureAtlas.class);
        final TextureAtlas atlas = Connection.getManager().get("Resident/ResidentDoors.pack", TextureAtlas.class);

        game = ResidentDoorsGroup.newInstance(anim, atlas);
        game.setListener(new ResidentDoorsGroup.ResidentListener() {
            @Override
            public void clicked(int i) {
                // Clicks are ignored while a request is pending or after the round has ended.
                if (!in_progress && !over) {
                    try {
                        Connection.getInstance().requestBonusProc(proc_handler, i);
                    } catch (StringCodeException e) {
                        Log.log(e);
                        return;
                    }
                    // These are set only after the request was sent without an exception, so a
                    // failed send leaves clicks open.
                    index = i;
                    in_progress = true;
                }
            }
        });

        super.addActor(game);
        super.addActors();

        try {
            // The starting state is applied with use false, so no doors open and no award is
            // added. Only the flags and any timed transitions take effect.
            JsonObject json = Connection.getInstance().responseBonusState(handler.getJson());
            updateState(json, false);
        } catch (StringCodeException e) {
            Log.log(e);
        }

        super.updateInfo();
    }

    @Override
    public void resize(int width, int height) {
        game.resize(width, height);
        super.resize(width, height);
    }

    /**
     * use is true for a reply to a click. It opens the chosen door and totals the award.
     */
    private void updateState(JsonObject json, boolean use) throws StringCodeException {
        over = json.getBoolean("over");
        boolean super_game = json.getBoolean("super_game");
        int award = json.getInt("award", 0);
        BoxState l_box = BoxState.valueOf(json.getString("left_box"));
        BoxState r_box = BoxState.valueOf(json.getString("right_box"));

        if (use) {
            // When the chosen box failed, the other box is marked as the win for the reveal. For
            // example, index 0 with a failed left box gives openBoxes(false, true, 0).
            if (index == 0 && l_box == BoxState.OPENED_FAIL) {
                r_box = BoxState.OPENED_WIN;
            } else if (index == 1 && r_box == BoxState.OPENED_FAIL) {
                l_box = BoxState.OPENED_WIN;
            }
            game.openBoxes(l_box == BoxState.OPENED_WIN, r_box == BoxState.OPENED_WIN, index);
            // The round's award is the connection's current award plus this reply's award.
            total_award = Connection.getInstance().getAward() + award;
        }

        if (!super_game) {
            // No super game: further clicks stay blocked, and after 3 seconds the safes bonus
            // screen is loaded. The task stops its own timer so it runs once.
            in_progress = true;
            timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    timer.stop();

                    try {
                        LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestBonusState(handler);
                        parent_screen.parent.showLoading(new SResidentSafes(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 3);

        } else if (over) {
            // Super game and over: at 2.5 s the total is shown. At 3.5 s the balance is raised
            // while the board counts down to zero, both using 1.5. At 6 s the slot machine is
            // reloaded. A super game that is not over schedules nothing.
            timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.showFinalScore(total_award);
                }
            }, 2.5f);
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    changeUserMoney(Connection.getInstance().getMoney() + total_award,
                            1, 1.5f);
                    game.takeFinalScore(1.5f);
                }
            }, 3.5f);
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
            }, 6f);

        }
    }
}
