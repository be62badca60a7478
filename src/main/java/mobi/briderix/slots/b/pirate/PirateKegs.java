/*
 * Runs the pirate kegs bonus screen: load takes textures and atlases from the asset manager,
 * builds a PirateKegsGroup and restores the bonus state the loading handler carries. Taps arrive
 * through dice_handler, which sends one bonus request at a time. proc_handler then passes the
 * server reply to updateState to stop the dice and blow up the hit keg. The flags open_time and
 * over guard input, so a tap is ignored while a throw is pending or once the bonus has ended. When
 * the restored state or a reply reports the bonus as over, a Timer takes the player back to the
 * pirate slot screen after a delay.
 */
package mobi.briderix.slots.b.pirate;

import com.badlogic.gdx.audio.Sound;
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
 * Screen Bonus Pirate
 */
public class PirateKegs extends Header {

    /**
     * A failure to read the bonus state is only logged, which leaves the group as freshly built;
     * updateInfo still runs.
     */
    @Override
    public void load(LoadingHandler handler) {
        super.load(false);

        sound_box_click = Connection.getManager().get("sound/garage_box.ogg", Sound.class);

        final Texture background = Connection.getManager().get("Pirate/PirateKegsBg", Texture.class);
        final TextureAtlas boxes = Connection.getManager().get("Pirate/PirateBonus.pack", TextureAtlas.class);
        final TextureAtlas risk = Connection.getManager().get("Pirate/PirateRisk.pack", TextureAtlas.class);
        final TextureAtlas ani = Connection.getManager().get("Pirate/PirateAni.pack", TextureAtlas.class);

        game = PirateKegsGroup.newInstance(background, boxes, ani, risk);
        game.setListener(dice_handler);
        super.addActor(game);
        super.addActors();
        try {
            JsonObject json = Connection.getInstance().responseBonusState(handler.getJson());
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

    private void initialize(JsonObject json) throws StringCodeException {
        over = json.getBoolean("over");

        final JsonArray boxes = json.getJsonArray("kegs");
        // Each keg object carries its own index, so the order of the array does not decide which
        // keg is set.
        for (int i = 0; i < boxes.length(); i++) {
            final JsonObject box = boxes.getJsonObject(i);
            final int index = box.getInt("index");
            final int amount = box.getInt("amount");
            final boolean opened = box.getBoolean("opened");

            game.setBoxState(index, opened, amount, "");
        }

        // A bonus that is already over keeps input locked, shows the end window and, two seconds
        // later, requests the pirate slot data and switches to the slot screen.
        if (over) {
            open_time = true;

            game.showGameOverWindow(true);
            timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    timer.stop();
                    try {
                        final LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.PIRATE, handler);
                        parent_screen.parent.showLoading(new SPirate(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 2);
        }
    }

    /**
     * Handles one throw. rand1 and rand2 are the two dice values, and the left and right flags
     * choose which die stops; each stop call receives both values.
     */
    private void updateState(JsonObject json) throws StringCodeException {
        over = json.getBoolean("over");

        final int left_dice_value = json.getInt("rand1");
        final int right_dice_value = json.getInt("rand2");
        final boolean left = json.getBoolean("left");
        final boolean right = json.getBoolean("right");
        json.getInt("delta");
        final int current = json.getInt("current");


        if (left) {
            game.diceStop(0, left_dice_value, right_dice_value);
        }

        if (right) {
            game.diceStop(1, left_dice_value, right_dice_value);
        }

        final JsonArray boxes = json.getJsonArray("kegs");
        for (int i = 0; i < boxes.length(); i++) {
            final JsonObject box = boxes.getJsonObject(i);
            final int index = box.getInt("index");
            final int amount = box.getInt("amount");
            final boolean opened = box.getBoolean("opened");

            // Compares the keg's "index" field, not the array position, with current. Only that
            // keg explodes.
            if (index == current && opened) {
                game.blowupKegs(current, amount);
            }
        }

        // At the end open_time is cleared, but over still blocks taps. The award change runs after
        // 1.5 seconds, and at 5 seconds the timer stops and the slot screen loads.
        if (over) {
            open_time = false;
            timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.changeAward(0, 0.6f);
                }
            }, 1.5f);

            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    timer.stop();
                    try {
                        final LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.PIRATE, handler);
                        parent_screen.parent.showLoading(new SPirate(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 5);
        }
    }

    /**
     * Callbacks from the kegs group: a die tapped, the resulting actions finished, or the game
     * over.
     */
    public interface GameListener {

        void diceClicked(int index);

        void actionsDone();

        void gameOver();
    }

    private final GameListener dice_handler = new GameListener() {

        @Override
        public void diceClicked(int index) {
            // open_time is set before the request so a second tap cannot send another; it is
            // cleared only by a failed request, a failed reply or actionsDone.
            if (open_time || over) {
                return;
            }
            open_time = true;

            // The click sound plays only when sound is enabled and the asset was found.
            if (Connection.getInstance().isSoundOn() && sound_box_click != null) {
                sound_box_click.play();
            }
            game.shoot();
            try {
                Connection.getInstance().requestBonusProc(proc_handler, index);
            } catch (StringCodeException e) {
                Log.log(e);
                open_time = false;
            }
        }

        @Override
        public void actionsDone() {
            // Once over, input stays locked; otherwise the dice restart for the next throw.
            if(over) {
                return;
            }
            open_time = false;
            game.diceStart();
        }

        @Override
        public void gameOver() {
                // Schedules the same two-second return to the slot screen on the timer field that
                // initialize or updateState created.
                timer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        timer.stop();
                        try {
                            final LoadingHandler handler = new LoadingHandler();
                            Connection.getInstance().requestInitSlots(SlotsType.PIRATE, handler);
                            parent_screen.parent.showLoading(new SPirate(), handler);
                        } catch (StringCodeException e) {
                            Log.log(e);
                        }
                    }
                }, 2);
        }
    };

    /**
     * Server reply to a dice click. Parse errors are logged, and open_time is cleared so the
     * dice accept clicks again.
     */
    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                final JsonObject state = Connection.getInstance().responseBonusProc(json);
                updateState(state);
            } catch (StringCodeException e) {
                Log.log(e);
                open_time = false;
            }
        }
    };

    public PirateKegs(SBasic parent_screen) {
        super(parent_screen);
    }

    private Sound sound_box_click = null;
    private PirateKegsGroup game = null;
    /**
     * open_time marks a throw in progress; over mirrors the server's over flag and, once true,
     * stops further throws.
     */
    private boolean open_time = false, over = false;
    private Timer timer = null;
}
