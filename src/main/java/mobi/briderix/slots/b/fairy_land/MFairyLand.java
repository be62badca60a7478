/*
 * Runs the Fairy Land slot machine on top of the default machine, adding a frog animation, a
 * message board drawn over the reels and a looping spin-time sound. The constructor loads two
 * atlases and fills the board with localized image messages, ending with a take-or-risk message
 * that starts hidden. newInstance then sets the frog and board bounds. start begins the spin loop
 * and machineStopped ends it; machineStopped and linesShowed use the BONUS symbol count and the
 * award to choose whether the board jumps to the risk message. act and draw pass each frame to the
 * frog and board after the base machine.
 */
package mobi.briderix.slots.b.fairy_land;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.stages.Basic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;
import mobi.briderix.slots.utils.utils;

public class MFairyLand extends Machine.DefaultMachine
{
	/**
	 * getHighlightedSymbols returns this one-entry array while the lilies bonus game is active,
	 * instead of the base set.
	 */
	private static SymbolType[] HIGHLIGHTS_COVERS = new SymbolType[]
	{
			SymbolType.BONUS
	};
	/**
	 * Null until initialize fetches it, which is why stopSound checks for null.
	 */
	private Sound           spin_time_sound;
	
	private FairyLandAni.Frog frog;
	private MessageBoard      info_board;
	
	
	/**
	 * Kept as a field so machineStopped and linesShowed can show it and make it the board's
	 * current message directly.
	 */
	private Message          risk_message;
	
	protected MFairyLand( Basic parent ) {
		
		super(parent, SlotsType.FAIRY_LAND);
		// Replaces the inherited animation list, so BONUS is the only symbol with an entry; its
		// frames come from the bonus_a regions.
		animation = new AnimationInfo[]
		{
				new AnimationInfo(SymbolType.BONUS, "bonus_a", 4, 0.2f)
		};
		
		TextureAtlas atlas = Connection.getManager().get("FairyLand/FairyLand.pack", TextureAtlas.class);
		TextureAtlas fairy_ani_atlas = Connection.getManager().get( "FairyLand/FairyLandAni.pack", TextureAtlas.class );
		// The frog gets a single row of regions loaded from the frog entries of the animation
		// atlas.
		frog = new FairyLandAni.Frog( new TextureRegion[][] {Machine.loadTextures( fairy_ani_atlas, "frog", 2, 0 )} );
		// Message Board
		{
			info_board = new MessageBoard( atlas.findRegion( "info_bg" ) );
			{
				Message message = new Message(1, 1);
				// Region names pass through getTextureLanguage, so each message shows the image
				// for the current language.
				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "bonus_info" ) ) ) );

				info_board.add( message );
			}
			{
				Message message = new Message(1, 1);

				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "wild_info" ) ) ) );

				info_board.add( message );
			}
			{
				// This block and the next three are identical: each adds a w and a y version of
				// the same image, both with a message time of 0.2, so the pair appears four times
				// in the board's sequence.
				Message message = new Message(1, 1);

				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "play_to_credits_w" ) ) ) );
				message.setMessageTime( 0.2f );

				info_board.add( message );
				message = new Message(1, 1);

				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "play_to_credits_y" ) ) ) );
				message.setMessageTime( 0.2f );

				info_board.add( message );
			}
			{
				Message message = new Message(1, 1);

				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "play_to_credits_w" ) ) ) );
				message.setMessageTime( 0.2f );

				info_board.add( message );
				message = new Message(1, 1);

				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "play_to_credits_y" ) ) ) );
				message.setMessageTime( 0.2f );

				info_board.add( message );
			}
			{
				Message message = new Message(1, 1);

				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "play_to_credits_w" ) ) ) );
				message.setMessageTime( 0.2f );

				info_board.add( message );
				message = new Message(1, 1);

				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "play_to_credits_y" ) ) ) );
				message.setMessageTime( 0.2f );

				info_board.add( message );
			}
			{
				Message message = new Message(1, 1);

				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "play_to_credits_w" ) ) ) );
				message.setMessageTime( 0.2f );

				info_board.add( message );
				message = new Message(1, 1);

				message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "play_to_credits_y" ) ) ) );
				message.setMessageTime( 0.2f );

				info_board.add( message );
			}
			{
				risk_message = new Message(1, 1);

				risk_message.add( DrawableActor.newInstance( atlas.findRegion( Connection.getTextureLanguage( "take_or_risk" ) ) ) );

				info_board.add( risk_message );
				// Added to the board first and then hidden, so it stays out of view until a stop
				// or the shown lines leave something to take or risk.
				risk_message.setVisible( false );
			}

		}
	}
	
	public static MFairyLand newInstance( Basic parent )
	{
		MFairyLand instance = new MFairyLand(parent);
		// Bounds are set after construction: the frog at (855, 140) with size 130x130, the board
		// at (760, 350) with size 220x90.
		instance.frog.setBounds( 855, 140, 130, 130 );
		instance.info_board.setBounds(760, 350, 220, 90 );
		return instance;
	}
	
	@Override
	public void initialize(SlotsType type)
	{
		super.initialize(type);
		// Fetched after the base initialize, so start needs initialize to have run first.
		spin_time_sound = Connection.getManager().get( "sound/is_spin_time.ogg", Sound.class );
	}

	@Override
	protected void machineStopped() {
		// With two or fewer BONUS symbols, a non-empty lines or img_lines collection shows the
		// risk message. With three or more, the board is left as it is. For example, 2 BONUS and
		// lines with a count of 1 switch the board to risk_message.
		if(super.getSymbolsCount( SymbolType.BONUS ) <=2)
		{
		   if(lines != null && lines.getCount()>0)
		   {
			   risk_message.setVisible( true );
			   info_board.setCurrentMessage( risk_message );
		   } else if(img_lines != null && img_lines.getCount()>0)
		   {
			   risk_message.setVisible( true );
			   info_board.setCurrentMessage( risk_message );
		   }
		   
		}
		
		// Stops the loop begun in start before the base class handles the stop.
		utils.stopSound( spin_time_sound );
		super.machineStopped();
	}

	@Override
	protected SymbolType[] getHighlightedSymbols() {
		// The bonus game is read from the shared connection on each call, so the highlight set
		// follows its current value.
		BonusGame type = Connection.getInstance().getBonusGame();
		return type == BonusGame.FAIRY_LAND_LILIES ? HIGHLIGHTS_COVERS : super.getHighlightedSymbols();
	}
	
	@Override
	public void act( float delta )
	{
		super.act(delta);
		
		// Frog and board are advanced after the machine, and draw paints them in the same order so
		// they appear over the reels.
		frog.act( delta );
		info_board.act( delta );
	}
	
	@Override
	public void draw( Batch batch, float parentAlpha )
	{
		super.draw( batch, parentAlpha );
		
		frog.draw( batch, parentAlpha );
		info_board.draw( batch, parentAlpha );
	}
	
	public void setKeyValue( int value )
	{
	}
	
	@Override
	public void resize( int width, int height )
	{
		super.resize( width, height );
		
	}
	
	@Override
	public void awardTaken()
	{
	}
	
	@Override
	public void start()
	{
		// The started check keeps a repeated start from calling super.start again and looping the
		// spin sound a second time.
		if(!started)
		{
			super.start();
			
			utils.loopSound( spin_time_sound );
		}
	}
	
	@Override
	protected void lineShowed(int line, int award)
	{
		if(!super.isAwardLinesShowed())
		{
		}
		super.lineShowed( line, award );
	}
	
	@Override
	protected void linesShowed()
	{
		// The threshold here is below 2, while machineStopped uses at most 2. With exactly 2 BONUS
		// symbols this method leaves the board as machineStopped set it. With 0 or 1, a positive
		// award shows the risk message; otherwise the board is reset and the message hidden again.
		if( super.getSymbolsCount( SymbolType.BONUS ) < 2 )
		{
			if( Connection.getInstance().getAward() > 0 )
			{
				risk_message.setVisible( true );
				info_board.setCurrentMessage( risk_message );
			}
			else
			{
				info_board.resetBoard();
				risk_message.setVisible( false );
			}
		}
		super.linesShowed();
	}

	@Override
	protected Sound getReelStopSound()
	{
		// Looked up from the asset manager on each call; SFairyLand lists this file among the
		// sounds to load.
		return( Connection.getManager().get( "sound/is_reel_stop.ogg", Sound.class ) );
	}

	@Override
	protected Sound getMachineStartSound()
	{
		// This machine has no machine-start sound, and getStartSpinSound below likewise returns
		// null.
		return null;
	}

	@Override
	protected Sound getStartSpinSound()
	{
		return null;
	}

	@Override
	public void stopSound()
	{
		super.stopSound();
		// The null check covers stopSound running before initialize has fetched the sound.
		if ( spin_time_sound != null ) spin_time_sound.stop();
	}
}
