/*
 * Extends the default slot machine with a Fruit Cocktail cabinet: an animated strawberry, a
 * looping melting-ice strip and a message board. All three are ticked and drawn by hand after the
 * base machine, so they sit on top of it. The machine's callbacks drive the board: start shows the
 * bonus hint, and each winning line shown on the first pass shows its line and award. When line
 * display ends, the board shows the risk prompt if an award is pending and bet info otherwise, and
 * taking the award returns it to bet info. A looping spin sound runs from start until the reels
 * stop or sound is stopped.
 */
package mobi.briderix.slots.b.fruitcocktail;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.stages.Basic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.NumberLabel;
import mobi.briderix.slots.ui.tools.Numeric;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.utils.utils;

public class MFruitCocktail extends Machine.DefaultMachine {
	/**
	 * During the fruit cocktail bonus game only BONUS symbols are highlighted (see
	 * getHighlightedSymbols).
	 */
	final private static SymbolType HIGHLIGHTS[] = new SymbolType[] { SymbolType.BONUS };

	/**
	 * Plays one of five frame sequences; when one ends it picks the next at random, so short
	 * animations are broken up by idle pauses.
	 */
	public static class Strawberry extends Actor {
		/**
		 * Seconds per frame, one entry per row of animation_tex; sequence 4 is a single frame held
		 * for 2 seconds, the idle pause.
		 */
		final private static float FRAMES_TIME[] = { 0.1F, 0.2F, 0.1F, 0.1F, 2.0F };

		private TextureRegion animation_tex[][];
		private float time;
		private int frame, cur_anim;

		private Strawberry(TextureAtlas atlas) {
			// Row order must match FRAMES_TIME and the indices used by act, playBonusAction (2)
			// and playYesAction (3).
			animation_tex = new TextureRegion[][] {
					Machine.loadTextures(atlas, "a000", 8, 0),
					Machine.loadTextures(atlas, "a002", 8, 0),
					Machine.loadTextures(atlas, "a003", 21, 0),
					Machine.loadTextures(atlas, "a001", 9, 0),
					Machine.loadTextures(atlas, "a000", 1, 0)								
					};							
			
			time = 0;
			frame = 0;
			cur_anim = 0;
		}

		public static Strawberry newInstance(TextureAtlas atlas) {
			Strawberry instance = new Strawberry(atlas);

			return instance;
		}
		
		@Override
		public void act(float delta) {
			time += delta;
			// At most one frame advances per call and the surplus time is kept, so a long delta
			// catches up over later calls rather than skipping frames.
			if (time >= FRAMES_TIME[cur_anim]) {
				time -= FRAMES_TIME[cur_anim];
				
				frame++;
				// On wrapping, utils.getRandom(4) results 0 and 1 replay those sequences and
				// anything 2 or higher becomes the idle sequence 4, so sequences 2 and 3 play only
				// when requested.
				if (frame >= animation_tex[cur_anim].length) {
					int rand = utils.getRandom(4);
					if (rand >= 2) rand = 4;
					
					cur_anim = rand;
					// frame must reset together with cur_anim, since the next sequence may be
					// shorter (sequence 4 has one frame) and draw indexes with both.
					frame = 0;
				}
			}
		};
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			float x = super.getX();
			float y = super.getY();
			float w = super.getWidth();
			float h = super.getHeight();
			
			batch.draw(animation_tex[cur_anim][frame], x, y, w, h);
		}
		
		/**
		 * Restarts at the first frame of sequence 2: 21 frames at 0.1 s, about 2.1 s, before
		 * random selection resumes.
		 */
		public void playBonusAction() {
			time = 0;
			frame = 0;
			cur_anim = 2;
		}
		
		/**
		 * Sequence 3 is 9 frames at 0.1 s, about 0.9 s; machineStopped plays it when the reels
		 * stop on a winning line.
		 */
		public void playYesAction() {
			time = 0;
			frame = 0;
			cur_anim = 3;
		}
	}
	
	/**
	 * Loops six "ice" frames at 0.24 s each, a 1.44 s cycle, with no random choice.
	 */
	public static class MeltingIce extends Actor {
		final private static float TIME = 0.24F;
		
		private final TextureRegion textures[];
		private int frame;
		private float time;
		
		private MeltingIce(TextureAtlas atlas) {
			textures = Machine.loadTextures(atlas, "ice", 6, 0);
			
			frame = 0;
			time = 0;
		}
		
		public static MeltingIce newInstance(TextureAtlas atlas) {
			MeltingIce instance = new MeltingIce(atlas);
			
			return instance;
		}
		
		@Override
		public void act(float delta) {
			time += delta;
			if (time >= TIME) {
				time -= TIME;
				
				frame++;
				if (frame >= textures.length) {
					frame = 0;
				}
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.draw(textures[frame], getX(), getY(), getWidth(), getHeight());
		}
	}
	
	/**
	 * A small sign whose mode picks which labels show: 1 bet info, 3 bonus hint, 4 risk prompt, 5
	 * line award, 6 double amount, 8 total award; mode 0 shows only the background. Modes 1, 4 and
	 * 6 blink by swapping paired labels every half second.
	 */
	public static class MessageBoard extends Group implements Resizable {
		final private static float BLINK_TIME = 0.5F;
		
		/**
		 * mode selects the blink logic in act; state is the blink phase (0 or 1) and time its
		 * accumulator.
		 */
		private int mode = 0, state = 0;
		private float time = 0;
		
		private final DrawableActor background, bonus;
		private final PixelLabel bet_text[], risk_text[], award_text[], double_text[], total_text[];
		
		private MessageBoard(TextureAtlas atlas, boolean big) {
			super();
			
			background = DrawableActor.newInstance(atlas.findRegion("message_background"));
			super.addActor(background);
			
			bonus = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("bonus_game")));
			super.addActor(bonus);
			
			// Indices 1 and 3 are yellow numbers; 5 and 6 are white copies placed at the same
			// bounds, so blinking swaps colour without moving the text.
			bet_text = new PixelLabel[] { 
					PixelLabel.newInstance(
							Connection.getString("rock_climber_bet_1"),
							"courbd.ttf",
							big ? 16F : 12F,
							new Color(1F, 1F, 0.6F, 1F),
							16
							),
					PixelLabel.newInstance(
							"1",
							"arialbd.ttf",
							big ? 20F : 16F,
							new Color(1F, 1F, 0F, 1F),
							1
							),
					PixelLabel.newInstance(
							Connection.getString("rock_climber_bet_2"),
							"courbd.ttf",
							big ? 16F : 12F,
							new Color(1F, 1F, 0.6F, 1F),
							8
							),
					PixelLabel.newInstance(
							"900",
							"arialbd.ttf",
							big ? 20F : 16F,
							new Color(1F, 1F, 0F, 1F),
							1
							),
					PixelLabel.newInstance(
							Connection.getString("rock_climber_bet_3"),
							"courbd.ttf",
							big ? 16F : 12F,
							new Color(1F, 1F, 0.6F, 1F),
							8
							),
					PixelLabel.newInstance(
							"1",
							"arialbd.ttf",
							big ? 20F : 16F,
							new Color(1F, 1F, 1F, 1F),
							1
							),
					PixelLabel.newInstance(
							"900",
							"arialbd.ttf",
							big ? 20F : 16F,
							new Color(1F, 1F, 1F, 1F),
							1
							)
					};
			for (int i = 0; i < bet_text.length; i++) {
				super.addActor(bet_text[i]);
			}
			
			// Two copies of the same text in different colours, swapped while blinking in mode 4.
			risk_text = new PixelLabel[] {
					PixelLabel.newInstance(
							Connection.getString("rock_climber_risk"),
							"courbd.ttf",
							big ? 16F : 12F,
							new Color(1F, 1F, 0.6F, 1F),
							1
							),
					PixelLabel.newInstance(
							Connection.getString("rock_climber_risk"),
							"courbd.ttf",
							big ? 16F : 12F,
							new Color(1F, 1F, 1F, 1F),
							1
							)
					};
			for (int i = 0; i < risk_text.length; i++) {
				super.addActor(risk_text[i]);
			}
			
			// Index 1 receives the line number and index 2 the award in showLineAward.
			award_text = new PixelLabel[] {
					PixelLabel.newInstance(
							Connection.getString("rock_climber_line"),
							"courbd.ttf",
							big ? 16F : 12F,
							new Color(1F, 1F, 0.6F, 1F),
							16
							),
					PixelLabel.newInstance(
							"0",
							"arialbd.ttf",
							big ? 20F : 16F,
							new Color(1F, 1F, 0F, 1F),
							1
							),
					PixelLabel.newInstance(
							"0",
							"arialbd.ttf",
							big ? 20F : 16F,
							new Color(1F, 1F, 0F, 1F),
							1
							),
					};
			for (int i = 0; i < award_text.length; i++) {
				super.addActor(award_text[i]);
			}
			
			// Index 0 is the caption; 1 and 2 hold the same amount in yellow and white for the
			// mode 6 blink.
			double_text = new PixelLabel[] {
					PixelLabel.newInstance(
							Connection.getString("rock_climber_double"),
							"courbd.ttf",
							big ? 16F : 12F,
							new Color(1F, 1F, 0.6F, 1F),
							1
							),
					PixelLabel.newInstance(
							"0",
							"arialbd.ttf",
							big ? 20F : 16F,
							new Color(1F, 1F, 0F, 1F),
							1
							),
					PixelLabel.newInstance(
							"0",
							"arialbd.ttf",
							big ? 20F : 16F,
							new Color(1F, 1F, 1F, 1F),
							1
							)
					};
			for (int i = 0; i < double_text.length; i++) {
				super.addActor(double_text[i]);
			}
			
			// Index 1 must stay a NumberLabel, because showTotalAward, changeAward, getAward and
			// setAwardListener all cast it.
			total_text = new PixelLabel[] {
					PixelLabel.newInstance(
							Connection.getString("common_award"),
							"courbd.ttf",
							big ? 16F : 12F,
							new Color(1F, 1F, 0.6F, 1F),
							1
							),
					NumberLabel.newInstance(
							0,
							"arialbd.ttf",
							big ? 20F : 16F,
							new Color(1F, 1F, 0F, 1F),
							1
							)
					};
			for (int i = 0; i < total_text.length; i++) {
				super.addActor(total_text[i]);
			}
		}
		
		public static MessageBoard newInstance(TextureAtlas atlas, boolean big) {
			MessageBoard mb = new MessageBoard(atlas, big);
			// Starts with only the background visible and mode 0, so nothing blinks until a show
			// method runs.
			mb.hideAll();
			
			return mb;
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			// Children are placed in fractions of the board size, and dx shifts every label right
			// by 2% of the width. With the 190 x 80 bounds set in newInstance, bet_text[1] lands
			// at x = (0.58 + 0.02) * 190 = 114 and y = 0.46 * 80 = 36.8, with size 19 x 36.
			super.setBounds(x, y, width, height);
			background.setBounds(0, 0, width, height);
			bonus.setBounds(0, 0, width, height);
			
			int i = 0;
			float dx = 0.02F;
			
			bet_text[i++].setBounds((0.04F + dx) * width, 0.46F * height, 0.5F * width, 0.45F * height);
			bet_text[i++].setBounds((0.58F + dx) * width, 0.46F * height, 0.1F * width, 0.45F * height);
			bet_text[i++].setBounds((0.71F + dx) * width, 0.46F * height, 0.2F * width, 0.45F * height);
			bet_text[i++].setBounds((0.08F + dx) * width, 0.16F * height, 0.3F * width, 0.45F * height);
			bet_text[i++].setBounds((0.36F + dx) * width, 0.16F * height, 0.5F * width, 0.45F * height);
			bet_text[i++].setBounds((0.58F + dx) * width, 0.46F * height, 0.1F * width, 0.45F * height);
			bet_text[i++].setBounds((0.08F + dx) * width, 0.16F * height, 0.3F * width, 0.45F * height);
			
			i = 0;
			risk_text[i++].setBounds((0.06F + dx) * width, 0.3F * height, 0.82F * width, 0.45F * height);
			risk_text[i++].setBounds((0.06F + dx) * width, 0.3F * height, 0.82F * width, 0.45F * height);
			
			i = 0;
			award_text[i++].setBounds((0.04F + dx) * width, 0.46F * height, 0.68F * width, 0.45F * height);
			award_text[i++].setBounds((0.76F + dx) * width, 0.46F * height, 0.1F * width, 0.45F * height);
			award_text[i++].setBounds((0.08F + dx) * width, 0.16F * height, 0.8F * width, 0.45F * height);
			
			i = 0;
			double_text[i++].setBounds((0.08F + dx) * width, 0.46F * height, 0.8F * width, 0.45F * height);
			double_text[i++].setBounds((0.08F + dx) * width, 0.16F * height, 0.8F * width, 0.45F * height);
			double_text[i++].setBounds((0.08F + dx) * width, 0.16F * height, 0.8F * width, 0.45F * height);
			
			i = 0;
			total_text[i++].setBounds((0.08F + dx) * width, 0.46F * height, 0.8F * width, 0.45F * height);
			total_text[i++].setBounds((0.08F + dx) * width, 0.16F * height, 0.8F * width, 0.45F * height);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			// Each loop toggles once per elapsed 0.5 s, so a long frame can toggle several times
			// and still end in the right phase. After showBetInfo the first toggle, at 0.5 s, sets
			// state 1 and shows the white numbers.
			if (mode == 1) {
	 			time += delta;
				while (time >= BLINK_TIME) {
					time -= BLINK_TIME;
					
					state = (state == 0 ? 1 : 0);
					
					if (state == 0) {
						bet_text[1].setVisible(true);
						bet_text[3].setVisible(true);
						bet_text[5].setVisible(false);
						bet_text[6].setVisible(false);
					} else {
						bet_text[1].setVisible(false);
						bet_text[3].setVisible(false);
						bet_text[5].setVisible(true);
						bet_text[6].setVisible(true);
					}
				}
			} else if (mode == 4) {
	 			time += delta;
				while (time >= BLINK_TIME) {
					time -= BLINK_TIME;
					
					state = (state == 0 ? 1 : 0);
					
					if (state == 0) {
						risk_text[0].setVisible(true);
						risk_text[1].setVisible(false);
					} else {
						risk_text[0].setVisible(false);
						risk_text[1].setVisible(true);
					}
				}
			} else if (mode == 6) {
	 			time += delta;
				while (time >= BLINK_TIME) {
					time -= BLINK_TIME;
					
					state = (state == 0 ? 1 : 0);
					
					if (state == 0) {
						double_text[1].setVisible(true);
						double_text[2].setVisible(false);
					} else {
						double_text[1].setVisible(false);
						double_text[2].setVisible(true);
					}
				}
			}
		}

		@Override
		public void resize(int width, int height) {
			// Only the text labels are resized; the background and bonus images just follow
			// setBounds.
			for (int i = 0; i < bet_text.length; i++) {
				bet_text[i].resize(width, height);
			}
			
			for (int i = 0; i < risk_text.length; i++) {
				risk_text[i].resize(width, height);
			}
			
			for (int i = 0; i < award_text.length; i++) {
				award_text[i].resize(width, height);
			}
			
			for (int i = 0; i < double_text.length; i++) {
				double_text[i].resize(width, height);
			}
			
			for (int i = 0; i < total_text.length; i++) {
				total_text[i].resize(width, height);
			}
		}
		
		/**
		 * Leaves mode, state and time untouched; each show method sets the mode it needs.
		 */
		private void hideAll() {
			background.setVisible(true);
			bonus.setVisible(false);
			
			for (int i = 0; i < bet_text.length; i++) {
				bet_text[i].setVisible(false);
			}
			
			for (int i = 0; i < risk_text.length; i++) {
				risk_text[i].setVisible(false);
			}
			
			for (int i = 0; i < award_text.length; i++) {
				award_text[i].setVisible(false);
			}
			
			for (int i = 0; i < double_text.length; i++) {
				double_text[i].setVisible(false);
			}
			
			for (int i = 0; i < total_text.length; i++) {
				total_text[i].setVisible(false);
			}
		}
		
		/**
		 * Mode 3 does not blink, and the bonus image covers the whole board.
		 */
		public void showRandomHint() {
			hideAll();
			
			mode = 3;
			bonus.setVisible(true);
		}
		
		public void showBetInfo() {
			hideAll();
			
			mode = 1;
			state = 0;
			time = 0;
			
			// Only indices 0 to 4 start visible; the white copies 5 and 6 appear on the first
			// blink.
			for (int i = 0; i < 5; i++) {
				bet_text[i].setVisible(true);
			}
		}
		
		public void showRiskInfo() {
			hideAll();
			
			mode = 4;
			state = 0;
			time = 0;
			
			risk_text[0].setVisible(true);
		}
		
		public void showLineAward(int line, int award) {
			hideAll();
			
			// Mode 5 does not blink, so state and time are left as they were.
			mode = 5;
			
			award_text[1].setText(String.valueOf(line));
			award_text[2].setText(String.valueOf(award));
			
			for (int i = 0; i < award_text.length; i++) {
				award_text[i].setVisible(true);
			}
		}
		
		public void showDoubleTo(int award) {
			hideAll();
			
			state = 0;
			time = 0;
			
			// A zero or negative amount leaves mode 0 with only the background showing.
			if (award > 0) {
				mode = 6;
				
				double_text[1].setText(String.valueOf(award));
				double_text[2].setText(String.valueOf(award));
				
				for (int i = 0; i < 2; i++) {
					double_text[i].setVisible(true);
				}
			} else {
				mode = 0;
			}
		}
		
		public void showTotalAward(int award) {
			hideAll();
			
			state = 0;
			// time is not reset here, which has no effect because mode 8 does not blink.
			mode = 8;
			
			((NumberLabel) NumberLabel.class.cast(total_text[1])).setValue(award);
			
			total_text[0].setVisible(true);
			total_text[1].setVisible(true);
		}
		
		public void changeAward(int award, float time) {
			// Ignored unless the total award is showing, so a change that arrives after the board
			// has moved on is dropped.
			if (mode == 8) {
				((NumberLabel) NumberLabel.class.cast(total_text[1])).changeValue(award, time, false);
			}
		}
		
		public int getAward() {
			return ((NumberLabel) NumberLabel.class.cast(total_text[1])).getValue();
		}
		
		public void setAwardListener(Numeric.NumericListener listener) {
			((NumberLabel) NumberLabel.class.cast(total_text[1])).setListener(listener);
		}
	}
	
	/**
	 * Stays null until initialize runs, hence the null checks before each stop and loop.
	 */
	private Sound spin_time_sound;
	
	private TextureAtlas animation_atlas;
	
	private Strawberry strawberry;
	private MeltingIce ice;
	private MessageBoard board;

	protected MFruitCocktail(Basic parent) {
		super(parent, SlotsType.FRUIT_COCKTAIL);
		
		// Registers the BONUS symbol animation "bonus_a" with the base machine.
		animation = new AnimationInfo[] { new AnimationInfo(SymbolType.BONUS, "bonus_a", 4, 0.2F) };
		
		animation_atlas = Connection.getManager().get("FruitCocktail/FruitCocktailAni.pack", TextureAtlas.class);
		
		strawberry = Strawberry.newInstance(animation_atlas);
		ice = MeltingIce.newInstance(animation_atlas);
		board = MessageBoard.newInstance(animation_atlas, true);
	}
	
	public static MFruitCocktail newInstance(Basic parent) {
		MFruitCocktail instance = new MFruitCocktail(parent);
		
		// Fixed stage coordinates stack the three pieces in a column on the right: strawberry at y
		// 130, ice at y 250, board at y 386.
		instance.strawberry.setBounds(800, 130, 210, 140);
		instance.ice.setBounds(800, 250, 140, 110);
		instance.board.setBounds(810, 386, 190, 80);

		// Called after setBounds, so the board's labels are already placed when they first show.
		instance.board.showBetInfo();
		
		return instance;
	}
	
	@Override
	public void initialize(SlotsType type) {
		super.initialize(type);
		
		// Fetched only after super.initialize; until then spin_time_sound is null and the null
		// checks skip it.
		spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
	}
	
	@Override
	protected SymbolType[] getHighlightedSymbols() {
		// Outside the fruit cocktail bonus game, the base machine's list applies.
		return (Connection.getInstance().getBonusGame() != BonusGame.FRUIT_COCKTAIL_BONUS_GAME ? super.getHighlightedSymbols() : HIGHLIGHTS);
	}
	
	@Override
	protected void machineStopped() {
		// Either kind of winning line triggers the same strawberry reaction; the else makes it
		// play only once.
		if (lines != null && lines.getCount() > 0) {
			strawberry.playYesAction();
		} else if (img_lines != null && img_lines.getCount() > 0) {
			strawberry.playYesAction();
		}
		
		// The spin loop is stopped before the base machine handles the stop.
		if (spin_time_sound != null) {
			spin_time_sound.stop();
		}
		
		super.machineStopped();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	
		ice.act(delta);
		strawberry.act(delta);
		board.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// Drawn after super.draw so they appear over the machine; the board comes last and covers
		// anything that overlaps it.
		strawberry.draw(batch, parentAlpha);
		ice.draw(batch, parentAlpha);
		board.draw(batch, parentAlpha);
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		
		board.resize(width, height);
	}
	
	@Override
	public void start() {
		// The started guard prevents a second loop() call, which in libGDX would start another
		// overlapping instance instead of restarting the first.
		if (!started) {
			// The bonus hint replaces bet info while the reels spin.
			board.showRandomHint();
			
			super.start();
			
			if (Connection.getInstance().isSoundOn() && spin_time_sound != null) {
				spin_time_sound.loop();
			}
		}
	}
	
	@Override
	protected void lineShowed(int line, int award) {
		// Only the first pass over award lines updates the board; later cycles leave it as it is.
		if (!super.isAwardLinesShowed()) {
			board.showLineAward(line, award);
		}
		
		super.lineShowed(line, award);
	}
	
	@Override
	protected void linesShowed() {
		// A pending award shows the risk prompt; otherwise the board returns to bet info for the
		// next spin.
		if (Connection.getInstance().getAward() > 0) {
			board.showRiskInfo();
		} else {
			board.showBetInfo();
		}
		
		super.linesShowed();
	}

	@Override
	protected Sound getReelStopSound() {
		// Fetched from the asset manager on each call rather than cached.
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
		
		if (spin_time_sound != null) {
			// stop() halts every playing instance of the looped sound.
			spin_time_sound.stop();
		}
	}
	
	@Override
	public void awardTaken() {
		// Only resets the board to bet info.
		board.showBetInfo();
	}
	
	public void playBonusAction() {
		strawberry.playBonusAction();
	}
}
