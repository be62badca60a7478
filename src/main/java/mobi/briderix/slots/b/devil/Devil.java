/*
 * Runs the Devil slot game stage on top of BasicGame, supplying its machine, pay table, risk
 * screen, bonus screen and sounds. After the base load, it fetches the bonus start sound from the
 * shared asset manager. When the server reports the box bonus, updateBonusGame plays the machine's
 * bonus action and opens the box screen, with a longer second argument when the start sound plays.
 */
package mobi.briderix.slots.b.devil;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.BasicGame;
import mobi.briderix.slots.ui.payout.TBasic;

public class Devil extends BasicGame<MDevil> {

   private Sound sound_bonus_game;

   public Devil(SBasic parent) {
      super(parent, SlotsType.DEVIL);
   }

   @Override public void load(LoadingHandler handler) {
      super.load(handler);
      // Runs after super.load so the base assets load first; updateBonusGame checks this field for
      // null.
      sound_bonus_game = Connection.getManager().get("sound/devil_bonus_start_5sample.mp3", Sound.class);
   }

   @Override protected MDevil getMachineInstance() {
      return MDevil.newInstance(this);
   }

   @Override protected TBasic getPayTableInstance() {
      // Reads machine.config and machine.atlas, so the machine must already be set when the pay
      // table is built.
      Texture pay_background = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);
      TextureAtlas pay_atlas = Connection.getManager().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
      TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);
      return TDevil.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
   }

   @Override protected void showRiskScreen() {
      try {
         LoadingHandler handler = new LoadingHandler();
         // If this request throws StringCodeException, the loading screen is not shown and the
         // error is only logged.
         Connection.getInstance().requestInitRiskGreater(handler);
         parent_screen.parent.showLoading(new SRiskDevil(), handler);
      } catch (StringCodeException e) {
         Log.log(e);
      }
   }

   @Override protected boolean updateBonusGame() {
      boolean started = false;
      // Only the DEVIL_BOXES bonus is handled here; any other value leaves started false.
      if (Connection.getInstance().getBonusGame() == BonusGame.DEVIL_BOXES) {
         MDevil.class.cast(machine).playBonusAction();
         if (Connection.getInstance().isSoundOn() && sound_bonus_game != null) {
            sound_bonus_game.play();
            // Passes 3f when the sound plays and 1.5f otherwise.
            super.showBonusGameScreen(new SDevilBoxes(), 3f);
         } else {
            super.showBonusGameScreen(new SDevilBoxes(), 1.5f);
         }
         started = true;
      }
      return started;
   }

   @Override protected void betChanged() {
      int bet_total = Connection.getInstance().getCurrentBetMoney() * Connection.getInstance().getCurrentLinesCount();
   }

   @Override protected Sound getChangeBetSound() {
      return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
   }

   @Override protected Sound getChangeLinesSound() {
      return Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
   }
}
