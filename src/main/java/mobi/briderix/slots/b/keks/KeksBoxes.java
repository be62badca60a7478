/*
 * A bonus round screen on a Header stage where the player opens boxes one at a time. load fetches
 * assets, builds the KeksBoxesGroup, wires its events and applies the first state from the loading
 * handler's JSON. A click goes stoveOpen, then requestBonusProc, then proc_handler, then
 * updateState. The in_progress and over flags block clicks while a request is pending and after
 * the round ends. A super_game flag moves on to the super screen after a delay, and awardTaken
 * moves back to the KEKS slots screen.
 */
package mobi.briderix.slots.b.keks;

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

public class KeksBoxes extends Header {

    private Sound sound_click;

    /**
     * On a parse error it clears in_progress so the player can click again. On success in_progress
     * stays true until the group calls done().
     */
    private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json) {
            try {
                JsonObject state = Connection.getInstance().responseBonusProc(json);
                updateState(state,true);
            } catch (StringCodeException e) {
                Log.log(e);
                in_progress = false;
            }
        }
    };

    private KeksBoxesGroup game = null;

    /**
     * Both scheduled screen changes share this timer; each task stops whichever timer the field
     * holds when it runs.
     */
    private Timer timer = null;
    private boolean over = false;
    /**
     * Set once a box request is sent without error, and also for a super game. It is cleared by
     * done() or by a failed response.
     */
    private boolean in_progress = false;

    public KeksBoxes(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        Texture background = Connection.getManager().get("Keks/KeksBonusBg",Texture.class);
        TextureAtlas atlas = Connection.getManager().get("Keks/KeksBonus.pack", TextureAtlas.class);
        TextureAtlas atlas_cat = Connection.getManager().get("Keks/KeksAniC.pack",TextureAtlas.class);
        TextureAtlas atlas_granny = Connection.getManager().get("Keks/KeksAniB.pack",TextureAtlas.class);
        sound_click = Connection.getManager().get("sound/is_change_lines.ogg",Sound.class);

        game = KeksBoxesGroup.newInstance(this,background,atlas,atlas_cat,atlas_granny);
        game.setHandler(new KeksBoxesGroup.KeksBoxesEventHandler() {
            @Override
            public void stoveOpen(int index) {
                if (!in_progress && !over) {
                    if (Connection.getInstance().isSoundOn() && sound_click != null)
                        sound_click.play();
                    try {
                        Connection.getInstance().requestBonusProc(proc_handler,index);
                        // Set only after the request call returns without exception, so a failed
                        // send leaves boxes clickable.
                        in_progress = true;
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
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
            // The first state comes from the JSON the loading handler holds. updateState runs with
            // use=false, so only the over and super_game flags apply here, not the box awards.
            JsonObject json = Connection.getInstance().responseBonusState(handler.getJson());
            updateState(json,false);
        } catch (StringCodeException e) {
            Log.log(e);
        }
        super.updateInfo();
        // The award display is refreshed even when reading the state fails and the error is only
        // logged.
        game.updateAward();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        game.resize(width,height);
    }

    /**
     * Builds a five-slot awards array from the "boxes" entries, each placed by its own "index". A
     * closed box stores -1, and a slot with no entry keeps 0. For example, an entry with opened
     * false, index 2 and amount 50 sets awards[2] to -1. An index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private void updateState(JsonObject json, boolean use) throws StringCodeException {
        over = json.getBoolean("over");
        boolean super_game = json.getBoolean("super_game");

        JsonArray stoves = json.getJsonArray("boxes");
        int awards[] = new int[5];
        for(int i=0;i<stoves.length();i++) {
            JsonObject stove = stoves.getJsonObject(i);
            boolean opened = stove.getBoolean("opened");
            int index = stove.getInt("index");
            int amount = stove.getInt("amount");
            if (!opened)
                amount = -1;
            awards[index] = amount;
        }
        if (use)
            game.setAwards(awards);

        if (super_game) {
            // Blocks any further box clicks. After a delay of 4 it requests the bonus state and
            // shows SKeksSuper with that request's handler.
            in_progress = true;
            timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    timer.stop();
                    try {
                        LoadingHandler handler = new LoadingHandler();
                        Connection.getInstance().requestBonusState(handler);
                        parent_screen.parent.showLoading(new SKeksSuper(),handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            },4.f);
        }
        else {
            if (over){}
        }
    }

    /**
     * Runs on awardTaken. After a delay of 2 it requests the KEKS slots setup and shows SKeks with
     * that request's handler.
     */
    private void showSlotsScreen() {
        timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                timer.stop();
                try {
                    LoadingHandler handler = new LoadingHandler();
                    Connection.getInstance().requestInitSlots(SlotsType.KEKS,handler);
                    parent_screen.parent.showLoading(new SKeks(),handler);
                } catch (StringCodeException e) {
                    Log.log(e);
                }
            }
        },2.f);
    }
}
