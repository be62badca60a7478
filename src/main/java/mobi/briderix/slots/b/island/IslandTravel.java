/*
 * Runs the travel bonus round, in which the player picks slots that the server reveals. load()
 * builds an IslandTravelGroup and restores the revealed amounts from the bonus state. A click
 * sends the pick with requestBonusProc and starts goToFin, and the server's answer reaches
 * updateState through proc_handler, which calls swimToFin. When the group reports done and then
 * awardTaken, the stage either unlocks picking or, depending on super_game and over, schedules the
 * super bonus screen or a return to the Island slots.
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
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;

public class IslandTravel extends Header {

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

  private IslandTravelGroup game = null;

  private Timer timer = null;

  private boolean over = false;
  private boolean in_progress = false;
  /**
   * Set from each server state. It is checked before over in done and awardTaken, so a super game
   * wins when both flags are set.
   */
  private boolean super_game = false;

  private int index = 0;

  public IslandTravel(SBasic parent) {
    super(parent);
  }

  @Override
  public void load(final LoadingHandler handler) {
    super.load(false);

    Texture background = Connection.getManager().get("Island/IslandBonusBg", Texture.class);
    TextureAtlas atlas = Connection.getManager().get("Island/IslandBonus.pack", TextureAtlas.class);
    game = IslandTravelGroup.newInstance(this, background, atlas);
    game.setListener(new IslandTravelGroup.IslandTravelListener() {

      @Override
      public void clicked (int index) {
        // Clicks stay blocked from a pick until done() finds neither super_game nor over, or
        // until the pick's answer fails.
        if (!in_progress && !over) {
          IslandTravel.this.index = index;
          try {
            Connection.getInstance().requestBonusProc(proc_handler, index);
            // The animation toward the pick starts only once the request was sent without an
            // exception.
            game.goToFin(index);
            in_progress = true;
          } catch (StringCodeException e) {
            Log.log(e);
          }
        }
      }

      // Called by the group when a pick's animation ends. Picking unlocks again only when the
      // round neither ends nor turns into a super game.
      @Override
      public void done () {
        if (super_game) {
          game.takeAward(true);
        } else if (over) {
          game.takeAward(false);
        } else {
          in_progress = false;
        }
      }

      @Override
      public void awardTaken () {
        if (super_game) {
          showSuperScreen();
        } else if (over) {
          showSlotsScreen();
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

    game.setAward(Connection.getInstance().getAward());
  }

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);
    game.resize(width, height);
  }

  private void updateState(JsonObject json, boolean use) throws StringCodeException {
    over = json.getBoolean("over");
    super_game = json.getBoolean("super_game");

    JsonArray ropes = json.getJsonArray("safes");
    JsonObject rope;
    boolean opened;
    int amount;

    // One entry per slot, so slot indexes must be 0 to 4. Unopened slots get -1 and slots absent
    // from the array stay 0. For example, {2, opened, 50} and {4, closed, 80} give [0, 0, 50, 0,
    // -1].
    int[] awards = new int[5];

    for (int i = 0; i < ropes.length(); i++) {
      rope = ropes.getJsonObject(i);
      opened = rope.getBoolean("opened");
      int index = rope.getInt("index");
      amount = rope.getInt("amount");

      if (!opened) {
        amount = -1;
      }

      awards[index] = amount;
    }

    if (use) {
      // After the loop index refers again to the field, the slot picked by the last click.
      game.swimToFin(awards[index]);
    } else {
      game.setAwards(awards);
      // When the round is already over on load, the stage goes straight to slots. A pending super
      // game goes through takeAward(true), whose awardTaken then opens the super screen.
      if (over) {
        showSlotsScreen();
      } else if (super_game) {
        game.takeAward(true);
      }
    }
  }

  private void showSuperScreen() {
    // Blocks picking during the 1.5 s before the super screen loads. showSlotsScreen needs no such
    // guard, since over already blocks clicks.
    in_progress = true;
    timer = new Timer();
    timer.scheduleTask(new Timer.Task() {
      @Override
      public void run () {
        timer.stop();
        try {
          LoadingHandler handler = new LoadingHandler();
          Connection.getInstance().requestBonusState(handler);
          parent_screen.parent.showLoading(new SIslandSuper(), handler);
        } catch (StringCodeException e) {
          Log.log(e);
        }
      }
    }, 1.5f);
  }

  private void showSlotsScreen() {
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
    }, 1.5f);
  }

  public boolean isSuperGame() {
    return super_game;
  }

}
