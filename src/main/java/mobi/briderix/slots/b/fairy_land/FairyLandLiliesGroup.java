/*
 * Runs the lily-jumping bonus screen and its two-choice super stage as one scene2d group. The
 * constructor builds a 4 by 5 grid of lilies, a frog cursor, the super-stage eyes, flashlight and
 * reveal sprites, and an info panel, then schedules the switch into the super stage. Outside the
 * super stage a lily click reports its column to the BoxOpenedListener, and openBox acts only when
 * its index matches the one given to setIndex; the frog's movement callbacks then hide lilies and
 * advance current_line. In the super stage the eyes report 0 or 1 and openPlate reveals a frog or
 * a crocodile, while act keeps the background loop in step with the stage and the sound setting.
 */
package mobi.briderix.slots.b.fairy_land;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.fairy_land.FairyLandAni.BonusFrogCursor;
import mobi.briderix.slots.b.fairy_land.FairyLandAni.FindTheFrog;
import mobi.briderix.slots.b.fairy_land.FairyLandAni.Flashlight;
import mobi.briderix.slots.b.fairy_land.FairyLandAni.FrogMovingListener;
import mobi.briderix.slots.b.fairy_land.FairyLandAni.Lily;
import mobi.briderix.slots.b.fairy_land.FairyLandAni.SuperBonusCroc;
import mobi.briderix.slots.b.fairy_land.FairyLandAni.SuperBonusFrog;
import mobi.briderix.slots.b.fairy_land.FairyLandAni.SuperEyes;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.utils.animation.AnimationEvent;
import mobi.briderix.slots.utils.animation.AnimationListenerAdapter;
import mobi.briderix.slots.utils.utils;

public class FairyLandLiliesGroup extends Group implements Resizable {
	private int totalAward;
	/**
	 * Refreshed from Connection on every frame in act, so the constructor's value only matters
	 * until the first act.
	 */
	private boolean isSoundOn = true;
	/**
	 * True between act starting the background loop and act stopping it.
	 */
	private boolean isBgLooping = false;
	
	/**
	 * Shows an integer's decimal digits with six TextureLabels, one digit per label, laid out
	 * right to left from the group's x; labels past the number's length are hidden.
	 */
	public static class Score extends Group {
		
		private int value;
		/**
		 * Fixed number of digit labels, so a value with more digits shows only its lowest six.
		 */
		private int digitsCount = 6;
		/**
		 * Length of the current value's decimal string; labels at or above this index are hidden.
		 */
		private int currentDigitsCount = digitsCount;
		private ArrayList<TextureLabel> digits;
		private float digitDistance = 0;
		private float digit_width = 0;
		private float digit_height = 0;
		
		public Score(TextureAtlas atlas, String region) {
			digits = new ArrayList<TextureLabel>();
			for (int i = 0; i < digitsCount; i++) {
				digits.add(TextureLabel.newInstance(atlas, region));
				digits.get(digits.size() - 1).setVisible(true);
			}
		}
		
		/**
		 * Reads the string from its last character, so label 0 holds the units. For 305 the labels
		 * get 5, 0 and 3, and labels 3 to 5 are hidden and keep their old digit. With seven or
		 * more digits only the six lowest are written, and all six stay visible.
		 */
		public void setValue(int value) {
			this.value = value;
			String s = String.valueOf(this.value);
			int len = s.length();
			
			int i = 0;
			currentDigitsCount = len;
			
			// Digits are stored from the least significant one
			for (i = 0; i < digitsCount; i++) {
				if ((len - 1 - i) >= 0) {
					int d = Integer.parseInt(Character.toString(s.charAt(len - 1 - i)));
					digits.get(i).setValue(d);
				} else {
					// No characters left; the remaining labels keep stale digits, but the next
					// loop hides them.
					break;
				}
			}
			
			for (i = 0; i < digitsCount; i++) {
				if (i < currentDigitsCount) {
					digits.get(i).setVisible(true);
				} else {
					digits.get(i).setVisible(false);
				}
			}
			
			offset();
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * Spaces the labels by one sixth of the group width and steps each later label leftwards
		 * from x: with width 120 and x 200, label 0 sits at 200, label 1 at 180 and label 5 at
		 * 100. Each label takes the size stored by setDigitSize, which is zero until that method
		 * is called.
		 */
		private void offset() {
			digitDistance = super.getWidth() / (float) digitsCount;
			for (int i = 0; i < digits.size(); i++) {
				digits.get(i).setBounds(getX() - i * digitDistance, getY(), digit_width, digit_height);
			}
		}
		
		/**
		 * Stores the size that offset uses and passes it to every label; does nothing while the
		 * list is empty.
		 */
		public void setDigitSize(int width, int height, int offset) {
			if (digits != null && digits.size() > 0) {
				
				digit_width = width;
				digit_height = height;
				
				for (TextureLabel digit : digits) {
					digit.setDigitSize(width, height, offset);
				}
			}
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			
			// Re-running setValue on each frame re-lays out the labels, so a move or resize of the
			// group shows on the next draw.
			setValue(value);
			
			if (digits != null && digits.size() > 0) {
				for (TextureLabel digit : digits) {
					digit.draw(batch, parentAlpha);
				}
			}
		}
	}
	
	/**
	 * Looked up by path from Connection's manager during construction; sound_super_bg is looped by
	 * act, and the others play once per event.
	 */
	private Sound sound_jump_fail;
	private Sound sound_super_croc;
	private Sound sound_super_frog;
	private Sound sound_super_bg;
	
	private FairyLandLiliesGroup(Texture background, Texture super_background, TextureAtlas atlas, TextureAtlas ani) {
		lilies = new Lily[4][5];
		current_line = 0;
		current_position = 0;
		sound_jump_fail = Connection.getManager().get("sound/FairyLand_jump_fail.mp3", Sound.class);
		sound_super_croc = Connection.getManager().get("sound/FairyLand_super_fail.mp3", Sound.class);
		sound_super_frog = Connection.getManager().get("sound/FairyLand_cwack.mp3", Sound.class);
		sound_super_bg = Connection.getManager().get("sound/FairyLand_super_bg.mp3", Sound.class);
		isSoundOn = Connection.getInstance().isSoundOn();
		this.background = DrawableActor.newInstance(background);
		super.addActor(this.background);
		this.super_background = DrawableActor.newInstance(super_background);
		super.addActor(this.super_background);
		// One less than the connection's award lines count, with a floor of 1: 4 gives 3, while 1,
		// 0 or a negative count give 1.
		this.awardLinesCount = Connection.getInstance().getAwardLinesCount();
		if (this.awardLinesCount < 2) {
			this.awardLinesCount = 1;
		} else {
			this.awardLinesCount--;
		}
		listener = null;
		
		award = 0;
		index = 0;
		
		// Row i is the line the frog climbs and column j the choice within it. Lily (i, j) sits at
		// x 310 + 137j, y 120 + 100i, so row 0 column 0 is at (310, 120) and row 3 column 4 at
		// (858, 420); openBox and init use the same formula.
		for (int i = 0; i < lilies.length; i++) {
			for (int j = 0; j < lilies[i].length; j++) {
				lilies[i][j] = new Lily(new TextureRegion[][]{
						Machine.loadTextures(ani, "lily_0", 2, 0),
						Machine.loadTextures(ani, "lily_1", 2, 0),
						Machine.loadTextures(ani, "lily_disappears", 2, 0)
				});
				
				// Each lily passes its listener's value, built from column j, so clicks on any row
				// report only the column, and only outside the super stage.
				lilies[i][j].addListener(new IntClickListener(j) {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (!isSuperGame()) {
							if (listener != null) {
								listener.clicked(value);
							}
						}
					}
				});
				
				
				final int index_i = i;
				final int index_j = j;
				// Once animation 2 of this lily finishes, the lily is made invisible instead of
				// staying on its last frame.
				lilies[i][j].setAnimationListener(new AnimationListenerAdapter() {
					@Override
					public void animationOver(AnimationEvent animationEvent) {
						if (animationEvent.getAnimation() == 2) {
							lilies[index_i][index_j].setVisible(false);
						}
					}
				});
				
				lilies[i][j].setBounds(310 + j * 137, 120 + i * 100, 90, 90);
				super.addActor(lilies[i][j]);
			}
		}
		
		frog = new BonusFrogCursor(new TextureRegion[][]{
				Machine.loadTextures(ani, "frog_jump_win", 1, 0),
				Machine.loadTextures(ani, "frog_jump_win", 5, 0),
				Machine.loadTextures(ani, "frog_jump_fail", 15, 0)
		}, new TextureRegion[][]{
				Machine.loadTextures(ani, "lily_frog_bg", 1, 0),
				Machine.loadTextures(ani, "lily_disappears", 2, 0)
		});
		
		frog.setMovingListener(new FrogMovingListener() {
			@Override
			public void stopped() {
				// Each completed move advances one line, so the next openBox targets the row 100
				// pixels higher.
				if (!isSuperGame) {
					current_line++;
				}
			}
			
			@Override
			public void horizontalStopped() {
				// At the chosen column the frog jumps and the fail sound plays if the stored award
				// is zero or less. Every lily of the line whose own award is zero or less is
				// hidden, leaving any winning lily. openBox sets that lily's award before moving
				// the frog, so it is already in place here.
				if (!isSuperGame) {
					frog.jump();
					if (award <= 0) {
						utils.playSound(sound_jump_fail);
					}
					for (int i = 0, j = 0; i < 5; i++, j++) {
						if (lilies[current_line][i].getAward() <= 0) {
							lilies[current_line][i].hide();
						}
					}
				}
			}
			
			@Override
			public void verticalStopped() {
				// A vertical stop clears the whole current line, winning lily included.
				if (!isSuperGame) {
					for (int i = 0; i < 5; i++) {
						lilies[current_line][i].hide();
					}
				}
			}
		});
		
		frog.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void animationOver(AnimationEvent animationEvent) {
				// When animation 1 or 2 ends, the listener is told that the box at the stored
				// index is open.
				if (animationEvent.getAnimation() == 1 || animationEvent.getAnimation() == 2) {
					if (listener != null) {
						listener.opened(index);
					}
				}
			}
		});
		
		super.addActor(frog);
		
		eyes_left = new SuperEyes(new TextureRegion[][]{
				Machine.loadTextures(ani, "eyes_item", 2, 0)
		});
		
		eyes_left.setBounds(340, 150, 55, 40);
		super.addActor(eyes_left);
		
		// Eye clicks report 0 for the left eye and 1 for the right with no stage check;
		// setSuperGame shows the eyes only while the super stage is on.
		eyes_left.addListener(new IntClickListener(0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null) {
					listener.clicked(value);
				}
			}
		});
		
		eyes_right = new SuperEyes(new TextureRegion[][]{
				Machine.loadTextures(ani, "eyes_item", 2, 0)
		});
		
		eyes_right.setBounds(630, 150, 55, 40);
		super.addActor(eyes_right);
		
		eyes_right.addListener(new IntClickListener(1) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null) {
					listener.clicked(value);
				}
			}
		});
		
		super_frog = new SuperBonusFrog(new TextureRegion[][]{
				Machine.loadTextures(ani, "super_frog", 1, 0)
		});
		
		super.addActor(super_frog);
		super_frog.setVisible(false);
		
		super_croc = new SuperBonusCroc(new TextureRegion[][]{
				Machine.loadTextures(ani, "super_crocodile", 1, 0)
		});
		
		super.addActor(super_croc);
		super_croc.setVisible(false);
		
		flashLight = new Flashlight(new TextureRegion[][]{
				Machine.loadTextures(ani, "flashlight", 1, 0)
		}, new TextureRegion[][]{
				Machine.loadTextures(ani, "light", 1, 0)
		});
		
		flashLight.setBounds(490, 20, 42, 142);
		super.addActor(flashLight);
		
		// Right-aligned bet, win and credit readings, seeded from Connection at construction;
		// total_win then grows by each award passed to openBox or openPlate.
		info_bg = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("info")));
		info_bg.setBounds(10, 290, 150, 209);
		super.addActor(info_bg);
		
		total_bet = TextureLabel.newInstance(atlas, "digit");
		total_win = TextureLabel.newInstance(atlas, "digit");
		credit = TextureLabel.newInstance(atlas, "digit");
		
		super.addActor(total_bet);
		super.addActor(total_win);
		super.addActor(credit);
		
		total_bet.setDigitSize(13, 18, 0);
		total_bet.setAlignment(Align.right);
		total_bet.setValue(Connection.getInstance().getTotalBet());
		
		total_win.setDigitSize(13, 18, 0);
		total_win.setAlignment(Align.right);
		total_win.setValue(Connection.getInstance().getAward());
		
		credit.setDigitSize(13, 18, 0);
		credit.setAlignment(Align.right);
		credit.setValue(Connection.getInstance().getMoney());
		
		total_bet.setBounds(15, 456, 140, 20);
		total_win.setBounds(15, 379, 140, 20);
		credit.setBounds(15, 298, 140, 20);
		
		find_the_frog = new FindTheFrog(new TextureRegion[][]{
				Machine.loadTextures(atlas, Connection.getTextureLanguage("find_the_frog"), 2, 0)
		});
		
		find_the_frog.setBounds(280, 400, 550, 60);
		super.addActor(find_the_frog);
		
		congrats = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("congratulation")));
		congrats.setBounds(280, 400, 550, 60);
		congrats.setVisible(false);
		
		super.addActor(congrats);
		
		end_of_bonus = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("end_of_bonus")));
		end_of_bonus.setBounds(280, 400, 550, 60);
		end_of_bonus.setVisible(false);
		
		super.addActor(end_of_bonus);
		// Scheduled through a Timer with zero delay, so isSuperGame stays false until the task
		// runs, and lily clicks are reported until then.
		setSuperGame(true, 0);
	}
	
	/**
	 * Sizing the group to 1024 by 516 here also stretches both backgrounds through the setBounds
	 * override.
	 */
	public static FairyLandLiliesGroup newInstance(Texture backgound, Texture super_background, TextureAtlas atlas, TextureAtlas ani) {
		FairyLandLiliesGroup instance = new FairyLandLiliesGroup(backgound, super_background, atlas, ani);
		instance.setBounds(0, 0, 1024, 516);
		return instance;
	}
	
	@Override
	public void resize(int width, int height) {
	
	}
	
	/**
	 * Keeps both backgrounds filling the group; setSuperGame decides which of the two is visible.
	 */
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		background.setBounds(0, 0, width, height);
		super_background.setBounds(0, 0, width, height);
	}
	
	/**
	 * clicked receives a lily column or an eye index; opened receives the index stored by setIndex
	 * once the frog's animation ends.
	 */
	public interface BoxOpenedListener {
		void opened(int index);
		void animationOver(int index);
		void clicked(int index);
	}
	
	public interface BoxListener {
		void opened(int index);
		void animationOver(int index);
	}
	
	/**
	 * Indexed [line][column], 4 lines by 5 columns.
	 */
	private Lily[][] lilies;
	/**
	 * Line the frog is on; raised by each completed move outside the super stage and read by
	 * openBox, the move callbacks and init.
	 */
	private int current_line;
	/**
	 * Column init uses to place the frog; changed only through setPosition.
	 */
	private int current_position;
	
	public void setBoxState(int index, boolean opened, int award, String content) {
	}
	
	public void openBox(int index, int award) {
		if (!isSuperGame()) {
			this.award = award;
			if (index == this.index) {
				frog.moveTo(310 + index * 137, 120 + current_line * 100, award);
				lilies[current_line][this.index].setAward(award);
				final int total = total_win.getValue() + award;
				total_win.setValue(total);
			}
		}
	}
	
	public void setAward(int award) {
		this.award = award;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Returns the award last stored by openBox or setAward, whatever the argument.
	 */
	public int getAward(int index) {
		return award;
	}
	
	public int getTotalAward() {
		return totalAward;
	}
	
	public void changeAward(final int award, float timeNull) {
	}
	
	public void changeAward(final int index, final int award, float timeNull) {
	}
	
	private BoxOpenedListener listener;
	private int awardLinesCount;
	/**
	 * Last award given to openBox or setAward; the horizontal stop callback reads it to choose the
	 * fail sound.
	 */
	private int award;
	/**
	 * Choice set by setIndex; openBox, the frog animation callback and openPlate all read it.
	 */
	private int index;
	
	public void setListener(BoxOpenedListener listener) {
		this.listener = listener;
	}
	
	private BonusFrogCursor frog;
	private SuperEyes eyes_left;
	private SuperEyes eyes_right;
	private SuperBonusFrog super_frog;
	private SuperBonusCroc super_croc;
	private Flashlight flashLight;
	
	private DrawableActor background;
	private DrawableActor super_background;
	private DrawableActor info_bg;
	private TextureLabel total_bet;
	private TextureLabel total_win;
	private TextureLabel credit;
	private FindTheFrog find_the_frog;
	
	private DrawableActor congrats;
	private DrawableActor end_of_bonus;
	
	private boolean isSuperGame = false;
	
	/**
	 * Applies the switch on a new Timer after delay seconds, so isSuperGame changes only when the
	 * task runs. Turning it on hides the frog, every lily and the normal background, shows the
	 * eyes, flashlight, super background and prompt, and moves the info panel and its labels down
	 * by 35 to 37 pixels. The panel positions are changed only in the switch to the super stage.
	 */
	public void setSuperGame(final boolean superGame, float delay) {
		Timer t = new Timer();
		t.scheduleTask(new Timer.Task() {
			@Override
			public void run() {
				isSuperGame = superGame;
				frog.setVisible(!superGame);
				
				for (int i = 0; i < lilies.length; i++) {
					for (int j = 0; j < lilies[i].length; j++) {
						lilies[i][j].setVisible(!superGame);
					}
				}
				
				background.setVisible(!superGame);
				eyes_left.setVisible(superGame);
				eyes_right.setVisible(superGame);
				flashLight.setVisible(superGame);
				super_background.setVisible(superGame);
				
				if (superGame) {
					info_bg.setBounds(10, 255, 150, 209);
					total_bet.setBounds(15, 419, 140, 20);
					total_win.setBounds(15, 343, 140, 20);
					credit.setBounds(15, 261, 140, 20);
				}
				find_the_frog.setVisible(superGame);
			}
		}, delay);
	}
	
	public boolean isSuperGame() {
		return isSuperGame;
	}
	
	public void setPosition(int pos) {
		current_position = pos;
	}
	
	public int getPosition() {
		return current_position;
	}
	
	public void setLine(int line) {
		this.current_line = line;
	}
	
	public void init() {
		// Hide the lilies of the lines already passed
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < current_line; j++) {
				lilies[j][i].hide();
			}
		}
		
		frog.setBounds(310 + current_position * 137, 20 + current_line * 100, 90, 90);
	}
	
	public int getLine() {
		return current_line;
	}
	
	public void openPlate(String left, String right) {
		if (isSuperGame) {
			// Without an award, the crocodile and the end-of-bonus banner are shown.
			openPlate(left, right, 0);
		}
	}
	
	/**
	 * Adds the award to total_win, replaces the prompt with the congratulations or end-of-bonus
	 * banner and plays the matching sound. The side comes from the index set with setIndex: 0
	 * calls turnOn with a second argument of true and places the reveal at x 295, under the left
	 * eye, while 1 passes false and places it at x 585; any other index shows no reveal.
	 */
	public void openPlate(String left, String right, int award) {
		if (isSuperGame) {
			int total = total_win.getValue() + award;
			total_win.setValue(total);
			
			find_the_frog.setVisible(false);
			if (award > 0) {
				congrats.setVisible(true);
				end_of_bonus.setVisible(false);
				utils.playSound(sound_super_frog);
			} else {
				congrats.setVisible(false);
				end_of_bonus.setVisible(true);
				utils.playSound(sound_super_croc);
			}
			
			if (index == 0) {
				flashLight.turnOn(true, true);
				if (award > 0) {
					super_frog.setVisible(true);
					super_frog.setBounds(295, 150, 135, 178);
				} else {
					super_croc.setVisible(true);
					super_croc.setBounds(295, 150, 135, 178);
				}
			}
			
			if (index == 1) {
				flashLight.turnOn(true, false);
				if (award > 0) {
					super_frog.setVisible(true);
					super_frog.setBounds(585, 150, 135, 178);
				} else {
					super_croc.setVisible(true);
					super_croc.setBounds(585, 150, 135, 178);
				}
			}
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Start or stop the background loop when the super game or the sound setting changes.
		// The setting is polled every frame, and the loop is started or stopped only when its
		// playing state must change, so it is never started twice in a row.
		isSoundOn = Connection.getInstance().isSoundOn();
		boolean play = isSuperGame() && isSoundOn;
		if (play && !isBgLooping) {
			isBgLooping = true;
			utils.loopSound(sound_super_bg);
		} else if (!play && isBgLooping) {
			isBgLooping = false;
			utils.stopSound(sound_super_bg);
		}
	}
}
