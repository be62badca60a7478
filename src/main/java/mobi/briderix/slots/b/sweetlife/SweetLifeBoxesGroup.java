/*
 * Builds a scene2d bonus screen with five hives and, for the super game, two barrels, each
 * revealed by an animated bear, plus a top strip of digit labels for bet, win and credit. Taps on
 * hives, barrels and barrel foregrounds reach one BoxOpenedListener as indices. The caller then
 * sets the index and calls bearBash; the end of the bash animation opens the hive through openBox.
 * On a win the hive's animation end starts a licking loop, and the end of that loop resets the
 * bear and, when the super game flag is set, swaps hives for barrels through loadSuperGame. In the
 * barrel stage bearOpenBarrel picks an opening animation, and one frame of it calls
 * openBarrel(int). The fields index, award and barrel_award carry the current choice between these
 * calls and the animation callbacks.
 */
package mobi.briderix.slots.b.sweetlife;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.sweetlife.SweetLifeAni.BearBonusBarrels;
import mobi.briderix.slots.b.sweetlife.SweetLifeAni.BearBonusBarrelsState;
import mobi.briderix.slots.b.sweetlife.SweetLifeAni.BearBonusHives;
import mobi.briderix.slots.b.sweetlife.SweetLifeAni.BearBonusHivesState;
import mobi.briderix.slots.b.sweetlife.SweetLifeAni.Bee;
import mobi.briderix.slots.b.sweetlife.SweetLifeAni.BeeHeightListener;
import mobi.briderix.slots.b.sweetlife.SweetLifeAni.BonusBarrel;
import mobi.briderix.slots.b.sweetlife.SweetLifeAni.BonusHive;
import mobi.briderix.slots.b.sweetlife.SweetLifeAni.HiveOpenedListener;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.utils.animation.AnimationEvent;
import mobi.briderix.slots.utils.animation.AnimationListenerAdapter;
import mobi.briderix.slots.utils.utils;

public class SweetLifeBoxesGroup extends Group implements Resizable {
	/**
	 * Award stored by bearOpenBarrel and read back when the opening animation reaches its reveal
	 * frame.
	 */
	private int barrel_award;
	private boolean isSuperGame = false;

	/**
	 * Running win shown in total_win; hive awards are added as they are, barrel awards are scaled
	 * in openBarrel.
	 */
	private int totalAward;
	/**
	 * Read once when the group is built, so a later change of the total bet does not reach
	 * openBarrel.
	 */
	private int bet = Connection.getInstance().getTotalBet();
	private final DrawableActor background;
	private final BonusBarrel[] barrels;
	private Sound bash_sound;
	private Sound bee_sound;
	private Sound open_barrel_sound;

	private final BearBonusBarrels bear_barrels;
	private final DrawableActor barrel_foreground_0;
	private final DrawableActor barrel_foreground_1;
	/**
	 * Multiplier for barrel awards, derived in the constructor from the connection's award line
	 * count.
	 */
	private int awardLinesCount;

	public interface BoxListener {
		void opened(int index);
		void animationOver(int index);
	}

	/**
	 * clicked carries the index of the tapped hive or barrel; opened and animationOver relay the
	 * hives' own callbacks.
	 */
	public interface BoxOpenedListener {
		void opened(int index);
		void animationOver(int index);
		void clicked(int index);
	}

	private final BonusHive[] hives;
	private BoxOpenedListener listener;

	/**
	 * Award of the hive being bashed, set by bearBash or setAward; its sign decides between the
	 * bear's fear and licking reactions.
	 */
	private int award;
	/**
	 * Currently chosen box; bearBash and openBox ignore calls for any other index, and openBarrel
	 * uses it as the barrel index.
	 */
	private int index;
	private final TextureLabel credit;
	private final TextureLabel total_bet;
	private final TextureLabel total_win;

	private final BearBonusHives bear_hives;

	private SweetLifeBoxesGroup(Texture background, TextureAtlas atlas, TextureAtlas ani) {
		this.background = DrawableActor.newInstance(background);
		super.addActor(this.background);

		barrels = new BonusBarrel[2];
		for(int i = 0; i < barrels.length; i++) {
			// Each barrel owns its own bee, built from a four-frame sequence.
			Bee bee = new Bee(new TextureRegion[][]{Machine.loadTextures(ani, "bee", 4, 0)});
			barrels[i] = new BonusBarrel(atlas, bee, i == 0, i);
			barrels[i].setVisible(false);
			bee.setBounds(15, 57, 120, 96);
			super.addActor(barrels[i]);
			barrels[i].addListener(new IntClickListener(i) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (listener != null) {
						listener.clicked(value);
					}
				}
			});

			// The barrel-open sound reuses the pirate chest asset from the shared manager.
			bash_sound = Connection.getManager().get("sound/sweetlife_bash.mp3", Sound.class);
			bee_sound = Connection.getManager().get("sound/sweetlife_wasp.mp3", Sound.class);
			open_barrel_sound = Connection.getManager().get("sound/pirate_chest_open.mp3", Sound.class);
		}

		bear_barrels = new BearBonusBarrels(new TextureRegion[][]{
				Machine.loadTextures(ani, "bear_sits_open_left_win",     16, 0),
				Machine.loadTextures(ani, "bear_sits_open_left_fail",   10, 0),
				Machine.loadTextures(ani, "bear_sits_open_right_win",    15, 0),
				Machine.loadTextures(ani, "bear_sits_open_right_fail",  9, 0),
				Machine.loadTextures(ani, "bear_sits_lookaround",       7, 0),
				Machine.loadTextures(ani, "bear_sits_scratches",        12, 0)
		});
		// Kept still until loadSuperGame calls play.
		bear_barrels.stop();
		bear_barrels.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void frameOver(AnimationEvent ae) {
				int frame = ae.getFrame();
				int anim = ae.getAnimation();

				// The reveal is tied to frame 3 of the win animations and frame 0 of the fail
				// ones; both sides open with the award stored by bearOpenBarrel.
				if ( frame==3 && anim==BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_OPEN_LEFT_WIN) ||
						frame==0 && anim==BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_OPEN_LEFT_FAIL) ) {
					openBarrel(barrel_award);
					utils.playSound(open_barrel_sound);
				}

				if ( frame==3 && anim==BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_OPEN_RIGHT_WIN) ||
						frame==0 && anim==BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_OPEN_RIGHT_FAIL) ) {
					openBarrel(barrel_award);
					utils.playSound(open_barrel_sound);
				}

			}

			@Override
			public void animationOver(AnimationEvent ae) {
				int anim = ae.getAnimation();

				// Idle animations chain into another random idle one; opening animations end
				// without a successor.
				if(anim == BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_SCRATCHES) ||
				   anim == BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_LOOKAROUND)) {
					bear_barrels.setRandomAnim();
				}
			}
		});
		super.addActor(bear_barrels);
		bear_barrels.setAnimation(BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_LOOKAROUND));
		// isSuperGame is still false here, so the barrel bear stays hidden until loadSuperGame.
		bear_barrels.setVisible(isSuperGame);

		// The foregrounds are added after the barrels and the bear, so they draw on top; they
		// forward taps with the same indices 0 and 1 as the barrels beneath them.
		barrel_foreground_0 = DrawableActor.newInstance(atlas.findRegion("barrel_foreground"));
		barrel_foreground_0.addListener(new IntClickListener(0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null) {
					listener.clicked(value);
				}
			}
		});
		barrel_foreground_1 = DrawableActor.newInstance(atlas.findRegion("barrel_foreground"));
		barrel_foreground_1.addListener(new IntClickListener(1) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null) {
					listener.clicked(value);
				}
			}
		});

		barrel_foreground_0.setVisible(false);
		barrel_foreground_1.setVisible(false);
		super.addActor(barrel_foreground_0);
		super.addActor(barrel_foreground_1);

		// One line is taken off the count, with a floor of 1: 5 lines give 4, while 1, 0 or a
		// negative value give 1.
		awardLinesCount = Connection.getInstance().getAwardLinesCount();
		if (awardLinesCount < 2) {
			awardLinesCount = 1;
		}
		else {
			awardLinesCount -= 1;
		}

		hives = new BonusHive[5];
		for (int i = 0; i < hives.length; i++) {
			// Each hive gets fail, win and closed sequences plus a straight-digit label for its
			// award.
			hives[i] = new BonusHive(new TextureRegion[][]{
					Machine.loadTextures(ani, "hive_fail",    9, 0),
					Machine.loadTextures(ani, "hive_win",   5, 0),
					Machine.loadTextures(ani, "hive_closed",  7, 0),
			}, i, TextureLabel.newInstance(atlas, "digit_straight"));
			hives[i].addListener(new IntClickListener(i) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (listener != null) {
						listener.clicked(value);
					}
				}
			});
			// Both callbacks do nothing while no listener is set; on a win the licking loop starts
			// before the listener hears animationOver.
			hives[i].setOpenedListener(new HiveOpenedListener() {
				@Override
				public void opened(int index) {
					if (listener != null) {
						listener.opened(index);
					}
				}

				@Override
				public void animationOver(int index) {
					if (listener != null) {
						if(award > 0) {
							bear_hives.setAnimation(BearBonusHivesState.convertTo(BearBonusHivesState.CRAWL_LICKS));
							bear_hives.loop(true);
							bear_hives.play();
						}
						listener.animationOver(index);
					}
				}
			});
			super.addActor(hives[i]);
		}

		// Taps before setListener are dropped by the null checks in the click handlers.
		this.listener = null;
		this.award = 0;
		this.index = 0;

		Group info = new Group();
		// The strip spans the top of the 516-high group; digits are 58.7 × 0.574 ≈ 33.7 high and
		// about 17.5 wide.
		info.setBounds(0, 457, 1024, 58.7f);
		DrawableActor info_bg = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("info")));
		info_bg.setBounds(0, 0, info.getWidth(), info.getHeight());
		info.addActor(info_bg);

		float digit_height = info.getHeight() * 0.574f;
		float digit_width = digit_height * 0.518f;
		credit = TextureLabel.newInstance(atlas, "digit");
		credit.setDigitSize(digit_width, digit_height, 0);
		total_bet = TextureLabel.newInstance(atlas, "digit");
		total_bet.setDigitSize(digit_width, digit_height, 0);
		total_win = TextureLabel.newInstance(atlas, "digit");
		total_win.setDigitSize(digit_width, digit_height, 0);

		info.addActor(credit);
		info.addActor(total_bet);
		info.addActor(total_win);
		// Positions are fractions of the strip: bet at 25.2%, win at 54.88%, credit at 85.4%; the
		// bet field is half as wide as the other two.
		total_bet.setBounds(info.getWidth() * 0.252f, info.getHeight() * 0.15f, info.getWidth() * 0.061f, info.getHeight() * 0.745f);
		total_win.setBounds(info.getWidth() * 0.5488f, info.getHeight() * 0.15f, info.getWidth() * 0.122f, info.getHeight() * 0.745f);
		credit.setBounds(info.getWidth() * 0.854f, info.getHeight() * 0.15f, info.getWidth() * 0.122f, info.getHeight() * 0.745f);

		total_bet.setValue(Connection.getInstance().getTotalBet());
		total_win.setValue(0);
		// Credit shows the balance at construction time and is not updated by the award methods.
		credit.setValue(Connection.getInstance().getMoney());
		super.addActor(info);

		bear_hives = new BearBonusHives(new TextureRegion[][]{
				Machine.loadTextures(ani, "bear_stands_appears",      2, 0),
				Machine.loadTextures(ani, "bear_stands_licks",    7, 0),
				Machine.loadTextures(ani, "bear_stands_thumb",  10, 0),
				Machine.loadTextures(ani, "bear_stands_blink",        5, 0),
				Machine.loadTextures(ani, "bear_crawls_bashes",         7, 0),
				Machine.loadTextures(ani, "bear_crawls_licks",        3, 0),
				Machine.loadTextures(ani, "bear_crawls_fear",       3, 0)
		});
		bear_hives.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void animationOver(int animation) {
				// The standing idle animations chain randomly while the bear waits for a pick.
				if (	animation == BearBonusHivesState.convertTo(BearBonusHivesState.STANDS_APPEARS) ||
						animation == BearBonusHivesState.convertTo(BearBonusHivesState.STANDS_BLINK)   ||
						animation == BearBonusHivesState.convertTo(BearBonusHivesState.STANDS_LICKS)   ||
						animation == BearBonusHivesState.convertTo(BearBonusHivesState.STANDS_THUMB)){
					bear_hives.setRandomAnim();
				}

				// The hive opens only when the bash has finished, using the index and award stored
				// by bearBash.
				if ( animation == BearBonusHivesState.convertTo(BearBonusHivesState.CRAWL_BASHES) ) {
					openBox(index, award);

					// Only a fail switches to the looping fear animation here; a win waits for the
					// hive's animationOver to start licking.
					if(award <= 0){
						bear_hives.setAnimation(BearBonusHivesState.convertTo(BearBonusHivesState.CRAWL_FEARS));
						bear_hives.setBlinkTime(0.1f);
						bear_hives.loop(true);
						bear_hives.play();
					}
				}

				// The end of licking closes the round for that hive; with the flag set it moves
				// straight on to the barrels.
				if(animation == BearBonusHivesState.convertTo(BearBonusHivesState.CRAWL_LICKS)){
					resetBear();
					if(isSuperGame)
						loadSuperGame();
				}
			}

			@Override
			public void frameOver(AnimationEvent animationEvent) {
				int frame = animationEvent.getFrame();
				int anim = animationEvent.getAnimation();

				// The bash sound is synced to frame 4.
				if( anim == BearBonusHivesState.convertTo(BearBonusHivesState.CRAWL_BASHES) && frame == 4 )
					utils.playSound(bash_sound);
			}
		});


		// 0.2 is the idle blink time; bash and fear use 0.1.
		bear_hives.setBlinkTime(0.2f);
		resetBear();
		super.addActor(bear_hives);
	}

	/**
	 * setBounds also stretches the background to 1024 × 516. Hive x is 115 + 170·i, which gives
	 * 115, 285, 455, 625 and 795, so the last 140-wide hive ends at 935.
	 */
	public static SweetLifeBoxesGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas ani) {
		SweetLifeBoxesGroup instance = new SweetLifeBoxesGroup(background, atlas, ani);
		instance.setBounds(0, 0, 1024, 516);

		for (int i = 0; i < instance.hives.length; i++) {
			instance.hives[i].setBounds(115 + 170*i, 70, 140, 228);
		}

		instance.bear_barrels.setBounds(300, 50, 400, 314);
		instance.barrels[0].setBounds(270, 48, 150, 209);
		instance.barrels[1].setBounds(570, 48, 150, 209);
		instance.barrel_foreground_0.setBounds(270, 48, 150, 209);
		instance.barrel_foreground_1.setBounds(570, 48, 150, 209);

		return instance;
	}

	@Override
	public void resize(int width, int height) {
		// Only the hives take part in resizing.
		for (int i = 0; i < hives.length; i++) {
			hives[i].resize(width, height);
		}
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		background.setBounds(0, 0, width, height);
	}

	/**
	 * Restores a hive's state with no bear animation and no index check; each opened call with a
	 * positive award adds it to totalAward again.
	 */
	public void setBoxState(int index, boolean opened, int award, String content) {
		if( opened ) {
			hives[index].open(award);
			if( award > 0 ) {
				totalAward += award;
				total_win.setValue(totalAward);
			}
		}
		else
			hives[index].close();
	}

	/**
	 * An already opened hive skips the bash and reports animationOver at once. Otherwise the bear
	 * is moved to x = index·160 − 40, which is 280 for index 2, and plays the bash once.
	 */
	public void bearBash(int index, int award) {
		if(this.index == index) {
			if (hives[index].isOpened()) {
				listener.animationOver(index);
			}
			else {
				this.award = award;
				bear_hives.setAnimation(BearBonusHivesState.convertTo(BearBonusHivesState.CRAWL_BASHES));
				bear_hives.setBlinkTime(0.1f);
				bear_hives.play();
				bear_hives.loop(false);
				bear_hives.setBounds((index * 160) - 40, 0, 300, 145.6f);
			}
		}
	}

	/**
	 * A win adds the raw award; zero or less plays the bee sound instead.
	 */
	public void openBox(int index, int award) {
		if (this.index == index) {
			hives[index].open(award);
			if (award > 0) {
				totalAward += award;
				total_win.setValue(totalAward);
			}
			else
				utils.playSound(bee_sound);
		}
	}

	public void setAward(int award) {
		this.award = award;
	}

	/**
	 * Must be called before bearBash, openBox or openBarrel for the chosen box.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * A negative index returns the pending bash award, an index of 5 or more returns 0, and any
	 * other index returns that hive's award.
	 */
	public int getAward(int index) {
		return index < 0 ? award :  index >= hives.length ? 0 : hives[index].getAward();
	}

	public int getTotalAward() {
		return this.totalAward;
	}

	/**
	 * Sums hives 0 through index inclusive, so 2 adds the first three; a negative index gives 0
	 * and an index of 5 or more runs past the array.
	 */
	public int getTotalAward(int index) {
		int total = 0;
		for (int i = 0; i <= index; i++) {
			total += hives[i].getAward();
		}
		return total;
	}

	public void changeAward(int award, float time) {}

	public void changeAward(int index, int award, float time) {}

	public void setListener(BoxOpenedListener listener) {
		this.listener = listener;
	}

	public void setSuperGame(boolean superGame) {
		this.isSuperGame = superGame;
	}

	/**
	 * One flag switches between the two stages, and the barrel bear starts playing.
	 */
	public void loadSuperGame() {
		for (int i = 0; i < hives.length; i++) {
			hives[i].setVisible(!isSuperGame);
		}
		bear_hives.setVisible(!isSuperGame);
		bear_barrels.setVisible(isSuperGame);
		bear_barrels.play();
		barrels[0].setVisible(isSuperGame);
		barrels[1].setVisible(isSuperGame);
		barrel_foreground_0.setVisible(isSuperGame);
		barrel_foreground_1.setVisible(isSuperGame);
	}

	/**
	 * left and right must be non-null. The right side is checked after the left, so when both
	 * match, the right animation is the one left set; the reveal itself happens later in the frame
	 * listener.
	 */
	public void bearOpenBarrel(int award, String left, String right) {
		barrel_award = award;
		if(left.equals("OPENED_WIN")) {
			bear_barrels.setAnimation(BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_OPEN_LEFT_WIN));
			bear_barrels.loop(false);
		}
		else if(left.equals("OPENED_FAIL")) {
			bear_barrels.setAnimation(BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_OPEN_LEFT_FAIL));
			bear_barrels.loop(false);
		}

		if(right.equals("OPENED_WIN")) {
			bear_barrels.setAnimation(BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_OPEN_RIGHT_WIN));
			bear_barrels.loop(false);
		}
		else if(right.equals("OPENED_FAIL")) {
			bear_barrels.setAnimation(BearBonusBarrelsState.convertTo(BearBonusBarrelsState.SIT_OPEN_RIGHT_FAIL));
			bear_barrels.loop(false);
		}
	}

	/**
	 * Opens the current barrel with a zero award, which adds nothing and takes the bee path.
	 */
	public void openBarrel(String left, String right) {
		if(isSuperGame)
			openBarrel(0);
	}

	/**
	 * With 4 lines, award 2 and bet 10, the win grows by 80. On a fail the bee swings with
	 * amplitude 225 at speed 1.3 and slows to 0.1 once it reaches its top height; index must be 0
	 * or 1 here.
	 */
	public void openBarrel(int award) {
		if(isSuperGame) {
			totalAward += awardLinesCount * award * bet;
			total_win.setValue(totalAward);

			if(award <= 0) {
				utils.playSound(bee_sound);
				final Bee bee = barrels[index].getBee();
				bee.setAmplitude(225);
				bee.setSpeed(1.3f);
				bee.setHeightListener(new BeeHeightListener() {
					@Override
					public void minHeight(float height) { }

					@Override
					public void maxHeight(float height) {
						bee.setSpeed(0.1f);
					}
				});
			}
			barrels[index].open(award);
		}
	}


	/**
	 * Puts the hive bear back at the left edge in its looping appear animation; it runs at
	 * construction and after each lick.
	 */
	public void resetBear() {
		bear_hives.setAnimation(BearBonusHivesState.convertTo(BearBonusHivesState.STANDS_APPEARS));

		bear_hives.setBlinkTime(0.2f);
		bear_hives.setBounds( -10, 50, 150, 262);
		bear_hives.loop(true);
	}
}
