/*
 * A bonus round where the player picks boxes. It builds a DevilBoxesGroup from loaded assets,
 * restores the box state from the JSON delivered with the loading handler, and turns each click
 * into a bonus proc request whose reply comes back through proc_handler. The open_time flag lets
 * only one request or opening run at a time. Once the server reports the round is over, a timer
 * requests a fresh devil slot init and shows the slot screen.
 */
package mobi.briderix.slots.b.devil;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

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

public class DevilBoxes extends Header {

    private final DevilBoxesGroup.BoxOpenedListener box_handler = new DevilBoxesGroup.BoxOpenedListener() {

        @Override
        public void clicked(int index) {
            // Clicks are ignored while a request or opening is pending and after the round ends,
            // so at most one proc request is in flight.
            if (open_time == true || over == true) {
                return;
            }

            open_time = true;
            if (Connection.getInstance().isSoundOn() && sound_box_click != null) {
                sound_box_click.play();
            }
            // The picked index is stored in the group before the request so the reply can be tied
            // to that box.
            game.setIndex(index);
            try {
                Connection.getInstance().requestBonusProc(proc_handler, index);
            } catch (StringCodeException e) {
                Log.log(e);
                // A failed request clears the lock so the player can click again.
                open_time = false;
            }
        }

        @Override
        public void opened(int index) {
            open_time = false;
        }

        @Override
        public void animationOver(int index) {
            // While the round continues, the end of any box animation unlocks clicks.
            if (over != true) {
                open_time = false;
                return;
            }

            // The index is shifted by one before the check, so only animations for index 4 or
            // above schedule the exit. For example, index 4 becomes 5 and the reload runs 3
            // seconds later, while index 2 becomes 3 and does not.
            index++;
            if (index > 4) {
                // A timer already created by initialize or updateState is reused here.
                if (timer == null) {
                    timer = new Timer();
                }
                timer.scheduleTask(new Task() {
                    @Override
                    public void run() {
                        // Stopping the timer keeps its other scheduled tasks from running once the
                        // screen switches.
                        timer.stop();

                        try {
                            final LoadingHandler handler = new LoadingHandler();
                            Connection.getInstance().requestInitSlots(SlotsType.DEVIL, handler);
                            // The new SDevil screen is shown behind a loading screen that waits on
                            // this handler's slot init response.
                            parent_screen.parent.showLoading(new SDevil(), handler);
                        } catch (StringCodeException e) {
                            Log.log(e);
                        }
                    }
                }, 3);
            } else if (game.getAward(index) > 0) {
            }
        }

    };

    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {

        @Override
        public void onCompleted(final String jsonString) {
            try {
                // The parsed reply drives updateState. A parse failure unlocks clicks so another
                // box can be tried.
                final JsonObject js = Connection.getInstance().responseBonusProc(jsonString);
                updateState(js);
            } catch (StringCodeException e) {
                Log.log(e);
                open_time = false;
            }
        }

    };

    /**
     * This stays null until load runs, so the click handler checks it before playing.
     */
    private Sound sound_box_click = null;

    private DevilBoxesGroup game = null;

    /**
     * True while a box request or opening is pending, and kept true once the round is over so no
     * further clicks are sent.
     */
    private boolean open_time = false;
    /**
     * Copied from the server's over flag on every state load or proc reply.
     */
    private boolean over = false;
    private Timer timer = null;

    public DevilBoxes(SBasic parent_screen) {
        super(parent_screen);
    }

    @Override
    public void load(LoadingHandler loading_handler) {
        super.load(false);

        sound_box_click = Connection.getManager().get("sound/devil_bonus_barrel.ogg", Sound.class);

        final Texture background = Connection.getManager().get("devil/DevilBonusBg.png", Texture.class);
        final TextureAtlas boxes = Connection.getManager().get("devil/DevilBarrels.pack", TextureAtlas.class);

        final TextureAtlas bonus = Connection.getManager().get("devil/DevilBonus.pack", TextureAtlas.class);

        final TextureAtlas animation = Connection.getManager().get("devil/DevilAni.pack", TextureAtlas.class);

        // The group is built from the four loaded assets, and its listener is set before it is
        // added to the stage.
        game = DevilBoxesGroup.newInstance(background, boxes, bonus, animation);
        game.setListener(box_handler);
        super.addActor(game);

        super.addActors();

        try {
            // If the state cannot be parsed, the error is only logged and the boxes keep their
            // default state.
            final JsonObject json = Connection.getInstance().responseBonusState(loading_handler.getJson());
            initialize(json);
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
     * Restores every box without animation through setBoxState. If the round is already over,
     * clicks are locked and the slot screen reloads after 2 seconds.
     */
    private void initialize(JsonObject json) throws StringCodeException {
        over = json.getBoolean("over");

        final JsonArray boxes = json.getJsonArray("safes");
        for (int i = 0; i < boxes.length(); i++) {
            final JsonObject box = boxes.getJsonObject(i);
            int index = box.getInt("index");
            int amount = box.getInt("amount");
            boolean opened = box.getBoolean("opened");

            // Labels are not used, so an empty string is passed.
            game.setBoxState(index, opened, amount, "");
        }

        if (over == true) {
            open_time = true;
            timer = new Timer();
            timer.scheduleTask(new Task() {
                @Override
                public void run() {
                    timer.stop();
                    try {
                        final LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.DEVIL, handler);
                        parent_screen.parent.showLoading(new SDevil(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 2);
        }
    }


    /**
     * Applies a proc reply. Every box marked opened is opened again through openBox, including
     * boxes opened by earlier clicks.
     */
    private void updateState(JsonObject json) throws StringCodeException {
        over = json.getBoolean("over");

        final JsonArray boxes = json.getJsonArray("safes");
        for (int i = 0; i < boxes.length(); i++) {
            final JsonObject box = boxes.getJsonObject(i);
            int index = box.getInt("index");
            int amount = box.getInt("amount");
            boolean opened = box.getBoolean("opened");

            if (opened == true) {
                game.openBox(index, amount, "");

                if (amount == 0) {
                    // For a zero-amount box, user money is set to credits plus prize won, cast to
                    // int. For example, 1200 credits and 350.0 won give 1550.
                    changeUserMoney((int) (game.getBoard().getCredits() + game.getBoard().getPrize_won()), 1, 1);
                }
            }
        }

        game.setAward(Connection.getInstance().getAward());

        // At the end, a new timer changes the award at 1.5 seconds and reloads the slot screen at
        // 5 seconds.
        if (over == true) {
            open_time = true;
            timer = new Timer();
            timer.scheduleTask(new Task() {
                @Override
                public void run() {
                    game.changeAward(0, 0.6f);
                }
            }, 1.5f);
            timer.scheduleTask(new Task() {
                @Override
                public void run() {
                    timer.stop();
                    try {
                        final LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.DEVIL, handler);
                        parent_screen.parent.showLoading(new SDevil(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 5f);
        }
    }

    /**
     * Adds up every int in the array from the back. A null array gives 0, and [10, 0, 5] gives 15.
     */
    private int sumArray(final JsonArray array) throws StringCodeException {
        int result = 0;
        if (array == null) {
            return result;
        }
        for (int i = array.length() - 1; i >= 0; i--) {
            result += array.getInt(i);
        }
        return result;
    }

    /**
     * Counts the entries after the last zero. For [3, 0, 4, 5], the zero at i = 1 gives 4 - 1 - 1
     * = 2. With no zero the full length is returned, and a null array gives 0.
     */
    private int scaleSize(final JsonArray array) throws StringCodeException {
        if (array == null) {
            return 0;
        }

        int length = array.length();
        for (int i = length - 1; i >= 0; i--) {
            if (array.getInt(i) == 0) {
                length = length - i - 1;
                break;
            }
        }

        return length;
    }


}
