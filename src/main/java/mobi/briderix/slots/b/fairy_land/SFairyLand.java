/*
 * Builds the screen for the Fairy Land slot machine: it creates a FairyLand stage and lists the
 * textures, atlases and sounds to load for it. Each list getter returns its ext array when that is
 * set. Otherwise it builds a fixed list, partly from the SlotsConfig for the screen's type, and
 * passes that list to the superclass overload.
 */
package mobi.briderix.slots.b.fairy_land;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.config.SoundList;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.screens.SSlots;

public class SFairyLand extends SSlots
{
	public SFairyLand()
	{
		// Without a parent game; as in the other constructor, the type is set before the stage is
		// built.
		super( null );
		
		setType( SlotsType.FAIRY_LAND );
		
		stage = new FairyLand( this );
	}
	
	public SFairyLand( Game parent )
	{
		super(parent);
		
		setType( SlotsType.FAIRY_LAND );
		
		stage = new FairyLand( this );
	}
	
	@Override
	public void show()
	{
		// Rebuilds the stage when it is null, so show still has a stage if the field was cleared
		// after construction.
		if( stage == null ) stage = new FairyLand(this);
		
		super.show();
	}
	
	@Override
	public TextureInfo[] getTextureList()
	{
		if( texture_ext != null ) return texture_ext;
		SlotsConfig conf = SlotsConfig.get( type );
		// The pay-table background becomes a null entry when the config has none; the machine
		// background is always listed.
		return( super.getTextureList( new TextureInfo[]
		{
				conf.pay_table_bg != null ? new TextureInfo( conf.pay_table_bg, false ) : null,
				new TextureInfo( conf.machine_bg, false )
		}
		) );
	}
	
	@Override
	public AtlasInfo[] getAtlasList()
	{
		if( atlas_ext != null ) return atlas_ext;
		SlotsConfig conf = SlotsConfig.get( type );
		// FairyLandAni.pack is listed because MFairyLand fetches it from the manager; the
		// pay-table and lines atlases become null entries when the config lacks them.
		return( super.getAtlasList( new AtlasInfo[]
		{
				new AtlasInfo( "atlas/Footer.pack", false ),
				new AtlasInfo( "atlas/Autospin.pack", false ),
				new AtlasInfo( "FairyLand/FairyLandAni.pack", false ),
				conf.getPayTableAtlas() != null ? new AtlasInfo( conf.getPayTableAtlas(), false ) : null,
				conf.getLinesAtlas() != null ? new AtlasInfo( conf.getLinesAtlas(), false ) : null,
				new AtlasInfo( conf.filename, false )
		}
		) );
	}
	
	@Override
	public SoundInfo[] getSoundList()
	{
		// is_reel_stop and is_spin_time are the sounds MFairyLand fetches by name; the nine
		// line-win entries are indices 0 to 8 of LINE_WINS_9X.
		return( sound_ext != null ? sound_ext : super.getSoundList( new SoundInfo[]
		{
				new SoundInfo( "sound/FairyLand_bonus.mp3", false ),
				new SoundInfo( "sound/is_change_bet.ogg", false ),
				new SoundInfo( "sound/is_change_lines.ogg", false ),
				new SoundInfo( "sound/is_reel_stop.ogg", false ),
				new SoundInfo( "sound/is_spin_time.ogg", false ),
				new SoundInfo( SoundList.LINE_WINS_9X[0], false ),
				new SoundInfo( SoundList.LINE_WINS_9X[1], false ),
				new SoundInfo( SoundList.LINE_WINS_9X[2], false ),
				new SoundInfo( SoundList.LINE_WINS_9X[3], false ),
				new SoundInfo( SoundList.LINE_WINS_9X[4], false ),
				new SoundInfo( SoundList.LINE_WINS_9X[5], false ),
				new SoundInfo( SoundList.LINE_WINS_9X[6], false ),
				new SoundInfo( SoundList.LINE_WINS_9X[7], false ),
				new SoundInfo( SoundList.LINE_WINS_9X[8], false ),
		}
		) );
	}
}
