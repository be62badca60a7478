/*
 * Runs a row-by-row bonus where the player picks left or right, as a Header stage. load builds the
 * GarageLocksGroup, sets the super key as used and replays the server state without animation. A
 * click on the current row sends 0 for left or 1 for right. The reply goes through updateState,
 * which animates only the row that was picked. busy blocks input from the click until the group
 * reports the row opened or a request fails, and it stays set once the game is over. At that point
 * the award is credited and timers show the game-over window and then reload the Garage slot.
 */
package mobi.briderix.slots.b.garage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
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
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;

/**
 * Garage's locks bonus: on each row from the bottom the player opens the left or the right box;
 * a key opens the row's lock and the next row, an empty box ends it. State "locks" [{left, right}
 * as BoxState names], "row" (the current one), "award" and "over". The super key is not offered.
 */
public class GarageLocks extends Header {

    private final GarageLocksGroup.SafeOpenedListener lock_handler = new GarageLocksGroup.SafeOpenedListener() {
        @Override
        public void opened(int index) {
            // Once the game is over, busy is never cleared, so the finished board cannot be
            // clicked.
            if (!over) busy = false;
        }

        @Override
        public void clicked(int index, boolean left) {
            // Only the row the server names as current accepts a click. Other rows, and clicks
            // while busy or over, are ignored.
            if (busy || over || index != row) return;
            busy = true;
            if (Connection.getInstance().isSoundOn() && sound_open != null) sound_open.play();
            // The group is told 1 for left and 2 for right, while the server is sent 0 for left
            // and 1 for right.
            game.setOpened(left ? 1 : 2);
            try {
                Connection.getInstance().requestBonusProc(proc_handler, left ? 0 : 1);
            } catch (StringCodeException e) {
                Log.log(e);
                // The request never left, so there is no reply to wait for and the row can be
                // clicked again.
                busy = false;
            }
        }
    };

    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                updateState(Connection.getInstance().responseBonusProc(json), true);
            } catch (StringCodeException e) {
                Log.log(e);
                if (!over) busy = false;
            }
        }
    };

    private GarageLocksGroup game;
    private Sound sound_open;
    private boolean busy, over;
    private int row;

    public GarageLocks(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        sound_open = Connection.getManager().get("sound/garage_open_safe.mp3", Sound.class);
        Texture background = Connection.getManager().get("Garage/GarageBonusBg", Texture.class);
        TextureAtlas locks = Connection.getManager().get("Garage/GarageLocks.pack", TextureAtlas.class);
        TextureAtlas ani = Connection.getManager().get("Garage/GarageAni.pack", TextureAtlas.class);
        game = GarageLocksGroup.newInstance(background, locks, ani);
        game.setListener(lock_handler);
        game.setSuperKeyUsed(true);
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

    private void updateState(JsonObject json, boolean use) throws StringCodeException {
        over = json.getBoolean("over");
        // row still holds the row that was clicked, because clicks are accepted only there, so it
        // is saved before the reply's row replaces it. For example, a reply that moves row from 0
        // to 1 animates the lock at index 0.
        int picked = row;
        row = json.getInt("row");
        JsonArray locks = json.getJsonArray("locks");
        int award = json.getInt("award");
        if (use) {
            JsonObject lock = locks.getJsonObject(picked);
            BoxState left = BoxState.valueOf(lock.getString("left")), right = BoxState.valueOf(lock.getString("right"));
            // The pick counts as a win when either side of the picked row is OPENED_WIN.
            boolean win = left == BoxState.OPENED_WIN || right == BoxState.OPENED_WIN;
            // A key in the last box opens the garage once its lock turns.
            if (over && win) game.setGarageOpened(true);
            game.openBox(picked, left, right, win);
            // A pick animates the total with changeTotalAward, while load sets it directly with
            // setTotalAward.
            game.changeTotalAward(award, 1f);
        } else {
            // On load every row is restored, and the last argument marks only the row equal to
            // row.
            for (int i = 0; i < locks.length(); i++) {
                JsonObject lock = locks.getJsonObject(i);
                game.setBox(i, BoxState.valueOf(lock.getString("left")), BoxState.valueOf(lock.getString("right")), i == row);
            }
            game.setTotalAward(award);
        }
        if (over) {
            // busy stays set from here on, so no row can be clicked during the exit.
            busy = true;
            changeUserMoney(Connection.getInstance().getMoney() + award, 1, 1);
            // The window shows after 3 s, and the Garage slot reload starts after 6 s.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    game.showGameOverWindow(true);
                }
            }, 3f);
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
            }, 6f);
        }
    }
}
