/*
 * Builds the screen for the Fairy Land lilies bonus game: each constructor creates a
 * FairyLandLilies stage, and show creates one again if the field is null. The getters list two
 * backgrounds, two atlases and four sounds to load. Each getter returns its ext array instead of
 * the fixed list when that array is set.
 */
package mobi.briderix.slots.b.fairy_land;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SFairyLandLilies extends SBasic
{
	public SFairyLandLilies()
	{
		super( null );
		
		stage = new FairyLandLilies( this );
	}
	
	public SFairyLandLilies( Game parent )
	{
		super(parent);
		
		stage = new FairyLandLilies( this );
	}
	
	@Override
	public void show()
	{
		// Recreates the stage only when it is null, so an existing stage is kept across repeated
		// shows.
		if( stage == null ) stage = new FairyLandLilies(this);
		
		super.show();
	}
	
	@Override
	public TextureInfo[] getTextureList()
	{
		return( texture_ext != null ? texture_ext : super.getTextureList( new TextureInfo[]
		{
				new TextureInfo( "FairyLand/FairyLandBonusBg", false ),
				new TextureInfo( "FairyLand/FairyLandSuperBg", false ),
		}
		) );
	}
	
	@Override
	public AtlasInfo[] getAtlasList()
	{
		return( atlas_ext != null ? atlas_ext : super.getAtlasList( new AtlasInfo[]
		{
				new AtlasInfo( "FairyLand/FairyLandAni.pack", false ),
				new AtlasInfo( "FairyLand/FairyLandBonus.pack", false ),
		}
		) );
	}
	
	@Override
	public SoundInfo[] getSoundList()
	{
		return( sound_ext != null ? sound_ext : super.getSoundList( new SoundInfo[]
		{
				new SoundInfo( "sound/FairyLand_jump_fail.mp3", false ),
				
				new SoundInfo( "sound/FairyLand_cwack.mp3", false ),
				new SoundInfo( "sound/FairyLand_super_fail.mp3", false ),
				new SoundInfo( "sound/FairyLand_super_bg.mp3", false ),
		}
		) );
	}
}
