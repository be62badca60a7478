/*
 * Runs a box-picking bonus as a Header stage. load builds the GarageBoxesGroup and replays the
 * server's saved state without animation. Each click sends the box index through requestBonusProc,
 * and the reply goes to updateState with animation. The busy flag allows one pick at a time. A
 * click sets it, and the group's opened or animationOver callbacks, or a failed request, clear it
 * unless the game is over. Once the game is over, the award is credited and timers show the
 * game-over window and then reload the Garage slot.
 */
package mobi.briderix.slots.b.garage;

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
 * Garage's boxes bonus: the player opens boxes one by one; state "boxes" [{index, amount, opened,
 * content}], "award" (the win so far) and "over". When it is over the win goes into the money and
 * the slot comes back.
 */
public class GarageBoxes extends Header {

    /**
     * Every click is checked against busy and over, so a second box cannot be requested while a
     * reply or animation is pending.
     */
    private final GarageBoxesGroup.BoxOpenedListener box_handler = new GarageBoxesGroup.BoxOpenedListener() {
        @Override
        public void clicked(int index) {
            if (busy || over) return;
            busy = true;
            if (Connection.getInstance().isSoundOn() && sound_box != null) sound_box.play();
            // The group learns the clicked index before the request is sent.
            game.setIndex(index);
            try {
                Connection.getInstance().requestBonusProc(proc_handler, index);
            } catch (StringCodeException e) {
                Log.log(e);
                // A request that could not be sent brings no reply, so the lock is lifted here
                // instead.
                busy = false;
            }
        }

        @Override
        public void opened(int index) {
            // After the game is over, busy stays set, so no further box can be picked while the
            // exit timers run.
            if (!over) busy = false;
        }

        @Override
        public void animationOver(int index) {
            if (!over) busy = false;
        }
    };

    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                updateState(Connection.getInstance().responseBonusProc(json), true);
            } catch (StringCodeException e) {
                Log.log(e);
                // A reply that fails to parse unlocks input, unless the game is already over.
                if (!over) busy = false;
            }
        }
    };

    private GarageBoxesGroup game;
    private Sound sound_box;
    private boolean busy, over;

    public GarageBoxes(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        sound_box = Connection.getManager().get("sound/garage_box.ogg", Sound.class);
        Texture background = Connection.getManager().get("Garage/GarageBonusBg", Texture.class);
        TextureAtlas boxes = Connection.getManager().get("Garage/GarageBoxes.pack", TextureAtlas.class);
        TextureAtlas ani = Connection.getManager().get("Garage/GarageAni.pack", TextureAtlas.class);
        game = GarageBoxesGroup.newInstance(background, boxes, ani);
        game.setListener(box_handler);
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
     * use is true for a pick reply, where openBox animates every box the reply lists as opened. It
     * is false on load, where setBoxState places those boxes at once. Closed boxes are skipped in
     * both cases. For example, a reply with boxes 2 and 5 opened calls openBox for both.
     */
    private void updateState(JsonObject json, boolean use) throws StringCodeException {
        over = json.getBoolean("over");
        JsonArray boxes = json.getJsonArray("boxes");
        for (int i = 0; i < boxes.length(); i++) {
            JsonObject box = boxes.getJsonObject(i);
            int index = box.getInt("index");
            if (!box.getBoolean("opened")) continue;
            if (use) game.openBox(index, box.getInt("amount"), box.getString("content"));
            else game.setBoxState(index, true, box.getInt("amount"), box.getString("content"));
        }
        int award = json.getInt("award");
        game.setAward(award);
        if (over) {
            busy = true;
            // The award is added on top of the money currently held.
            changeUserMoney(Connection.getInstance().getMoney() + award, 1, 1);
            // The game-over window shows after 1.5 s. At 4 s a fresh slot init is requested and
            // the Garage screen is loaded with it.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    game.showGameOverWindow(true);
                }
            }, 1.5f);
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    try {
                        LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestInitSlots(SlotsType.GARAGE, handler);
                        parent_screen.parent.showLoading(new SGarage(), handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }, 4f);
        }
    }
}
