/*
 * Bonus screen where the player opens boxes one at a time; each pick goes to the server, and each
 * reply drives the box group's animations. A click sends requestBonusProc and raises open_time,
 * which blocks further clicks until the box's opened or animationOver callback, or a failed
 * request, clears it. load builds the group from already-loaded assets and restores the state the
 * server returned, and updateState applies each later reply. Once the server reports the round
 * over, input stays locked and a timer loads the Sweet Life slots screen a few seconds later.
 */
package mobi.briderix.slots.b.sweetlife;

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

public class SweetLifeBoxes extends Header {

    /**
     * Callbacks from the box group; open_time and over together decide whether a click is taken.
     */
    private final SweetLifeBoxesGroup.BoxOpenedListener box_handler = new SweetLifeBoxesGroup.BoxOpenedListener() {
        @Override
        public void clicked(int index) {
            if (!open_time && !over) {
                // Raised before the request so a second tap cannot send another one; the catch
                // lowers it again if sending fails.
                open_time = true;
                game.setIndex(index);
                try {
                    Connection.getInstance().requestBonusProc(proc_handler, index);
                } catch (StringCodeException e) {
                    Log.log(e);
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
            if (!over) {
                open_time = false;
            } else {
                // Only a box at index 4 or higher starts the reload, 3 s after its animation ends;
                // for example, index 4 gives 5 > 4. A timer exists here because over becomes true
                // only where initialize or updateState also creates one.
                if (index + 1 > 4) {
                    timer.scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            timer.stop();
                            try {
                                LoadingHandler handler = new LoadingHandler();
                                Connection.getInstance().requestInitSlots(SlotsType.SWEET_LIFE, handler);
                                parent_screen.parent.showLoading(new SSweetLife(), handler);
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
     * Parses the server's reply to a pick; if parsing fails, input is unlocked so the player can
     * pick again.
     */
    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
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
    private SweetLifeBoxesGroup game = null;
    /**
     * True while a pick is in flight or the round is finished; clicks are ignored while it is set.
     */
    private boolean open_time = false;
    private boolean over = false;

    private boolean super_game;

    private Timer timer = null;

    public SweetLifeBoxes(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);

        Texture background = Connection.getManager().get("SweetLife/SweetLifeBonusBg", Texture.class);
        TextureAtlas boxes = Connection.getManager().get("SweetLife/SweetLifeBonus.pack", TextureAtlas.class);
        TextureAtlas ani = Connection.getManager().get("SweetLife/SweetLifeAni.pack", TextureAtlas.class);

        game = SweetLifeBoxesGroup.newInstance(background, boxes, ani);
        game.setListener(box_handler);

        super.addActor(game);
        super.addActors();

        try {
            // Restores the boxes from the bonus state JSON the loading handler received; a failure
            // is logged and the group keeps its initial state.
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

    /**
     * Restores a saved round without bear animations: each safe gets its opened flag and amount
     * directly. A finished round locks input and loads the slots screen after 4 s.
     */
    private void initialize(JsonObject json) throws StringCodeException {
        over = json.getBoolean("over");
        super_game = json.getBoolean("super_game");
        JsonArray boxes = json.getJsonArray("safes");
        for (int i = 0; i < boxes.length(); ++i) {
            JsonObject box = boxes.getJsonObject(i);
            int index = box.getInt("index");
            int amount = box.getInt("amount");
            boolean opened = box.getBoolean("opened");
            game.setBoxState(index, opened, amount, "");
        }
        game.setSuperGame(super_game);

        if (over) {
            open_time = true;

            timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    timer.stop();
                    try {
                        LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.SWEET_LIFE, handler);
                        parent_screen.parent.showLoading(new SSweetLife(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 4f);
        }
    }


    /**
     * Applies a pick reply with animation: each safe the reply marks opened gets bearBash with its
     * amount.
     */
    private void updateState(JsonObject json) throws StringCodeException {
        over = json.getBoolean("over");
        super_game = json.getBoolean("super_game");
        JsonArray boxes = json.getJsonArray("safes");
        for (int i = 0; i < boxes.length(); ++i) {
            JsonObject box = boxes.getJsonObject(i);
            int index = box.getInt("index");
            int amount = box.getInt("amount");
            boolean opened = box.getBoolean("opened");
            if (opened) {
                game.bearBash(index, amount);
                // A zero amount credits the current balance plus getTotalAward(); for example,
                // 1000 held and a total of 250 give 1250.
                if (amount == 0) {
                    changeUserMoney(Connection.getInstance().getMoney() + game.getTotalAward(),
                            1, 1f);
                }
            }
        }
        // In the super game the reply also carries both barrel states and box_award, which go to
        // bearOpenBarrel.
        if (super_game) {
            String left_box = json.getString("left_box_state");
            String right_box = json.getString("right_box_state");
            game.setSuperGame(super_game);
            int chicken_award = json.getInt("box_award");
            game.bearOpenBarrel(chicken_award, left_box, right_box);
        }

        if (over) {
            open_time = true;

            // Both tasks share one new timer: changeAward(0, 0.6f) runs at 1.5 s, and at 4 s the
            // timer is stopped and the slots screen is loaded.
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
                        Connection.getInstance().requestInitSlots(SlotsType.SWEET_LIFE, handler);
                        parent_screen.parent.showLoading(new SSweetLife(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 4f);
        }
    }
}
