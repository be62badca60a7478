/*
 * Runs the pirate slot machine and adds, on top of the default machine, a pirate animation, a
 * board of bonus and credit messages, and a bet-per-line label. The constructor loads the atlases
 * and builds these actors. The static factory then places them and fills the boards, so instances
 * should come from the factory. The spin sound is loaded in initialize; start loops it and
 * machineStopped and stopSound end it. act, draw and resize pass each frame and size change on to
 * the three added actors after the base machine.
 */
package mobi.briderix.slots.b.pirate;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.stages.Basic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;
import mobi.briderix.slots.utils.utils;

public class MPirate extends Machine.DefaultMachine {

	/**
	 * Shared across instances and returned as is by getHighlightedSymbols: chest rounds highlight
	 * N08 and keg rounds highlight BONUS.
	 */
	private static SymbolType[] HIGHLIGHTS_CHESTS = new SymbolType[]{SymbolType.N08};
	private static SymbolType[] HIGHLIGHTS_KEGS = new SymbolType[]{SymbolType.BONUS};
	private Sound spin_time_sound;
	private TextureAtlas pirate_atlas;
	private TextureAtlas pirate_ani_atlas;
	private PirateAni.PirateAnim pirate;
	private MessageBoard messageBoard;
	private MessageBoard bet_per_line;
	private TextureLabel bet_per_line_value;

	protected MPirate(Basic parent) {
		super(parent, SlotsType.PIRATE);

		// Initialize animations
		animation = new AnimationInfo[] {
				new AnimationInfo(SymbolType.BONUS, "bonus", 9, 0.2f),
				new AnimationInfo(SymbolType.N08, "n08", 8, 0.2f),
		};

		// Both atlases must already be loaded in the asset manager, because AssetManager.get
		// throws for an asset that is not loaded.
		pirate_atlas = Connection.getManager().get("Pirate/Pirate.pack", TextureAtlas.class);
		pirate_ani_atlas = Connection.getManager().get("Pirate/PirateAni.pack", TextureAtlas.class);
		pirate = new PirateAni.PirateAnim(pirate_ani_atlas);
		messageBoard = new MessageBoard(pirate_atlas.findRegion("message_box_bg"));
		// Gets no background region, unlike the message board, so it only carries the bet caption
		// and value added in the factory.
		bet_per_line = new MessageBoard(null);
		bet_per_line_value = TextureLabel.newInstance(pirate_atlas, "digit_yellow");
		// Placeholder value until the first act call replaces it with the real per-line bet.
		bet_per_line_value.setValue(1);
	}

	/**
	 * The constructor is protected, so this is the way to get a ready machine: the actors need
	 * their bounds and messages before they are drawn.
	 */
	public static MPirate newInstance(Basic parent) {
		MPirate instance = new MPirate(parent);
		instance.pirate.setBounds(729, 157, 306, 320);
		instance.messageBoard.setBounds(785, 410, 200, 100);
		instance.bet_per_line.setBounds(295, 143, 285, 23);

		// The board is filled in order: keg bonus, chest bonus and wild messages, then four credit
		// messages.
		Message kegs = new Message(1, 1);
		kegs.add(DrawableActor.newInstance(instance.pirate_atlas.findRegion(Connection.getTextureLanguage("message_box_keg_bonus"))));
		instance.messageBoard.add(kegs);

		Message chests = new Message(1, 1);
		chests.add(DrawableActor.newInstance(instance.pirate_atlas.findRegion(Connection.getTextureLanguage("message_box_chest_bonus"))));
		instance.messageBoard.add(chests);

		Message wild = new Message(1, 1);
		wild.add(DrawableActor.newInstance(instance.pirate_atlas.findRegion(Connection.getTextureLanguage("message_box_wild"))));
		instance.messageBoard.add(wild);

		// The credit prompt is added four times, alternating white and yellow art, each with a
		// message time of 0.5, so the prompt switches colour as the board moves through them.
		Message credits_white = new Message(1, 1);
		credits_white.setMessageTime(0.5f);
		credits_white.add(DrawableActor.newInstance(instance.pirate_atlas.findRegion(Connection.getTextureLanguage("message_box_play_to_credits_w"))));
		instance.messageBoard.add(credits_white);

		Message credits_yellow = new Message(1, 1);
		credits_yellow.setMessageTime(0.5f);
		credits_yellow.add(DrawableActor.newInstance(instance.pirate_atlas.findRegion(Connection.getTextureLanguage("message_box_play_to_credits_y"))));
		instance.messageBoard.add(credits_yellow);

		Message credits_white_again = new Message(1, 1);
		credits_white_again.setMessageTime(0.5f);
		credits_white_again.add(DrawableActor.newInstance(instance.pirate_atlas.findRegion(Connection.getTextureLanguage("message_box_play_to_credits_w"))));
		instance.messageBoard.add(credits_white_again);

		Message credits_yellow_again = new Message(1, 1);
		credits_yellow_again.setMessageTime(0.5f);
		credits_yellow_again.add(DrawableActor.newInstance(instance.pirate_atlas.findRegion(Connection.getTextureLanguage("message_box_play_to_credits_y"))));
		instance.messageBoard.add(credits_yellow_again);

		// Holds two actors, the localized caption and then the digit label, and the digit size is
		// set before the label is added.
		Message bet = new Message(1, 2);
		bet.add(DrawableActor.newInstance(instance.pirate_atlas.findRegion(Connection.getTextureLanguage("info_bet_per_line"))));
		instance.bet_per_line_value.setDigitSize(11, 18, 0);
		bet.add(instance.bet_per_line_value);
		instance.bet_per_line.add(bet);
		return instance;
	}

	@Override
	public void initialize(SlotsType type) {
		super.initialize(type);

		// Loaded here rather than in the constructor; stopSound checks for null in case it runs
		// before this.
		spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
	}

	@Override
	protected SymbolType[] getHighlightedSymbols() {
		// A bonus game reported by the server wins first. Without one, three or more N08 symbols
		// still highlight chests. For example, no bonus and 3 N08 on the reels gives
		// HIGHLIGHTS_CHESTS; 2 N08 falls back to the base list.
		BonusGame type = Connection.getInstance().getBonusGame();
		if(type == BonusGame.PIRATE_CHESTS) return HIGHLIGHTS_CHESTS;
		if(type == BonusGame.PIRATE_KEGS) return HIGHLIGHTS_KEGS;
		if(super.getSymbolsCount(SymbolType.N08) > 2) return HIGHLIGHTS_CHESTS;
		return super.getHighlightedSymbols();
	}

	@Override
	protected void machineStopped() {
		// Three or more N08 or BONUS symbols play the hat animation, any winning lines or image
		// lines play the shoot animation, and otherwise the current animation is kept. The looping
		// spin sound is stopped before the base handling runs.
		if(super.getSymbolsCount(SymbolType.N08) > 2 || super.getSymbolsCount(SymbolType.BONUS) > 2)
			pirate.setAnim(PirateAni.PIRATE_ANIM.ANIM_HAT);
		else if(lines != null && lines.getCount() > 0) pirate.setAnim(PirateAni.PIRATE_ANIM.ANIM_SHOOT);
		else if(img_lines != null && img_lines.getCount() > 0) pirate.setAnim(PirateAni.PIRATE_ANIM.ANIM_SHOOT);
		utils.stopSound(spin_time_sound);
		super.machineStopped();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Integer division truncates: a total bet of 45 over 9 lines shows 5, and 50 over 9 also
		// shows 5.
		int line_bet = Connection.getInstance().getTotalBet() / Connection.getInstance().getCurrentLinesCount();
		bet_per_line_value.setValue(line_bet);
		pirate.act(delta);
		messageBoard.act(delta);
		bet_per_line.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		pirate.draw(batch, parentAlpha);
		messageBoard.draw(batch, parentAlpha);
		bet_per_line.draw(batch, parentAlpha);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		pirate.resize(width, height);
		messageBoard.resize(width, height);
		bet_per_line.resize(width, height);
	}

	@Override
	public void start() {
		// The started flag keeps a second start from restarting the spin and layering another loop
		// of the spin sound.
		if(!started) {
			super.start();
			utils.loopSound(spin_time_sound);
		}
	}

	@Override
	public void awardTaken() {}

	@Override
	protected void lineShowed(int line, int award) {
		if(!super.isAwardLinesShowed()) {}
		super.lineShowed(line, award);
	}

	@Override
	protected void linesShowed() {
		if(super.getSymbolsCount(SymbolType.N08) < 2 && Connection.getInstance().getAward() > 0) {}
		super.linesShowed();
	}

	@Override
	protected Sound getReelStopSound() {
		// Fetched from the asset manager on every call instead of being cached in a field.
		return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
	}

	@Override
	protected Sound getMachineStartSound() {
		return null;
	}

	@Override
	protected Sound getStartSpinSound() {
		return null;
	}

	@Override
	public void stopSound() {
		super.stopSound();
		// spin_time_sound is null until initialize runs, hence the check.
		if(spin_time_sound != null) spin_time_sound.stop();
	}

	public void setKeyValue(int value) {}
}
