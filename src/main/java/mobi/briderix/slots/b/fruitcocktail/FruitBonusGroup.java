/*
 * Runs a fruit bonus round in three stages. First a three-reel machine spins and stops on given
 * symbols. Then a highlight steps around a ring of 26 cells to a wheel symbol. Finally the award
 * under each reel is counted, one at a time, into an award frame. FruitBonusGroup drives the round
 * with an integer mode, which changes through its public start and stop calls, through callbacks
 * from Machine, FruitWheel and the award labels, and through timers in act. start only acts when
 * idle and stop only acts while spinning, so they must be called in that order.
 */
package mobi.briderix.slots.b.fruitcocktail;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.LinkedList;
import java.util.List;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.Numeric;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.utils.utils;

/**
 * The mode values are: 0 idle, 1 reels and wheel spinning, 2 stopping, 3 frames shown, 4 pause
 * before counting, 5 counting awards, 6 pause before reporting the end. Only modes 3, 4 and 6 are
 * timed in act; the others change through calls or listener callbacks.
 */
public class FruitBonusGroup extends Group implements Resizable {

	/**
	 * Seconds spent in mode 4, and again in mode 6, before moving on.
	 */
	private static final float AWARDS_TIME = 0.8f;
	/**
	 * Seconds the symbol frames stay on screen in mode 3 before the award labels replace them.
	 */
	private static final float FRAMES_TIME = 1.0f;
	
	private final Machine machine;
	private final FruitWheel wheel;
	private final DrawableActor[] multipliers;
	
	private final GameStar[] game_stars;
	private final AwardFrame award_frame;
	private final AwardFrame bet_frame;
	
	private final Sound award_sound;
	/**
	 * Symbol the wheel must land on; it is taken from the stop call and handed to the wheel only
	 * after the last reel stops.
	 */
	private SymbolType wheel_target;
	/**
	 * Final total, written straight into award_frame at the end of the counting chain; with a
	 * delayed setTotalAward it appears only then.
	 */
	private int total_award;
	private FruitBonusListener listener;
	/**
	 * Games count pushed to both stars when the wheel stops, so a delayed setGamesCount is shown
	 * at that moment.
	 */
	private int games_count;
	private float time;
	private int mode;
	
	private FruitBonusGroup(Texture background, TextureAtlas atlas, TextureAtlas symbols) {
		this.award_sound = Connection.getManager().get("sound/fruits_award.ogg", Sound.class);
		
		machine = Machine.newInstance(background, atlas, symbols);
		machine.setListener(new MachineListener() {
			
			@Override
			public void stopped() {
				// The wheel is stopped only after the third reel has settled, so the wheel's
				// slowdown always follows the reel stops.
				wheel.stop(wheel_target);
			}
			
			@Override
			public void awardTaken(int index) {
				// Each award label reports when its count-down ends, which moves the count to the
				// next reel. After the third reel, index 2, the frame is snapped to total_award
				// and mode 6 begins the final pause.
				if (index < 2) {
					takeAward(index + 1);
				}
				else {
					award_frame.setNumber(total_award);
					mode = 6;
				}
			}
		});
		super.addActor(machine);
		
		wheel = FruitWheel.newInstance(atlas);
		wheel.setListener(new MachineListener() {
			
			@Override
			public void stopped() {
				setGamesCount(games_count, false);
				machine.showAwards(false);
				machine.showFrames(true);
				
				// The sum is taken from the labels filled by setAwards. If it is zero, the frame
				// stage and its sound are skipped by going straight to mode 4.
				if (machine.getTotalAward() > 0) {
					if (award_sound != null && Connection.getInstance().isSoundOn()) {
						award_sound.play();
					}
					mode = 3;
				} else { mode = 4; }
			}
			
			@Override
			public void awardTaken(int index) {	}
		});
		super.addActor(wheel);
		
		multipliers = new DrawableActor[7];
		for (int i=0; i<multipliers.length; i++) {
			multipliers[i] = DrawableActor.newInstance(atlas.findRegion("mult_n0" + String.valueOf(i+1)));
			super.addActor(multipliers[i]);
		}
		
		game_stars = new GameStar[2];
		for (int i=0; i<game_stars.length; i++) {
			game_stars[i] = GameStar.newInstance(atlas);
			super.addActor(game_stars[i]);
		}
		
		award_frame = AwardFrame.newInstance(atlas);
		award_frame.setText(Connection.getString("common_award"));
		super.addActor(award_frame);
		
		bet_frame = AwardFrame.newInstance(atlas);
		bet_frame.setText(Connection.getString("footer_bet_label"));
		super.addActor(bet_frame);
		
		wheel_target = null;
		listener = null;
		games_count = 0;
		time = 0.0f; mode  = 0;
	}
	
	/**
	 * Lays out everything in a fixed 1024 by 516 space. For example, multiplier i sits at x = 200
	 * + 90·i, so the seven run from 200 to 740, each 84 wide with a 6-pixel gap.
	 */
	public static FruitBonusGroup newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols) {
		FruitBonusGroup instance = new FruitBonusGroup(background, atlas, symbols);
		instance.setBounds(0, 0, 1024, 516);
		
		for (int i=0; i<instance.multipliers.length; i++) {
			instance.multipliers[i].setBounds(200+i*90, 92, 84, 76);
		}
		
		instance.game_stars[0].setBounds(160, 280, 100, 96);
		instance.game_stars[1].setBounds(764, 280, 100, 96);
		
		instance.award_frame.setBounds(517, 380, 205, 40);
		instance.bet_frame.setBounds(302, 380, 205, 40);
		
		return instance;
	}
	
	@Override
	public void act(float delta) {
		// Children act first, so reel motion and label animations, and the callbacks they fire,
		// run before this frame's timers.
		super.act(delta);
		
		switch (mode) {
		case 3:
			// time is reset to 0 on each switch, so each timed mode counts from its own start.
			time += delta;
			if (time >= FRAMES_TIME) {
				time = 0;
				machine.showFrames(false);
				machine.showAwards(true);
				mode = 4;
				
				// The award sound plays a second time here, when the award values replace the
				// frames.
				if (award_sound != null && Connection.getInstance().isSoundOn()) {
					award_sound.play();
				}
			}
			break;
		case 4:
			time += delta;
			if (time >= AWARDS_TIME) {
				time = 0;
				mode = 5;
				// Mode 5 has no case in this switch. From here on, progress comes only from the
				// award labels' callbacks through awardTaken.
				takeAward(0);
			}
			break;
		case 6:
			time += delta;
			if (time >= AWARDS_TIME) {
				time = 0;
				mode = 0;
				
				if (listener != null) {
					// listener may be null; the round still returns to mode 0, so start works
					// again.
					listener.over();
				}
			}
			break;
		}
	}
	
	@Override
	public void resize(int width, int height) {
		award_frame.resize(width, height);
		bet_frame.resize(width, height);
		
		for (int i=0; i<game_stars.length; i++) {
			game_stars[i].resize(width, height);
		}
	}
	
	public void start() {
		// Ignored unless idle, so a repeated start cannot restart a round already in progress.
		if (mode == 0) {
			mode = 1;
			time = 0.0f;
			
			machine.start();
			wheel.start();
		}
	}
	
	public void stop(SymbolType[] target) {
		// Accepted only while spinning. The last array element becomes the wheel target, while
		// Machine.stop copies up to the first three elements onto the reels. A three-element array
		// therefore feeds its last symbol to both the third reel and the wheel.
		if (mode == 1) {
			mode = 2;
			time = 0.0f;
			
			wheel_target = target[target.length-1];
			machine.stop(target);
		}
	}
	
	public void setAwards(Integer[] awards) {
		// Labels are filled but kept hidden (show is false). They appear when the wheel stops and
		// are read then to decide whether there is an award stage.
		machine.setAwards(awards, false);
	}
	
	public int getTotalAward() {
		return total_award;
	}
	
	public void changeTotalAward(int award, float time) {
		// Animates the frame towards award over time seconds without changing total_award.
		award_frame.changeNumber(award, time);
	}
	
	public void setTotalAward(int award, boolean delay) {
		// With delay true, only the stored total changes; the frame shows it when the counting
		// chain ends.
		total_award = award;
		if (!delay) {
			award_frame.setNumber(award);
		}
	}
	
	public void setTotalBet(int bet) {
		bet_frame.setNumber(bet);
	}
	
	public void setGamesCount(int value, boolean delay) {
		// With delay true, the stars keep their old number until the wheel stops and the listener
		// pushes games_count.
		games_count = value;
		if (!delay) {
			for (int i=0; i<game_stars.length; i++) {
				game_stars[i].setValue(value);
			}
		}
	}
	
	public void setListener(FruitBonusListener l) {
		listener = l;
	}
	
	private void takeAward(int index) {
		// Moves one reel's award into the frame, adding it to the frame's current number over 0.6
		// s. The label is counted down to 0 even when its award is 0, because the label's end
		// callback is what advances to the next index.
		int award = machine.getAward(index);
		if (award > 0) {
			award_frame.changeNumber(award_frame.getNumber() + award, 0.6f);
		}
		machine.changeAward(index, 0, 0.6f);
	}
	
//================================================== ACTORS	
	private static class Machine extends Actor {

		/**
		 * Layout and speed values, all given as fractions of the machine's width and height.
		 */
		private final FruitBonusConfig config;
		private final Texture background;
		private final TextureRegion foreground;
		
		/**
		 * True from start until the last reel settles; it blocks a second start and gates stop.
		 */
		private boolean started;
		
		protected final Sound spin_time_sound;
		protected final Sound sound_reel_stop;
		
		private final int REELS_COUNT = 3;
		private Reel[] reels;
		/**
		 * Countdown before reel stop_index is told to stop. stop_index is -1 when no stop is
		 * pending.
		 */
		private float stop_time;
		private int stop_index;
		/**
		 * Copy of the stop symbols for each reel; it is cleared to null on start.
		 */
		private final SymbolType[] target;
		
		private final TextureAtlas atlas;
		private final DrawableActor[] frames;
		private final TextureLabel[] awards;
		private MachineListener listener;
		
		private Machine(Texture background, TextureAtlas atlas, TextureAtlas symbols) {
			super();
			
			this.background = background;
			foreground = atlas.findRegion("background");
			// This field holds the symbols atlas, which Symbol reads its regions from, not the
			// atlas used for the frames and labels.
			this.atlas = symbols;
			config = new FruitBonusConfig();
			started = false;
			spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
			sound_reel_stop = Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
			stop_time = 0.0f; stop_index = -1;
			
			target = new SymbolType[REELS_COUNT];
			
			reels = new Reel[REELS_COUNT];
			for (int i=0; i<REELS_COUNT; i++) {
				reels[i] = new Reel(this, i);
				reels[i].initialize(i);
			}
			
			frames = new DrawableActor[3];
			frames[0] = DrawableActor.newInstance(atlas.findRegion("symbol_frame"));
			frames[1] = DrawableActor.newInstance(atlas.findRegion("symbol_frame"));
			frames[2] = DrawableActor.newInstance(atlas.findRegion("symbol_frame"));
			
			awards = new TextureLabel[3];			
			for (int i=0; i<3; i++) {
				awards[i] = TextureLabel.newInstance(atlas, "award");
				awards[i].setAlignment(18);
				// The listener captures i, so each label reports its own reel index to awardTaken.
				awards[i].setListener(new LabelListener(i) {
					
					@Override
					public void over() {
						if (listener != null) {
							listener.awardTaken(index);
						}
					}
				});
				
				awards[i].setVisible(false);
				frames[i].setVisible(false);
			}
			
			stop_time = 0.0f;
			stop_index = -1;
			listener = null;
		}
		
		public static Machine newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols) {
			Machine instance = new Machine(background, atlas, symbols);
			instance.setBounds(0, 0, 1024, 516);
			
			return instance;
		}
		
		@Override
		public void act(float delta) {
			// Reels are stopped one at a time. Reel 0 stops 0.3 s after stop, and each later reel
			// stops 0.3 s after the previous reel drops below min_speed, through stopNext.
			if (stop_index >= 0) {
				stop_time -= delta;
				
				if (stop_time <= 0) {
					reels[stop_index].stop(target[stop_index]);
					stop_index = -1;
				}
			}
			
			// Reels and labels are not stage children of this Actor, so their act and draw are
			// called here by hand.
			for (int i=0; i<REELS_COUNT; i++) {
				awards[i].act(delta);
				reels[i].act(delta);
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			float x = super.getX(), y = super.getY(),
					w = super.getWidth(), h = super.getHeight();
			
			// The order is background, reels, foreground over the reels, then award labels and
			// frames on top.
			batch.draw(background, x, y, w, h);
			
			for (int i=0; i<REELS_COUNT; i++) {
				reels[i].draw(batch, parentAlpha);
			}
			
			batch.draw(foreground, x, y, w, h);
			
			for (int i=0; i<3; i++) {
				awards[i].draw(batch, parentAlpha);
			}
			
			for (int i=0; i<3; i++) {
				frames[i].draw(batch, parentAlpha);
			}
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			
			for (int i=0; i<3; i++) {
				awards[i].setDigitSize(17, 26, 0);
				// Each label sits over its reel's visible cell, nudged left by 0.5% of the width
				// and up by 1.5% of the height relative to its frame.
				awards[i].setBounds(width*(config.left_padding[i]-0.005f), height*(config.bottom_padding+0.015f), width*config.symbol_width,
					height*config.symbol_height);
				
				frames[i].setBounds(width*config.left_padding[i], height*config.bottom_padding, width*config.symbol_width,
						height*config.symbol_height);
			}
		}
		
		public void start() {
			if (!started) {
				started = true;
				
				for (int i=0; i<REELS_COUNT; i++) {
					target[i] = null;
					reels[i].start();
				}
				
				if (Connection.getInstance().isSoundOn() && spin_time_sound != null) {
					// The spin sound loops until the last reel stops in reelStopped.
					spin_time_sound.loop();
				}
			}
		}
		
		public void stop(SymbolType[] target) {
			if (started && target != null) {
				for (int i=0; i<REELS_COUNT; i++) {
					// Target arrays shorter than three leave the remaining reels' targets as they
					// were, which is null after start.
					if (i >= target.length) {
						break;
					}
					
					this.target[i] = target[i];
				}
				
				stop_index = 0;
				stop_time = 0.3f;
			}
		}
		
		public void setAwards(Integer[] values, boolean show) {
			for (int i=0; i<awards.length; i++) {
				if (i >= values.length) {
					break;
				}
				
				int value = values[i];
				// A label is made visible only when show is true and its value is positive. Each
				// element is unboxed, so it must not be null.
				awards[i].setVisible(value > 0 ? show : false);
				awards[i].setValue(value);
			}
		}
		
		public void showAwards(boolean visible) {
			for (int i=0; i<awards.length; i++) {
				// Only labels with a positive value are shown; the frames in showFrames follow the
				// same rule, reading the matching label's value.
				awards[i].setVisible( visible ? awards[i].getValue()>0 : false);
			}
		}
		
		public void showFrames(boolean visible) {
			for (int i=0; i<frames.length; i++) {
				frames[i].setVisible(visible ? awards[i].getValue()>0 : false);
			}
		}
		
		public int getTotalAward() {
			int award = 0;
			for (int i=0; i<awards.length; i++) {
				award += awards[i].getValue();
			}
			return award;
		}
		
		public int getAward(int index) {
			return awards[index].getValue();
		}
		
		public void changeAward(int index, int value, float time) {
			awards[index].changeValue(value, time, false);
		}
		
		public SymbolType getRandomSymbol() {
			int rand = utils.getRandom(config.symbols.length);
			return config.symbols[rand];
		}
		
		protected void stopNext(Reel reel) {
			// Called when a reel first drops below min_speed; the last reel schedules nothing.
			if (reel.index < REELS_COUNT-1) {
				stop_index = reel.index+1;
				stop_time = 0.3f;
			}
		}
		
		protected void reelStopped(Reel reel) {
			// Only the third reel ends the spin. Every reel, the third included, plays the stop
			// sound.
			if (reel.index >= REELS_COUNT-1) {
				started = false;
				if (spin_time_sound != null) {
					spin_time_sound.stop();
				}
				
				if (listener != null) {
					listener.stopped();
				}
			}
			
			if (sound_reel_stop != null && Connection.getInstance().isSoundOn()) {
				sound_reel_stop.play();
			}
		}
		
		public void setListener(MachineListener l) {
			listener = l;
		}
	}
	
	private static class Reel extends Actor {
		
		/**
		 * Visible symbols on this reel, ordered top to bottom. New symbols are added at index 0
		 * (top) and removed from the end (bottom).
		 */
		private final List<Symbol> symbols;
		final Machine parent;
		int index;
		
		private SymbolType target;
		/**
		 * Vertical shift as a fraction of the machine height. It runs from 0 down towards minus
		 * one row height, then wraps by one row when the bottom symbol is dropped.
		 */
		private float offset;
		private float speed;
		private float acceleration;
		private boolean stopping;
		
		Reel(Machine parent, int index) {
			super();
			this.index = index;
			this.parent = parent;
			symbols = new LinkedList<Symbol>();
			target = null; offset = 0.0f;
			speed = 0.0f; acceleration = 0.0f;
			stopping = false;
		}
		
		public void initialize(int index) {
			this.index = index;
			symbols.clear();
			
			updateSymbols();
		}
		
		private void updateSymbols() {
			int now = symbols.size();
			// The loop fills the list until it holds symbols_count + 1 entries; with the config's
			// 1 that is two symbols. While stopping, the first symbol added after stop is the
			// target, and target is then cleared so it is used only once.
			int max = parent.config.symbols_count;
			
			for (int i=now; i<=max; i++) {
				if (stopping && target != null) {
					symbols.add(0, new Symbol(this, target));
					target = null;
				}
				else { symbols.add(0, new Symbol(this, parent.getRandomSymbol())); }
			}
		}
		
		public void start() {
			stopping = false;
			speed = parent.config.rolling_speed;
			target = null;
		}
		
		public void stop(SymbolType target) {
			FruitBonusConfig conf = parent.config;
			// The braking distance is the rest of the current row step (offset is negative or 0),
			// plus one full row, plus a third of a symbol height. Over that span the target enters
			// at the top on the next row shift, reaches the bottom row on the following one, and
			// overshoots slightly.
			float s =  offset + (2 * (conf.symbol_height + conf.vertical_padding) + conf.symbol_height/3);
			// Uses v² = v0² + 2as so speed falls from rolling_speed to min_speed over s. For
			// example, with offset 0, s = 2·0.30 + 0.0767 = 0.6767, so a = (3.24 − 12.96) / 1.3533
			// ≈ −7.18 heights per second squared.
			acceleration = (conf.min_speed*conf.min_speed - conf.rolling_speed*conf.rolling_speed)/(2*s);
			this.target = target;
			stopping = true;
		}
		
		@Override
		public void act(float delta) {
			FruitBonusConfig conf = parent.config;
			
			if (speed > 0) {
				if (stopping) {
					speed += acceleration * delta;
				}
				
				offset -= speed * delta;
				if (speed < conf.min_speed) {
					// Once below min_speed, the reel reverses at back_speed so the overshoot
					// slides back up to offset 0.
					speed = -conf.back_speed;
					parent.stopNext(this);
				}
				
				float h = conf.symbol_height + conf.vertical_padding;
				// Shifts by at most one row per frame; dropping the bottom symbol lets
				// updateSymbols add a new one at the top.
				if (offset < -h) {
					symbols.remove(symbols.size()-1);
					offset += h;
				}
			}
			else if (speed < 0) {
				offset -= speed * delta;
				// Clamping to exactly 0 lines the bottom symbol up with its frame before the reel
				// reports itself stopped.
				if (offset > 0) {
					offset = 0.0f;
					speed = 0.0f;
					
					parent.reelStopped(this);
				}
			}
			
			// act and draw lock the same list, so rebuilding and iterating it cannot overlap.
			synchronized(symbols) {
				updateSymbols();
				float pw = parent.getWidth();
				float ph = parent.getHeight();
				// j counts from the bottom, so the last list element is drawn lowest, at
				// bottom_padding + offset, and each earlier one sits one row above.
				for (int i=symbols.size()-1, j=0; i>=0; i--, j++) {
					Symbol symbol = symbols.get(i);
					
					float x = pw * conf.left_padding[index];
					float y = ph * (offset + conf.bottom_padding +
							j * (conf.symbol_height + conf.vertical_padding));
					float w = pw * conf.symbol_width;
					float h = ph * conf.symbol_height;
					
					symbol.setBounds(x, y, w, h);
					symbol.act(delta);
				}
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			synchronized(symbols) {
				for (Symbol s : symbols) {
					s.draw(batch, parentAlpha);
				}
			}
		}
	}
	
	private static class Symbol extends Actor {
		
		protected final Reel parent;
		protected final TextureRegion texture;
		
		Symbol(Reel parent, SymbolType type) {
			super();
			
			this.parent = parent;
			this.texture = getSymbolTexture(type);
		}
		
		/**
		 * Reel symbols use the bare lowercase type name as the region name, unlike the wheel
		 * cells, which add the prefix "symbol_".
		 */
		private TextureRegion getSymbolTexture(SymbolType type) {
			String region = type.toLowerString();
			return parent.parent.atlas.findRegion(region);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.draw(texture, super.getX(), super.getY(),
				super.getWidth(), super.getHeight());
		}
	}
	
	private static class FruitBonusConfig {
		public final float symbol_width;
		public final float symbol_height;
		
		public final float bottom_padding;
		public final float vertical_padding;
		public final float[] left_padding;
		
		/**
		 * Speeds are in machine heights per second, because offset is scaled by the parent height.
		 */
		public final float rolling_speed;
		public final float min_speed;
		public final float back_speed;
		public final int symbols_count;
		
		public final SymbolType[] symbols;
		
		private FruitBonusConfig() {
			symbol_width = 0.113f;
			symbol_height = 0.23f;
			
			bottom_padding = 0.422f;
			vertical_padding = 0.07f;
			left_padding = new float[]{ 0.318f, 0.442f, 0.567f }; 
			
			rolling_speed = 3.6f;
			back_speed = 1.0f;
			min_speed = 1.8f;
			// The reel keeps this count plus one symbols, so two are rotated per reel.
			symbols_count = 1;
			
			symbols = new SymbolType[] {
				SymbolType.N01, SymbolType.N02, SymbolType.N03, SymbolType.N04,
				SymbolType.N05, SymbolType.N06, SymbolType.N07
			};
		}
	}
	
//================================================== ACTORS	
	private static class FruitWheel extends Group {
		
		private static final int STOP_STEPS = 5;
		private static final float TIME = 0.08f;
		
		/**
		 * Symbols in step order around the ring. A type can appear several times, and
		 * getStepsCount picks one of its occurrences.
		 */
		private static final SymbolType[] symbol_types = {
			SymbolType.ERROR, SymbolType.N01, SymbolType.N05,
			SymbolType.N02, SymbolType.N04, SymbolType.N06,
			SymbolType.N03, SymbolType.N01, SymbolType.ERROR,

			SymbolType.N02, SymbolType.N01, SymbolType.N04,
			SymbolType.N03, SymbolType.ERROR, SymbolType.N01,
			SymbolType.N02, SymbolType.N05, SymbolType.N04,

			SymbolType.N03, SymbolType.N02, SymbolType.N01,
			SymbolType.ERROR, SymbolType.N07, SymbolType.N01,
			SymbolType.N02, SymbolType.N03};
		
		/**
		 * Together with y_index, this puts the 26 cells on the border of a 9-by-6 grid. Indices
		 * 0–8 run along the top row left to right, 9–13 go down the right column, 14–21 go back
		 * along the bottom, and 22–25 go up the left column, so the highlight moves clockwise.
		 */
		private static final int[] x_index = {
			0, 1, 2, 3, 4, 5, 6, 7, 8, 8, 8, 8, 8, 8, 7, 6, 5, 4,
			3, 2, 1, 0, 0, 0, 0, 0
		};
		
		private static final int[] y_index = {
			5, 5, 5, 5, 5, 5, 5, 5, 5, 4, 3, 2, 1, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 1, 2, 3, 4
		};
		
		private final Sound wheel_sound;
		private final WheelSymbol[] symbols;
		
		private int index;
		private int mode;
		private float time;
		private float[] times;
		private int time_index;
		private MachineListener listener;
		
		private FruitWheel(TextureAtlas atlas) {
			super();
			wheel_sound = Connection.getManager().get("sound/fruits_wheel.ogg", Sound.class);
			symbols = new WheelSymbol[symbol_types.length];
			
			for (int i=0; i<symbols.length; i++) {
				symbols[i] = WheelSymbol.newInstance(atlas, symbol_types[i]);
				super.addActor(symbols[i]);
			}
			
			index = 0;
			mode = 0;
			time = 0;
			times = null;
			time_index = 0;
			listener = null;
		}
		
		public static FruitWheel newInstance(TextureAtlas atlas) {
			FruitWheel instance = new FruitWheel(atlas);
			instance.setBounds(0, 0, 1024, 516);
			
			return instance;
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			if (mode > 0) {
				time -= delta;
				if (time <= 0) {
					// Adding to time, rather than setting it, keeps leftover time, so steps stay
					// on schedule when a frame overshoots. In mode 2, the interval added at step k
					// is the wait before step k + 1.
					time += (mode == 2 ? times[time_index] : FruitWheel.TIME);
					
					symbols[index].setHightlighted(false);
					index++; if (index >= FruitWheel.symbol_types.length) {
						index = 0;
					}
					
					symbols[index].setHightlighted(true);
					if (mode == 2 && wheel_sound != null && Connection.getInstance().isSoundOn())  {
						wheel_sound.play();
					}
					
					// After exactly times.length steps, the highlight rests on the cell
					// getStepsCount chose.
					if (mode == 2 && ++time_index >= times.length) {
						times = null;
						mode = 0;
						
						if (listener != null) {
							listener.stopped();
						}
					}
				}
			}
		}
		
		@Override
		public Actor hit(float x, float y, boolean touchable) {
			// Returning null keeps the wheel and its cells from taking touch input.
			return null;
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			
			// Each cell is one ninth of the width and one sixth of the height: about 113.8 by 86
			// at 1024 by 516.
			float sw = width/9.0f;
			float sh = height/6.0f;
			
			for (int i=0; i<symbols.length; i++) {
				symbols[i].setBounds(x_index[i]*sw, y_index[i]*sh, sw, sh);
			}
		}
		
		public void start() {
			mode = 1;
			time = 0;
		}
		
		public void stop(SymbolType type) {
			int count = getStepsCount(type);
			times = fillArray(count);
			time_index = 0;
			
			mode = 2;
		}
		
		public void setListener(MachineListener l) {
			listener = l;
		}
		
		private int getStepsCount(SymbolType type) {
			// Prefers a match at least STOP_STEPS cells ahead in the current lap. Otherwise it
			// counts to the first match from cell 0 in the next lap. For example, at index 0 with
			// the only match at cell 2, the first loop misses and the result is 26 − 0 + 2 = 28
			// steps.
			for (int i=index+STOP_STEPS; i<symbol_types.length; i++) {
				if (symbol_types[i] == type) {
					return i-index;
				}
			}
			
			for (int i=0; i<symbol_types.length; i++) {
				if (symbol_types[i] == type) {
					return symbol_types.length-index+i;
				}
			}
			
			return 0;
		}
		
		private float[] fillArray(int length) {
			// For example, a length of 7 gives 0.08, 0.08, 0.08, 0.16, 0.24, 0.32, 0.40 seconds;
			// the final 0.40 is added after the last step and is never waited on.
			float[] array = new float[length];
			for (int i=0; i<length; i++) {
				array[i] = FruitWheel.TIME;
			}
			
			// the last steps slow down gradually
			for (int i=array.length-1, j=STOP_STEPS; i>=0 && j>0; i--, j--) {
				array[i] = j * FruitWheel.TIME;
			}
			
			return array;
		}
	}
	
	private static class WheelSymbol extends Actor {
		
		private final TextureRegion background;
		private final TextureRegion highlight;
		private final TextureRegion symbol;
		private boolean highlighted;
		
		private WheelSymbol(TextureAtlas atlas, SymbolType symbol) {
			super();
			
			background = atlas.findRegion("symbol_frame_off");
			highlight = atlas.findRegion("symbol_frame_on");
			// ERROR cells draw a language-specific exit image looked up through Connection; every
			// other type uses "symbol_" plus its lowercase name.
			if (symbol == SymbolType.ERROR) {
				this.symbol = atlas.findRegion(Connection.getTextureLanguage("symbol_exit"));
			}
			else {
				this.symbol = atlas.findRegion("symbol_" + symbol.toLowerString());
			}
			
			highlighted = false;
		}
		
		public static WheelSymbol newInstance(TextureAtlas atlas, SymbolType symbol) {
			WheelSymbol instance = new WheelSymbol(atlas, symbol);
			return instance;
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			float x = super.getX(), y = super.getY(),
				w = super.getWidth(), h = super.getHeight();
			
			batch.draw(background, x, y, w, h);
			if (highlighted) {
				// The highlight is drawn between the cell background and the symbol, so the symbol
				// stays on top.
				batch.draw(highlight, x, y, w, h);
			}
			batch.draw(symbol, x, y, w, h);
		}
		
		public void setHightlighted(boolean h) {
			highlighted = h;
		}
	}
	
	private static class AwardFrame extends Group implements Resizable {
		
		private final DrawableActor background;
		private final PixelLabel title;
		private final TextureLabel award;
		
		private AwardFrame(TextureAtlas atlas) {
			super();
			
			background = DrawableActor.newInstance(atlas.findRegion("award_frame"));
			super.addActor(background);
			
			title = PixelLabel.newInstance("", "arialbd.ttf", 16, Color.valueOf("F8F745FF"), 8);
			super.addActor(title);
			
			// The label is created showing 100 until setNumber or changeNumber replaces the value.
			award = TextureLabel.newInstance(atlas, "digit");
			award.setSound( Connection.getManager().get("sound/is_bonus_award.ogg", Sound.class));
			award.setDigitSize(16, 22, 0);
			award.setAlignment(16);
			award.setValue(100);
			super.addActor(award);
		}
		
		public static AwardFrame newInstance(TextureAtlas atlas) {
			AwardFrame instance = new AwardFrame(atlas);
			return instance;
		}
		
		@Override
		public void resize(int width, int height) {
			title.resize(width, height);
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			
			background.setBounds(0, 0, width, height);
			title.setBounds(width*0.04f, 0, width, height);
			// The title is shifted right by 4% of the width and the number stops at 96%, leaving
			// margins inside the frame image.
			award.setBounds(0, 0, width*0.96f, height);
		}
		
		public void setText(String text) {
			title.setText(text);
		}
		
		public int getNumber() {
			return award.getValue();
		}
		
		public void setNumber(int number) {
			award.setValue(number);
		}
		
		public void changeNumber(int number, float time) {
			// Unlike Machine.changeAward, this passes true as the third argument to changeValue.
			award.changeValue(number, time, true);
		}
	}
	
	private static class GameStar extends Group implements Resizable {
		
		private final DrawableActor background;
		private final PixelLabel number;
		
		private GameStar(TextureAtlas atlas) {
			super();
			
			background = DrawableActor.newInstance(atlas.findRegion("star"));
			super.addActor(background);
			
			number = PixelLabel.newInstance("", "arialbd.ttf", 40, Color.YELLOW, 1);
			super.addActor(number);
		}
		
		public static GameStar newInstance(TextureAtlas atlas) {
			GameStar instance = new GameStar(atlas);
			return instance;
		}
		
		@Override
		public void resize(int width, int height) {
			number.resize(width, height);
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			
			background.setBounds(0, 0, width, height);
			// The number's area is 92% of the star's height, measured from its bottom edge.
			number.setBounds(0, 0, width, height * 0.92f);
		}
		
		public void setValue(int value) {
			number.setText(String.valueOf(value));
		}
	}
	
	/**
	 * Both Machine and FruitWheel report through this interface; FruitWheel never calls
	 * awardTaken.
	 */
	protected static interface MachineListener {
		
		public abstract void stopped();
		public abstract void awardTaken(int index);
	}
	
	/**
	 * Carries the reel index into each award label's end-of-count callback.
	 */
	private static abstract class LabelListener implements Numeric.NumericListener {
		
		protected final int index;
		
		public LabelListener(int index) {
			this.index = index;
		}
	}
	
	/**
	 * Callback for the owner of this group; over is called once counting ends and the final pause
	 * has passed.
	 */
	public interface FruitBonusListener {
		public abstract void stopped();
		public abstract void over();
	}
}
