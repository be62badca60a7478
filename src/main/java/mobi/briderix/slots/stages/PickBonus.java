package mobi.briderix.slots.stages;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.ui.bonus.PickGroup;
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;

/**
 * Bonus game of the generic slots: the player picks items until the server says it is over, then
 * the win goes to the money and the slot comes back. The state's items are under key, each
 * {index, amount, opened}, with "over" and the bonus win "award".
 */
public class PickBonus extends Header {

    private final String path, key, item;
    private PickGroup game = null;
    private Sound sound_click = null;
    private Timer timer = null;
    // Blocks picks while a pick awaits its answer and once the game is over.
    private boolean busy = false;

    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                busy = update(Connection.getInstance().responseBonusProc(json), true);
            } catch (StringCodeException e) {
                Log.log(e);
                busy = false;
            }
        }
    };

    /**
     * path: the art without its ending (path + "Bg" texture, path + ".pack" atlas).
     */
    public PickBonus(SBasic parent, String path, String key, String item) {
        super(parent);
        this.path = path;
        this.key = key;
        this.item = item;
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        sound_click = Connection.getManager().get("sound/garage_box.ogg", Sound.class);
        game = PickGroup.newInstance(Connection.getManager().get(path + "Bg", Texture.class),
                Connection.getManager().get(path + ".pack", TextureAtlas.class), item);
        game.setListener(new PickGroup.PickListener() {
            @Override
            public void picked(int index) {
                if (busy) return;
                busy = true;
                if (Connection.getInstance().isSoundOn()) sound_click.play();
                try {
                    Connection.getInstance().requestBonusProc(proc_handler, index);
                } catch (StringCodeException e) {
                    Log.log(e);
                    busy = false;
                }
            }
        });
        super.addActor(game);
        super.addActors();
        super.updateInfo();
        try {
            busy = update(Connection.getInstance().responseBonusState(handler.getJson()), false);
        } catch (StringCodeException e) {
            // With no bonus to play the slot comes back.
            Log.log(e);
            busy = true;
            backToSlot(2f);
        }
    }

    /**
     * Shows the state; returns whether the game is over, in which case the win is added to the
     * money shown and the slot comes back.
     */
    private boolean update(JsonObject state, boolean count) throws StringCodeException {
        JsonArray items = state.getJsonArray(key);
        for (int i = 0; i < items.length(); i++) {
            JsonObject box = items.getJsonObject(i);
            game.setItem(box.getInt("index"), box.getBoolean("opened"), box.getInt("amount"));
        }
        int award = state.getInt("award", 0);
        game.setAward(award, count);
        boolean over = state.getBoolean("over");
        if (over) {
            changeUserMoney(Connection.getInstance().getMoney() + award, 1, 1f);
            backToSlot(3f);
        }
        return over;
    }

    private void backToSlot(float delay) {
        timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                timer.stop();
                try {
                    SlotsType type = Connection.getLastScreen();
                    LoadingHandler handler = new LoadingHandler();
                    Connection.getInstance().requestInitSlots(type, handler);
                    parent_screen.parent.showLoading(Game.getSlotsScreen(type), handler);
                } catch (StringCodeException e) {
                    Log.log(e);
                }
            }
        }, delay);
    }

    @Override
    public void hide() {
        super.hide();
        if (timer != null) timer.stop();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        game.resize(width, height);
    }
}
