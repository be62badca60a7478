/*
 * Sets up the Lucky Lady Charm slot game on top of BasicGame. It builds its machine and pay table
 * from assets already held by the shared manager, and supplies the bet and line change sounds.
 * After the base load, it copies any pending free spins from the connection into the machine.
 * Switching to the risk screen sends an init-risk request with a fresh LoadingHandler and hands
 * that handler to the parent's loading screen together with SLuckyLadyCharmRisk.
 */
package mobi.briderix.slots.b.luckyladycharm;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.BasicGame;
import mobi.briderix.slots.ui.payout.TBasic;

public class LuckyLadyCharm extends BasicGame<MLuckyLadyCharm>
{
	public LuckyLadyCharm(SBasic parent)
	{
		super(parent, SlotsType.LUCKY_LADY_CHARM);
	}

	@Override
	public void load(LoadingHandler handler)
	{
		super.load(handler);
		// This runs after super.load, so the machine already exists; a count of zero or less
		// leaves the machine's free spins untouched.
		if (Connection.getInstance().getFreeSpins() > 0)
		{
			machine.setFreeSpins(Connection.getInstance().getFreeSpins());
		}
	}

	@Override
	protected MLuckyLadyCharm getMachineInstance()
	{
		return MLuckyLadyCharm.newInstance(this);
	}

	@Override
	protected TBasic getPayTableInstance()
	{
		// Each get reads from the asset manager and assumes the asset was queued and loaded
		// earlier.
		Texture pay_background = Connection.getManager
				().get(machine.config.pay_table_bg, Texture.class);
		TextureAtlas pay_atlas = Connection.getManager
				().get(machine.config.getPayTableAtlas(), TextureAtlas.class);
		TextureAtlas windows_atlas = Connection.getManager()
				.get("atlas/Windows.pack", TextureAtlas.class);
		return TLuckyLadyCharm.newInstance(pay_background, pay_atlas,
				machine.atlas, windows_atlas);
	}

	@Override
	protected void showRiskScreen()
	{
		try
		{
			LoadingHandler handler = new LoadingHandler();
			// If the request throws, the exception is only logged and no loading screen is shown,
			// so the player stays on the slot.
			Connection.getInstance().requestInitRisk(handler);
			parent_screen.parent.showLoading(new SLuckyLadyCharmRisk(), handler);
		}
		catch (StringCodeException ex)
		{
			Log.log(ex);
		}
	}

	@Override
	protected Sound getChangeBetSound()
	{
		return Connection.getManager().get("sound/is_change_bet.ogg", Sound.class);
	}

	@Override
	protected Sound getChangeLinesSound()
	{
		return Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
	}

	@Override
	protected void betChanged()
	{
		super.betChanged();
	}
}
