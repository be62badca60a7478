/*
 * Runs the two-rope super bonus round. load() builds the IslandSuperGroup, restores the round from
 * the bonus state JSON, and sends each accepted rope click to the server with requestBonusProc.
 * The answer comes back through proc_handler into updateState, which opens the chosen rope and,
 * depending on over and super_game, schedules a move to the travel bonus screen or back to the
 * Island slots. The click listener, the async handler and updateState share over, in_progress and
 * index.
 */
package mobi.briderix.slots.b.island;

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
import mobi.briderix.slots.utils.json.JsonObject;

public class IslandSuper extends Header {

  /**
   * Receives the answer to a rope pick. If the answer cannot be read, in_progress is cleared so
   * the player can pick again.
   */
  private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
    @Override
    public void onCompleted (String json) {
      try {
        JsonObject state = Connection.getInstance().responseBonusProc(json);
        updateState(state, true);
      } catch (StringCodeException e) {
        Log.log(e);
        in_progress = false;
      }
    }
  };

  private IslandSuperGroup game = null;

  private Timer timer = null;

  private boolean over = false;
  private boolean in_progress = false;

  /**
   * Rope taken by the last accepted click, 0 for left and 1 for right. updateState reads it to
   * choose which box amount to reveal.
   */
  private int index = 0;

  public IslandSuper(SBasic parent) {
    super(parent);
  }

  @Override
  public void load(final LoadingHandler handler) {
    super.load(false);

    Texture background = Connection.getManager().get("Island/IslandSuperBg", Texture.class);
    TextureAtlas atlas = Connection.getManager().get("Island/IslandSuper.pack", TextureAtlas.class);
    TextureAtlas atlas_ani = Connection.getManager().get("Island/IslandSuperAni.pack", TextureAtlas.class);
    game = IslandSuperGroup.newInstance(this, background, atlas, atlas_ani);
    game.setListener(new IslandSuperGroup.IslandSuperListener() {

      @Override
      public void clicked (int index) {
        // in_progress is cleared only when the pick's answer fails, so each stage allows one pick
        // and later clicks are ignored.
        if (!in_progress && !over) {
          try {
            Connection.getInstance().requestBonusProc(proc_handler, index);
          } catch (StringCodeException e) {
            Log.log(e);
            return;
          }
          // The index is stored only after the request was sent without an exception, so a failed
          // send leaves index and in_progress unchanged.
          IslandSuper.this.index = index;
          in_progress = true;
        }
      }

    });
    super.addActor(game);

    super.addActors();

    try {
      JsonObject json = Connection.getInstance().responseBonusState(handler.getJson());
      updateState(json, false);
    } catch (StringCodeException e) {
      Log.log(e);
    }

    super.updateInfo();
  }

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);
  }

  /**
   * use is true for a pick's answer, which opens the recorded rope, and false for the initial
   * state, which only fills the award board.
   */
  private void updateState(JsonObject json, boolean use) throws StringCodeException {
    over = json.getBoolean("over");
    boolean super_game = json.getBoolean("super_game");

    int award = json.getInt("award", 0);

    JsonObject l_box = json.getJsonObject("left_box");
    JsonObject r_box = json.getJsonObject("right_box");

    if (use) {
      if (index == 0) {
        game.openRope(index, l_box.getInt("amount"));
      } else if (index == 1) {
        game.openRope(index, r_box.getInt("amount"));
      }
    } else {
      // The board shows the bonus award so far plus this round's award. For example, 1200 from
      // Connection and an award of 300 shows 1500. A missing award key counts as 0.
      game.setAward(Connection.getInstance().getAward() + award);
    }

    // Without super_game the stage moves to the travel screen after 3 seconds, with in_progress
    // set so no rope can be picked meanwhile. If over, the slots screen follows after 6 seconds,
    // which is longer than the rope and money sequences in openRope.
    if (!super_game) {
      in_progress = true;
      timer = new Timer();
      timer.scheduleTask(new Timer.Task() {
        @Override
        public void run () {
          timer.stop();
          try {
            LoadingHandler handler = new LoadingHandler();
            Connection.getInstance().requestBonusState(handler);
            parent_screen.parent.showLoading(new SIslandTravel(), handler);
          } catch (StringCodeException e) {
            Log.log(e);
          }
        }
      }, 3.0f);
    } else if (over) {
      timer = new Timer();
      timer.scheduleTask(new Timer.Task() {
        @Override
        public void run () {
          timer.stop();
          try {
            LoadingHandler handler = new LoadingHandler();
            Connection.getInstance().requestInitSlots(SlotsType.ISLAND, handler);
            parent_screen.parent.showLoading(new SIsland(), handler);
          } catch (StringCodeException e) {
            Log.log(e);
          }
        }
      }, 6.0f);
    }
  }

}
