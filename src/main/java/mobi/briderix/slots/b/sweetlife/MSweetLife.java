/*
 * Runs the Sweet Life slot machine on top of the shared default machine. It adds a bear and a bee
 * animation, an info board that cycles hint messages, and a bet-per-line readout. newInstance
 * places these, and each frame they are ticked and drawn after the base machine. A looping spin
 * sound starts in start and stops in machineStopped or stopSound. When a spin ends with a win and
 * few bonus symbols, a take-or-risk message is pinned on the locked board; act unlocks it once the
 * award drops to zero, and start unlocks it when the next spin begins.
 */
package mobi.briderix.slots.b.sweetlife;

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
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;
import mobi.briderix.slots.utils.animation.AnimationListenerAdapter;
import mobi.briderix.slots.utils.utils;

public class MSweetLife extends Machine.DefaultMachine {

    /**
     * Symbols highlighted instead of the base set while the boxes bonus game is pending; only
     * BONUS.
     */
    static private SymbolType[] HIGHLIGHTS_COVERS = { SymbolType.BONUS };

    /**
     * Looping reel-spin sound. It is assigned in initialize, not in the constructor, so it stays
     * null until then.
     */
    private Sound spin_time_sound;

    private SweetLifeAni.BearMain bear = null;
    private SweetLifeAni.Bee bee = null;

    private MessageBoard info_board;
    private Message risk_info;

    private DrawableActor per_line;
    private TextureLabel bet;

    /**
     * Builds every actor from the two Sweet Life atlases but leaves their positions to
     * newInstance, so the factory is the way to get a laid-out machine.
     */
    protected MSweetLife(Basic parent) {
	super(parent, SlotsType.SWEET_LIFE);

	animation = new AnimationInfo[] {
		new AnimationInfo(SymbolType.BONUS, "bonus_a", 10, 0.2f) };
	TextureAtlas atlas = Connection.getManager().get(
		"SweetLife/SweetLife.pack", TextureAtlas.class);
	TextureAtlas ani = Connection.getManager().get(
		"SweetLife/SweetLifeAni.pack", TextureAtlas.class);

	// Messages are added in display order: first the hidden take-or-risk message, then the wild
	// and bonus hints with message time 1.2, then six short entries with time 0.35 that alternate
	// the _w and _y credits regions.
	info_board = new MessageBoard(atlas.findRegion("info_bg"));
	risk_info = new Message(1, 1);
	risk_info.add(DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("take_or_risk"))));
	// Stays hidden until a winning spin stops; machineStopped and linesShowed make it visible and
	// set it as the current message.
	risk_info.setVisible(false);
	info_board.add(risk_info);

	Message message = new Message(1, 1);
	message.add(DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("wild_info"))));
	info_board.add(message);
	message.setMessageTime(1.2f);

	Message message1 = new Message(1, 1);
	message1.add(DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("bonus_info"))));
	info_board.add(message1);
	message1.setMessageTime(1.2f);

	Message message2 = new Message(1, 1);
	message2.add(DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
	message2.setMessageTime(0.35f);
	info_board.add(message2);

	Message message3 = new Message(1, 1);
	message3.add(DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
	info_board.add(message3);
	message3.setMessageTime(0.35f);

	Message message4 = new Message(1, 1);
	message4.add(DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
	message4.setMessageTime(0.35f);
	info_board.add(message4);

	Message message5 = new Message(1, 1);
	message5.add(DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
	info_board.add(message5);
	message5.setMessageTime(0.35f);

	Message message6 = new Message(1, 1);
	message6.add(DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
	message6.setMessageTime(0.35f);
	info_board.add(message6);

	Message message7 = new Message(1, 1);
	message7.add(DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
	info_board.add(message7);
	message7.setMessageTime(0.35f);

	bear = new SweetLifeAni.BearMain(new TextureRegion[][] {
		Machine.loadTextures(ani, "bear_breathing", 5, 0),
		Machine.loadTextures(ani, "bear_scratching", 9, 0),
		Machine.loadTextures(ani, "bear_strawberry", 5, 0) });
	bear.setHorizontalFlipped(true);
	// Each time an animation finishes, the bear is asked for a random animation, so it keeps
	// animating without a fixed sequence.
	bear.setAnimationListener(new AnimationListenerAdapter() {
	    @Override
	    public void animationOver(int animation) {
		bear.setRandomAnim();
	    }
	});

	bee = new SweetLifeAni.Bee(
		new TextureRegion[][] { Machine.loadTextures(ani, "bee", 4, 0) });

	per_line = DrawableActor.newInstance(atlas
		.findRegion(Connection.getTextureLanguage("bet_per_line")));
	// Digit label holding the bet per line; act refreshes its value every frame.
	bet = TextureLabel.newInstance(atlas, "digit_yellow");
	bet.setDigitSize(10, 18, 0);
    }

    /**
     * Sets the positions and sizes of the extra actors in the machine's layout coordinates, and
     * sets the bee's amplitude and speed, after construction.
     */
    public static MSweetLife newInstance(Basic parent) {
	MSweetLife instance = new MSweetLife(parent);

	instance.bear.setBounds(765, 100, 250, 159);

	instance.bee.setBounds(745, 265, 120, 96);
	instance.bee.setAmplitude(10);
	instance.bee.setSpeed(2f);

	instance.info_board.setBounds(820, 370, 170, 90);
	instance.per_line.setBounds(728, 473, 150, 17);
	instance.bet.setBounds(883.8f, 474, 30, 17);

	return instance;
    }

    @Override
    public void initialize(SlotsType type) {
	super.initialize(type);

	// sounds
	spin_time_sound = Connection.getManager().get(
		"sound/is_spin_time.ogg", Sound.class);

    }

    @Override
    protected SymbolType[] getHighlightedSymbols() {
	// While the boxes bonus is pending, only the bonus symbol is highlighted; otherwise the base
	// choice applies.
	BonusGame type = Connection.getInstance().getBonusGame();

	return type == BonusGame.SWEET_LIFE_BOXES ? HIGHLIGHTS_COVERS
		: super.getHighlightedSymbols();
    }

    @Override
    protected void machineStopped() {
	// With two or fewer bonus symbols and at least one winning line in either lines or img_lines,
	// the risk message becomes current and the board is locked on it until act or start unlocks
	// it.
	if (super.getSymbolsCount(SymbolType.BONUS) <= 2) {
	    if (lines != null && lines.getCount() > 0) {
		risk_info.setVisible(true);
		info_board.setCurrentMessage(risk_info);
		info_board.lock(true);
	    } else if (img_lines != null && img_lines.getCount() > 0) {
		risk_info.setVisible(true);
		info_board.setCurrentMessage(risk_info);
		info_board.lock(true);
	    }
	}
	// Stops the spin loop before the base stop handling runs.
	utils.stopSound(spin_time_sound);
	super.machineStopped();
    }

    @Override
    public void act(float delta) {
	super.act(delta);

	bear.act(delta);
	bee.act(delta);

	info_board.act(delta);

	// Checked every frame: once the award is zero or less, the risk message is hidden and the
	// board unlocked.
	if (Connection.getInstance().getAward() <= 0) {
	    risk_info.setVisible(false);
	    info_board.lock(false);
	}

	// Shows the total bet divided by the active line count; for example, a total bet of 90 over 9
	// lines shows 10.
	bet.setValue(Connection.getInstance().getTotalBet()
		/ Connection.getInstance().getCurrentLinesCount());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
	// Drawing order sets layering: the bear goes over the machine, the info board over the bear,
	// the bee over the board, and the bet-per-line caption and value last.
	super.draw(batch, parentAlpha);

	bear.draw(batch, parentAlpha);

	info_board.draw(batch, parentAlpha);

	bee.draw(batch, parentAlpha);

	per_line.draw(batch, parentAlpha);
	bet.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
	super.resize(width, height);
    }

    @Override
    public void start() {
	// The started guard keeps a repeated call from starting the spin and the looping sound again.
	if (!started) {
	    super.start();
	    utils.loopSound(spin_time_sound);

	    risk_info.setVisible(false);
	    info_board.lock(false);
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
	// After all winning lines are shown with fewer than two bonus symbols, a positive award pins
	// the board to the risk message, and no award hides it and unlocks the board. With two or more
	// bonus symbols the board is left as it is.
	if (super.getSymbolsCount(SymbolType.BONUS) < 2) {
	    if (Connection.getInstance().getAward() > 0) {
		risk_info.setVisible(true);
		info_board.setCurrentMessage(risk_info);
		info_board.lock(true);
	    } else {
		risk_info.setVisible(false);
		info_board.lock(false);
	    }
	}

	super.linesShowed();
    }

    @Override
    protected Sound getReelStopSound() {
	return Connection.getManager()
		.get("sound/is_reel_stop.ogg", Sound.class);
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

	// spin_time_sound is null before initialize, hence the check.
	if (spin_time_sound != null) {
	    spin_time_sound.stop();
	}
    }

    @Override
    public void awardTaken() {
    }

    public void setKeyValue(int value) {
    }

}
