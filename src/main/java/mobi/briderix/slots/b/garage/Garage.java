/*
 * Connects the garage slot machine to the shared game base. It supplies the machine and pay table,
 * fetches sounds and textures from the connection's asset manager, and reacts to server state.
 * After a spin it pushes "garage_key" effect values into the machine. When a garage bonus is
 * reported, it opens the boxes or locks screen.
 */
package mobi.briderix.slots.b.garage;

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
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;

public class Garage extends BasicGame<MGarage>
{	
	private Sound sound_bonus_box;
	private Sound sound_bonus_game;
	
	public Garage( SBasic parent )
	{
		super( parent, SlotsType.GARAGE );
	}

	@Override
	public void load( LoadingHandler loading_handler )
	{
		super.load( loading_handler );
		// Both bonus sounds are cached after the base load; updateBonusGame checks each for null
		// before playing it.
		sound_bonus_box = Connection.getManager().get( "sound/garage_bonus.ogg", Sound.class );
		sound_bonus_game = Connection.getManager().get( "sound/garage_three_locks.mp3", Sound.class );
	}

	@Override
	protected MGarage getMachineInstance()
	{
		return MGarage.newInstance( this );
	}
	
	@Override
	protected TBasic getPayTableInstance()
	{
		// Reads the machine's config and atlas, so the machine must already exist when the pay
		// table is built.
		Texture pay_background = Connection.getManager().get( machine.config.pay_table_bg, Texture.class );
		TextureAtlas pay_atlas = Connection.getManager().get( machine.config.getPayTableAtlas(), TextureAtlas.class );
		TextureAtlas windows_atlas = Connection.getManager().get( "atlas/Windows.pack", TextureAtlas.class );
		return TGarage.newInstance( pay_background, pay_atlas, machine.atlas, windows_atlas );
	}

	@Override
	protected void showRiskScreen()
	{
		try
		{
			// The request and the loading screen share one handler, so the screen follows that
			// request; a StringCodeException is only logged and no screen opens.
			LoadingHandler loading_handler = new LoadingHandler();
			Connection.getInstance().requestInitRiskGreater( loading_handler );
			parent_screen.parent.showLoading( new SGarageRisk(), loading_handler );
		}
		catch ( StringCodeException exception )
		{
			Log.log( exception );
		}
	}
	
	@Override
	protected boolean updateBonusGame()
	{
		boolean handled = true;
		
		BonusGame type = Connection.getInstance().getBonusGame();
		
		// Boxes pass 12.2 when their sound plays and 3 otherwise; locks pass 3 either way, so only
		// the sound differs.
		if ( type == BonusGame.GARAGE_BOXES )
		{
			if ( Connection.getInstance().isSoundOn() && sound_bonus_box != null )
			{
				sound_bonus_box.play();
				super.showBonusGameScreen( new SGarageBoxes(), 12.2f );
			}
			else
			{
				super.showBonusGameScreen( new SGarageBoxes(), 3f );
			}
		}
		else if ( type == BonusGame.GARAGE_LOCKS )
		{
			if ( Connection.getInstance().isSoundOn() && sound_bonus_game != null )
			{
				sound_bonus_game.play();
				super.showBonusGameScreen( new SGarageLocks(), 3f );
			}
			else
			{
				super.showBonusGameScreen( new SGarageLocks(), 3f );
			}
		}
		else
		{
			// False tells the caller the reported bonus is neither garage bonus.
			handled = false;
		}
		
		return handled;
	}

	@Override
	protected Sound getChangeBetSound()
	{
		return Connection.getManager().get( "sound/is_change_bet.ogg", Sound.class );
	}
	
	@Override
	protected Sound getChangeLinesSound()
	{
		return Connection.getManager().get( "sound/is_change_lines.ogg", Sound.class );
	}
	
	/**
	 * Passes the value of the last "garage_key" effect to the machine.
	 */
	@Override
	protected void spinParsed( JsonArray effects ) throws StringCodeException
	{
		super.spinParsed( effects );
		// Scans backwards and calls setKeyValue on each match, so the value that stays is from the
		// match nearest index 0; 0 is the fallback passed to getInt.
		for ( int i = effects.length() - 1; i >= 0; -- i )
		{
			JsonObject effect = effects.getJsonObject( i );
			if ( effect.getString( "type" ).equals( "garage_key" ) )
			{
				( MGarage.class.cast( machine ) ).setKeyValue( effect.getInt( "value", 0 ) );
			}
		}
	}
}
