/*
 * Bonus screen where the player picks covers. It builds a LuckyHaunterCoversGroup from loaded
 * assets, restores the state carried by the loading handler, and sends a bonus request for each
 * click, then applies the server's reply. open_time acts as a lock: it is set on a click and
 * cleared when the group reports an opening or a finished animation, or when the request fails, so
 * only one pick is pending at a time. When the server reports over, clicks stay locked and a Timer
 * task requests the slot screen again and shows it through a loading screen.
 */
package mobi.briderix.slots.b.luckyhaunter;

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
import mobi.briderix.slots.utils.utils;

public class LuckyHaunterCovers extends Header {

    /**
     * Callbacks from the covers group: clicked starts a pick, and opened or animationOver release
     * the lock.
     */
    private final LuckyHaunterCoversGroup.BoxOpenedListener box_handler = new LuckyHaunterCoversGroup.BoxOpenedListener() {
        @Override
        public void clicked(int index) {
            // Clicks are ignored while a pick is pending or after the game is over.
            if(!open_time && !over) {
                open_time = true;
                utils.playSound(sound_box_click);
                game.setIndex(index);
                try {
                    Connection.getInstance().requestBonusProc(proc_handler, index);
                } catch (StringCodeException e) {
                    Log.log(e);
                    // Releases the lock when the request cannot be sent, so the player can pick
                    // again.
                    open_time = false;
                }
            }
        }

        @Override
        public void opened(int index) {
            open_time = false;
        }

        @Override
        public void animationOver(int index) {
            if(!over) open_time = false;
            else {
                // Waiting for all animation over
                if(index+1 > 4) {
                    timer.scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            // Stopping the timer keeps its other pending tasks from running after
                            // the screen changes.
                            timer.stop();
                            try {
                                LoadingHandler handler = new LoadingHandler();
                                Connection.getInstance().requestInitSlots(SlotsType.LUCKY_HAUNTER, handler);
                                parent_screen.parent.showLoading(new SLuckyHaunter(), handler);
                            } catch (StringCodeException e) {
                                Log.log(e);
                            }
                        }
                    }, 3f);
                }
            }
        }
    };

    /**
     * Handles the reply to a pick; on success the lock stays set until the group's callbacks clear
     * it.
     */
    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            // If parsing fails, the error is logged and open_time is released, so the screen
            // accepts clicks again.
            try {
                JsonObject state = Connection.getInstance().responseBonusProc(json);
                updateState(state);
            } catch (StringCodeException e) {
                Log.log(e);
                open_time = false;
            }
        }
    };

    private Sound sound_box_click = null;
    /**
     * Taken from the server state and passed on to the group each time.
     */
    private boolean super_game;

    private LuckyHaunterCoversGroup game = null;

    private boolean open_time = false;
    private boolean over = false;

    /**
     * Null until a state with over arrives; a new Timer is created for each such state.
     */
    private Timer timer = null;

    public LuckyHaunterCovers(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {

        super.load(false);

        sound_box_click = Connection.getManager().get("sound/lucky_haunter_cover.mp3", Sound.class);

        // These assets must already be loaded when this screen's load runs.
        Texture background = Connection.getManager().get("LuckyHaunter/LuckyHaunterBonusBg", Texture.class);
        TextureAtlas boxes = Connection.getManager().get("LuckyHaunter/LuckyHaunterBonus.pack", TextureAtlas.class);
        TextureAtlas ani = Connection.getManager().get("LuckyHaunter/LuckyHaunterAni.pack", TextureAtlas.class);

        game = LuckyHaunterCoversGroup.newInstance(background, boxes, ani);
        game.setListener(box_handler);

        super.addActor(game);
        super.addActors();

        try {
            // The state comes from the JSON held by the loading handler. If it cannot be read, the
            // error is only logged and the covers keep their defaults, but updateInfo still runs.
            JsonObject state = Connection.getInstance().responseBonusState(handler.getJson());
            initialize(state);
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

        this.over = json.getBoolean("over");
        this.super_game = json.getBoolean("super_game");

        JsonArray boxes = json.getJsonArray("covers");
        for (int i = 0; i < boxes.length(); i++) {
            JsonObject box = boxes.getJsonObject(i);
            int index = box.getInt("index");
            int amount = box.getInt("amount");
            boolean opened = box.getBoolean("opened");
            // Restores each cover's state with setBoxState instead of openBox.
            game.setBoxState(index, opened, amount, "");
        }

        game.setSuperGame(super_game);

        // If the game is already over on entry, clicks stay locked, the game-over window shows,
        // and after 2 seconds the slot screen is requested.
        if(over) {
            open_time = true;
            game.showGameOverWindow(true);
            timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    timer.stop();
                    try {
                        LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.LUCKY_HAUNTER, handler);
                        parent_screen.parent.showLoading(new SLuckyHaunter(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 2f);
        }
    }

    private void updateState(JsonObject json) throws StringCodeException {

        this.over = json.getBoolean("over");
        this.super_game = json.getBoolean("super_game");

        JsonArray boxes = json.getJsonArray("covers");
        for (int i = 0; i < boxes.length(); i++) {
            JsonObject box = boxes.getJsonObject(i);
            int index = box.getInt("index");
            int amount = box.getInt("amount");
            boolean opened = box.getBoolean("opened");

            // Only covers marked opened are passed to openBox.
            if(opened) {
                game.openBox(index, amount, "");
                // An opened cover with amount 0 sets the displayed money to the connection's
                // balance plus the group's total award.
                if(amount == 0) changeUserMoney(Connection.getInstance().getMoney() + game.getTotalAward(), 1, 1f);
            }

        }

        String left_box = json.getString("left_box");
        String right_box = json.getString("right_box");

        game.setSuperGame(super_game);

        // Both plate states and the chicken award are handed to the group together.
        int chicken_award = json.getInt("chicken_award");
        game.openPlate(left_box, right_box, chicken_award);

        // On game over, clicks are locked; the award is changed at 1.5 seconds, and at 2 seconds
        // the timer stops and the slot screen is requested.
        if(over) {
            open_time = true;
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
                        LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.LUCKY_HAUNTER, handler);
                        parent_screen.parent.showLoading(new SLuckyHaunter(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 2f);
        }

    }

}
