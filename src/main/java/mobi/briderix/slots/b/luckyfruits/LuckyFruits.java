/*
 * Sets up the Lucky Fruits slot stage on BasicGame. It supplies the machine, a pay table built
 * from assets named in the machine's config, the bet and line sounds, and the move to the gamble
 * screen. After the base load, any free spins held by the connection are copied into the machine.
 */
package mobi.briderix.slots.b.luckyfruits;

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

public class LuckyFruits extends BasicGame<MLuckyFruits>
{
	public LuckyFruits(final SBasic parent_screen)
	{
		super(parent_screen, SlotsType.LUCKY_FRUITS);
	}

	@Override
	public void load(final LoadingHandler response)
	{
		super.load(response);

		// Only a positive count is pushed into the machine; zero or less leaves the machine's
		// setting as it was.
		if (Connection.getInstance().getFreeSpins() > 0)
		{
			super.machine.setFreeSpins(Connection.getInstance().getFreeSpins());
		}
	}

	@Override
	protected MLuckyFruits getMachineInstance()
	{
		return MLuckyFruits.newInstance(this);
	}

	@Override
	protected TBasic getPayTableInstance()
	{
		final Texture pay_background = Connection.getManager().get(super.machine.config.pay_table_bg, Texture.class);
		final TextureAtlas pay_atlas = Connection.getManager().get(super.machine.config.getPayTableAtlas(), TextureAtlas.class);
		final TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);

		return TLuckyFruits.newInstance(pay_background, pay_atlas, super.machine.atlas, windows_atlas);
	}

	@Override
	protected void showRiskScreen()
	{
		try
		{
			final LoadingHandler handler = new LoadingHandler();

			// The same handler goes to the loading screen together with SLuckyFruitsRisk. If the
			// request throws, only a log entry is written and no loading screen is shown.
			Connection.getInstance().requestInitRisk(handler);

			super.parent_screen.parent.showLoading(new SLuckyFruitsRisk(), handler);
		}
		catch (final StringCodeException e)
		{
			Log.log(e);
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
