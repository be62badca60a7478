/*
 * Builds the Lucky Haunter slot machine on the default machine, adding a rotating info board and
 * four animated decorations that act() ticks and draw() paints over the reels. The constructor
 * takes its textures from two atlases already held by the asset manager, and newInstance then
 * places each decoration on screen. start() loops the spin-time sound and unlocks the board. When
 * the reels stop or the win lines finish showing with a win, the board is locked on the
 * take-or-risk message. act() releases it once the award falls to zero.
 */
package mobi.briderix.slots.b.luckyhaunter;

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

public class MLuckyHaunter extends Machine.DefaultMachine {
	/**
	 * Used only while the covers bonus game is active, so that then only bonus symbols are
	 * highlighted.
	 */
	private static final SymbolType[] HIGHLIGHTS_COVERS = new SymbolType[] {SymbolType.BONUS};

	private Sound spin_time_sound;
	
	private MessageBoard info_board;
	private Message risk_info;
	private LuckyHaunterAni.AlcoMan alcoman;
	private LuckyHaunterAni.Mug mug;
	private LuckyHaunterAni.Gramophone gramophone;
	private LuckyHaunterAni.Notes notes;

	protected MLuckyHaunter(Basic parent) {
		super(parent, SlotsType.LUCKY_HAUNTER);
		
		animation = new AnimationInfo[] {
			new AnimationInfo(SymbolType.BONUS, "bonus_a", 8, 0.2f),
		};
		
		// Both packs are looked up rather than loaded here, so they must already be in the manager
		// when the machine is built; the screen's atlas list names the animation pack for that
		// reason.
		TextureAtlas atlas = Connection.getManager().get("LuckyHaunter/LuckyHaunter.pack", TextureAtlas.class);
		TextureAtlas ani = Connection.getManager().get("LuckyHaunter/LuckyHaunterAni.pack", TextureAtlas.class);

		// The take-or-risk message is added first but starts hidden; only machineStopped and
		// linesShowed make it visible and pin the board to it.
		this.info_board = new MessageBoard(atlas.findRegion("info_bg"));
		this.risk_info = new Message(1, 1);
		this.risk_info.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("take_or_risk"))));
		this.info_board.add(this.risk_info);
		this.risk_info.setVisible(false);

		Message wild_msg = new Message(1, 1);
		wild_msg.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("wild_info"))));
		this.info_board.add(wild_msg);
		
		Message bonus_msg = new Message(1, 1);
		bonus_msg.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("bonus_info"))));
		this.info_board.add(bonus_msg);

		// The credits prompt is added six times, alternating white and yellow, each with a 0.2
		// message time, so it flickers between the two colours while the board rotates.
		Message credits_white_msg1 = new Message(1, 1);
		credits_white_msg1.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
		credits_white_msg1.setMessageTime(0.2f);			
		this.info_board.add(credits_white_msg1);

		Message credits_yellow_msg1 = new Message(1, 1);
		credits_yellow_msg1.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
		this.info_board.add(credits_yellow_msg1);
		credits_yellow_msg1.setMessageTime(0.2f);			

		Message credits_white_msg2 = new Message(1, 1);
		credits_white_msg2.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
		credits_white_msg2.setMessageTime(0.2f);			
		this.info_board.add(credits_white_msg2);

		Message credits_yellow_msg2 = new Message(1, 1);
		credits_yellow_msg2.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
		this.info_board.add(credits_yellow_msg2);
		credits_yellow_msg2.setMessageTime(0.2f);			

		Message credits_white_msg3 = new Message(1, 1);
		credits_white_msg3.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
		credits_white_msg3.setMessageTime(0.2f);			
		this.info_board.add(credits_white_msg3);

		Message credits_yellow_msg3 = new Message(1, 1);
		credits_yellow_msg3.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
		this.info_board.add(credits_yellow_msg3);
		credits_yellow_msg3.setMessageTime(0.2f);

		// Each row of the array holds the frames of one clip, loaded with the frame count passed
		// beside its name.
		this.alcoman = new LuckyHaunterAni.AlcoMan(
			new TextureRegion[][] {
				Machine.loadTextures(ani, "anim_blink", 11, 0),
				Machine.loadTextures(ani, "anim_eye_around", 9, 0),
				Machine.loadTextures(ani, "anim_eye_left", 9, 0),
				Machine.loadTextures(ani, "anim_eye_right", 23, 0),
				Machine.loadTextures(ani, "anim_hand_down_talk", 3, 0),
				Machine.loadTextures(ani, "anim_hand_up",10, 0),
			});
		
		// When a clip ends the listener moves straight to the next one, so the figure keeps
		// cycling clips without any outside call.
		this.alcoman.setAnimationListener(new LuckyHaunterAni.AlcoAnimationListener() {
			@Override
			public void animationOver() {
				alcoman.nextAnimation();
			}
		});

		this.mug = new LuckyHaunterAni.Mug(
				new TextureRegion[][] {
					Machine.loadTextures(ani, "mug", 1, 0)	
				});

		this.gramophone = new LuckyHaunterAni.Gramophone(
				new TextureRegion[][] {
					Machine.loadTextures(ani, "anim_gramophone", 6, 0)	
				});

		this.notes = new LuckyHaunterAni.Notes(
				new TextureRegion[][] {
					Machine.loadTextures(ani, "anim_notes", 15, 0)	
				});

	}
	
	/**
	 * Bounds are set after construction, in stage coordinates; for example the info board sits at
	 * 790,400 with a size of 230 by 85.
	 */
	public static MLuckyHaunter newInstance(Basic parent) {
		MLuckyHaunter l = new MLuckyHaunter(parent);
		
		l.info_board.setBounds(790, 400, 230, 85);
		l.alcoman.setBounds(787, 125, 165, 123);
		l.mug.setBounds(806, 122, 50, 53);
		l.gramophone.setBounds(935, 80, 90, 143);
		l.notes.setBounds(870, 150, 90, 50);
		
		return l;
	}

	public void setKeyValue(int value) {
	}

	@Override
	public void initialize(SlotsType type) {
		super.initialize(type);

		// Sounds
		spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
	}

	@Override
	protected SymbolType[] getHighlightedSymbols() {
		// Asks the connection which bonus game is current and falls back to the default highlight
		// set for every other game.
		BonusGame type = Connection.getInstance().getBonusGame();
		return type == BonusGame.LUCKY_HAUNTER_COVERS ? HIGHLIGHTS_COVERS : super.getHighlightedSymbols();
	}

	@Override
	protected void machineStopped() {
		// The prompt appears only with two or fewer bonus symbols. linesShowed uses fewer than
		// two, so with exactly two bonus symbols only this path shows it. A win on either the line
		// set or the image line set triggers the same steps.
		if (super.getSymbolsCount(SymbolType.BONUS) <= 2) {
			if (lines != null && lines.getCount() > 0) {
				alcoman.setAnimation(LuckyHaunterAni.ALCOMAN_ANIMS.HAND_UP);
				notes.play();
				risk_info.setVisible(true);
				info_board.setCurrentMessage(risk_info);
				info_board.lock(true);
			} else if (img_lines != null && img_lines.getCount() > 0) {
				alcoman.setAnimation(LuckyHaunterAni.ALCOMAN_ANIMS.HAND_UP);
				notes.play();
				risk_info.setVisible(true);
				info_board.setCurrentMessage(risk_info);
				info_board.lock(true);
			}
		}
		
		// Ends the loop that start began, before the base class handles the stop.
		utils.stopSound(spin_time_sound);

		super.machineStopped();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		this.info_board.act(delta);
		this.alcoman.act(delta);
		this.gramophone.act(delta);
		this.notes.act(delta);
		this.mug.act(delta);
		
		// Checked every frame: once the award is zero or below, the prompt is hidden and the board
		// may rotate again.
		if (Connection.getInstance().getAward() <= 0) {
			this.risk_info.setVisible(false);
			this.info_board.lock(false);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The machine is drawn first so the board and decorations sit on top; the mug is drawn
		// after the figure so it covers it.
		super.draw(batch, parentAlpha);	
		this.info_board.draw(batch, parentAlpha);
		this.alcoman.draw(batch, parentAlpha);
		this.mug.draw(batch, parentAlpha);
		this.gramophone.draw(batch, parentAlpha);
		this.notes.draw(batch, parentAlpha);
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);	
	}

	@Override
	public void start() {
		// The guard keeps a repeat call during a spin from restarting the loop or clearing the
		// prompt twice.
		if (!started) {
			super.start();
			utils.loopSound(spin_time_sound);
			this.risk_info.setVisible(false);
			this.info_board.lock(false);
		}
	}
	
	@Override
	protected void lineShowed(int line, int award) {
		if (!super.isAwardLinesShowed()) {
			
		}
		super.lineShowed(line, award);
	}	
	
	@Override
	protected void linesShowed() {
		// With one bonus symbol and an award of 40, the prompt is shown and locked; with an award
		// of 0 it is hidden and the board unlocked. Two or more bonus symbols leave the board as
		// it is.
		if (super.getSymbolsCount(SymbolType.BONUS) < 2) {
			if (Connection.getInstance().getAward() > 0) {
				this.risk_info.setVisible(true);
				this.info_board.setCurrentMessage(this.risk_info);
				this.info_board.lock(true);
			} else {
				this.risk_info.setVisible(false);
				this.info_board.lock(false);
			}
		}
		super.linesShowed();
	}
	
	@Override	
	protected Sound getReelStopSound() {
		// Fetched from the manager on each call; the screen's sound list loads this file.
		return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
	}
	
	@Override	
	protected Sound getMachineStartSound() {
		// No separate start cue is played; the spin-time loop from start() serves as the spin
		// sound.
		return null;	
	}
	
	@Override	
	protected Sound getStartSpinSound() {
		return null;
	}	

	@Override
	public void stopSound() {
		super.stopSound();
		
		// The sound is only assigned in initialize, so stopSound may run before it exists.
		if (this.spin_time_sound != null) {
			this.spin_time_sound.stop();
		}		
	}


	@Override
	public void awardTaken() {
	}	
	
}
