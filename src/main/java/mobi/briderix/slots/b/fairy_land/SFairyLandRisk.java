/*
 * Builds the screen for the Fairy Land risk game: it creates a FairyLandRisk stage in either
 * constructor, or in show if the field is null. It lists one background, the cards and risk
 * atlases and two sounds. Each list getter returns its ext array instead when that array is set.
 */
package mobi.briderix.slots.b.fairy_land;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SFairyLandRisk extends SBasic
{
	public SFairyLandRisk()
	{
		super( null );
		
		stage = new FairyLandRisk( this );
	}
	
	public SFairyLandRisk( Game parent )
	{
		super(parent);
		
		stage = new FairyLandRisk( this );
	}
	
	@Override
	public void show()
	{
		// Recreates the stage only when it is null, so an existing stage is kept across repeated
		// shows.
		if( stage == null ) stage = new FairyLandRisk(this);
		
		super.show();
	}
	
	@Override
	public TextureInfo[] getTextureList()
	{
		return( texture_ext != null ? texture_ext : super.getTextureList( new TextureInfo[]
		{
				new TextureInfo( "FairyLand/FairyLandRiskBg", false )
		}
		) );
	}
	
	@Override
	public AtlasInfo[] getAtlasList()
	{
		return( atlas_ext != null ? atlas_ext : super.getAtlasList( new AtlasInfo[]
		{
				new AtlasInfo( "FairyLand/FairyLandCards.pack", false ),
				new AtlasInfo( "FairyLand/FairyLandRisk.pack", false ),
		}
		) );
	}
	
	@Override
	public SoundInfo[] getSoundList()
	{
		return( sound_ext != null ? sound_ext : super.getSoundList( new SoundInfo[]
		{
				new SoundInfo( "sound/lucky_haunter_tin.mp3", false ),
				new SoundInfo( "sound/flip_card.ogg", false )
		}
		) );
	}
}
