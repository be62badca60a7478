/*
 * Sets up the generic BasicGame as the Fruit Cocktail machine. It supplies the machine, pay table,
 * and bet and line sounds, opens the risk screen, and routes to the bonus screen when the server
 * reports this machine's bonus game.
 */
package mobi.briderix.slots.b.fruitcocktail;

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

public class FruitCocktail extends BasicGame<MFruitCocktail> {
    private Sound sound_bonus_game;

    public FruitCocktail(SBasic parent) {
        super(parent, SlotsType.FRUIT_COCKTAIL);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(handler);
        sound_bonus_game = Connection.getManager().get("sound/is_bonus_game.ogg", Sound.class);
    }

    @Override
    protected MFruitCocktail getMachineInstance() {
        return MFruitCocktail.newInstance(this);
    }

    @Override
    protected TBasic getPayTableInstance() {
        Texture pay_background = Connection.getManager().get(machine.config.pay_table_bg, Texture.class);
        TextureAtlas pay_atlas = Connection.getManager().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
        TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);
        return TFruitCocktail.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
    }

    @Override
    protected void showRiskScreen() {
        try {
            final LoadingHandler handler = new LoadingHandler();
            Connection.getInstance().requestInitRiskGreater(handler);
            parent_screen.parent.showLoading(new SFruitRisk(), handler);
        } catch (StringCodeException e) {
            Log.log(e);
        }
    }

    @Override
    protected boolean updateBonusGame() {
        boolean result = (Connection.getInstance().getBonusGame() == BonusGame.FRUIT_COCKTAIL_BONUS_GAME);
        if (result) {
            if (Connection.getInstance().isSoundOn() && sound_bonus_game != null) {
                sound_bonus_game.play();
                MFruitCocktail.class.cast(machine).playBonusAction();
                super.showBonusGameScreen(new SFruitBonus(), 9);
            } else {
                super.showBonusGameScreen(new SFruitBonus(), 3);
            }
        }
        return result;
    }

    @Override
    protected Sound getChangeBetSound() {
        return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
    }

    @Override
    protected Sound getChangeLinesSound() {
        return Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
    }
}
