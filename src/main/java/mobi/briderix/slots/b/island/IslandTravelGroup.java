/*
 * Runs the on-screen side of an island bonus round: a row of five fins with arrows, a swimmer,
 * shark or dolphin reveals, per-pick prize boards, an award board and a growing island. A pick
 * flows from a fin or arrow click to IslandTravelListener.clicked, then goToFin and swimToFin from
 * outside. The ManAnimation callbacks then swap the waves and start a shark or dolphin
 * PrizeAnimation, whose end callback fills the next prize board and reports done. takeAward then
 * drives a timed state machine in act that drains the boards into the user's money or into the
 * award board.
 */
package mobi.briderix.slots.b.island;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.AnimationActor;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.Numeric;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class IslandTravelGroup extends Group implements Resizable {

	/**
	 * Size of every per-pick array; the same index ties a fin to its arrow, shark, dolphin and
	 * screen column.
	 */
	public static final int FISH_COUNT = 5;
	/**
	 * Seconds each frame is shown, shared by every frame-stepped animation in this group.
	 */
	public static final float ANIM_DURATION = 0.15f;
	
	//
	//--------------------------------------------------------------------------------------------------
	//  FIN
	//--------------------------------------------------------------------------------------------------
	//
	
	public static class Fin extends Group {
		
		public interface FinListener {
			public void clicked(Fin fin);	
		}
		
		private FinListener listener;
		/**
		 * Set once a fin has been picked or restored as already played; click handlers and
		 * showArrows use it to skip that column.
		 */
		private boolean opened;
		
		/**
		 * Fins with to_left set start at frame 10 of the "fin" sequence rather than 0, so
		 * neighbouring fins are out of step; clicks are forwarded to the listener with this fin.
		 */
		public Fin(TextureAtlas atlas, boolean to_left, int fin_index) {
			regions = atlas.findRegions("fin");
			time = 0.0f;
			duration = ANIM_DURATION;
			index = to_left ? 10 : 0;
			this.fin_index = fin_index;
			addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if (listener != null) {
						listener.clicked(Fin.this);
					}
				}
			});
		}
		
		public static Fin newInstance(TextureAtlas atlas, boolean to_left, int fin_index) {
			Fin instance = new Fin(atlas, to_left, fin_index);
			return instance;
		}
		
		/**
		 * Loops the fin frames forever; whole periods are dropped but the frame advances by one
		 * per call, e.g. time 0.35 with duration 0.15 gives c = 2, time 0.05 and index + 1.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);
			time += delta;
			if (time >= duration) {
				float c = MathUtils.floor(time / duration);
				time -= duration * c;
				++index;
				if (index >= regions.size) {
					index %= regions.size;
				}
			}
		}

		/**
		 * Draws the current frame stretched to the fin's bounds, without its scale or rotation.
		 */
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			float x = getX();
			float y = getY();
			float w = getWidth();
			float h = getHeight();
			batch.draw(regions.get(index), x, y, w, h);
		}
		
		public int getFinIndex() {
			return fin_index;
		}
		
		public void setListener(FinListener listener) {
			this.listener = listener;
		}
		
		public boolean isOpened() {
			return opened;
		}
		
		public void setOpened(boolean opened) {
			this.opened = opened;
		}
		
		private Array<TextureAtlas.AtlasRegion> regions;
		private float time;
		private float duration;
		private int index;
		private int fin_index;
		
	}
	
	//
	//--------------------------------------------------------------------------------------------------
	//  PRIZE BOARD
	//--------------------------------------------------------------------------------------------------
	//
	
	private static class PrizeBoard extends Group {
		
		/**
		 * Starts with only the background and icon shown; the last board of the row gets a
		 * different icon, and the value stays hidden until setValue.
		 */
		private PrizeBoard(TextureAtlas atlas, boolean last) {
			background = DrawableActor.newInstance(atlas.findRegion("board_bg1"));
			icon =  DrawableActor.newInstance(atlas.findRegion(last ? "board_icon2" : "board_icon1"));
			checked =  DrawableActor.newInstance(atlas.findRegion("board_icon3"));
			checked.setVisible(false);
			value = TextureLabel.newInstance(atlas, "board_digit_white");
			// align right
			value.setAlignment(16);
			value.setVisible(false);
			payd = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_payd")));
			payd.setVisible(false);
			// When the label's over callback fires, the number is replaced by the check mark and
			// the localized payd image.
			value.setListener(new Numeric.NumericListener(){
				@Override
				public void over() {
					value.setVisible(false);
					checked.setVisible(true);
					payd.setVisible(true);
				}
			});
			addActor(background);
			addActor(icon);
			addActor(checked);
			addActor(value);
			addActor(payd);
		}
		
		public static PrizeBoard newInstance(TextureAtlas atlas, boolean last) {
			PrizeBoard instance = new PrizeBoard(atlas, last);
			return instance;
		}
		
		public void changeValue(int new_value, float time, boolean sound) {
			this.value.changeValue(new_value, time, sound);
		}
		
		/**
		 * Lays out every child as fractions of the board size, so the board can be resized freely;
		 * for a 202 by 39 board the value area starts at about x 54.1.
		 */
		@Override
		protected void sizeChanged() {
			super.sizeChanged();
			float width = getWidth();
			float height = getHeight();
			background.setBounds(0.0f, 0.0f, width, height);
			icon.setBounds(width * 0.040f, height * 0.125f, width * 0.164f, height * 0.875f);
			checked.setBounds(width * 0.040f, height * 0.125f, width * 0.164f, height * 0.875f);
			value.setBounds(width * 0.268f, height * 0.208f, width * 0.672f, height * 0.521f);
			value.setDigitSize(width * 0.076f, height * 0.521f, 0.0f);
			payd.setBounds(width * 0.368f, height * 0.188f, width * 0.484f, height * 0.542f);
		}

		/**
		 * Shows the label because it is created hidden.
		 */
		public void setValue(int value) {
			this.value.setValue(value);
			this.value.setVisible(true);
		}

		public int getValue() {
			return this.value.getValue();
		}
		
		private DrawableActor background;
		private DrawableActor icon;
		private DrawableActor checked;
		private TextureLabel value;
		private DrawableActor payd;
		
	}
	
	//
	//--------------------------------------------------------------------------------------------------
	//  ARROW
	//--------------------------------------------------------------------------------------------------
	//
	
	public static class Arrow extends AnimationActor {
		
		public interface ArrowListener {
			public void clicked(Arrow arrow);
		}
		
		/**
		 * Frame-looped arrow over one column; arrow_index is the column it picks, passed back
		 * through the click listener.
		 */
		private Arrow(TextureAtlas atlas, int arrow_index) {
			super(ANIM_DURATION, atlas.findRegions("arrow"));
			this.arrow_index = arrow_index;
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if (listener != null) {
						listener.clicked(Arrow.this);
					}
				}
			});
		}
		
		public static Arrow newInstance(TextureAtlas atlas, int arrow_index) {
			return new Arrow(atlas, arrow_index);
		}
		
		public void setListener(ArrowListener listener) {
			this.listener = listener;
		}
		
		public int getArrowIndex() {
			return arrow_index;
		}
		
		private ArrowListener listener;
		private int arrow_index;
		
	}
	
	//
	//--------------------------------------------------------------------------------------------------
	//  ISLAND
	//--------------------------------------------------------------------------------------------------
	//
	
	public static class Island extends Actor {
		
		private Island(TextureAtlas atlas) {
			region = atlas.findRegion("island");
		}
		
		public static Island newInstance(TextureAtlas atlas) {
			return new Island(atlas);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), 
					   getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
		
		/**
		 * Pivot at half the width and 0.288 of the height, so setScale grows the island around
		 * that point instead of its corner.
		 */
		@Override
		protected void sizeChanged() {
			super.sizeChanged();
			setOriginX(getWidth() * 0.5f);
			setOriginY(getHeight() * 0.288f);
		}
		
		private TextureRegion region;
		
	}
	
	//
	//--------------------------------------------------------------------------------------------------
	//  PRIZE ANIMATION
	//--------------------------------------------------------------------------------------------------
	//
	
	public static class PrizeAnimation extends Actor {
		
		public interface PrizeAnimationListener {
			public void begin(PrizeAnimation actor);
			public void end(PrizeAnimation actor);
		}
		
		/**
		 * Starts stopped on frame 0, so it shows a still first frame until play is called.
		 */
		public PrizeAnimation(TextureAtlas atlas, String name) {
			regions = atlas.findRegions(name);
			duration = ANIM_DURATION;
			time = 0.0f;
			index = 0;
			stopped = true;
		}
		
		public static PrizeAnimation newInstance(TextureAtlas atlas, String name) {
			PrizeAnimation instance = new PrizeAnimation(atlas, name);
			return instance;
		}
		
		/**
		 * Plays once: when the frame index runs past the end it is clamped to the last frame,
		 * playback stops and end is fired exactly once.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);
			if (!stopped) {
				time += delta;
				if (time >= duration) {
					float c = MathUtils.floor(time / duration);
					time -= duration * c;
					++index;
					if (index >= regions.size) {
						index = regions.size - 1;
						stopped = true;
						if (listener != null) {
							listener.end(this);
						}
					}
				}
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			float x = getX();
			float y = getY();
			float w = getWidth();
			float h = getHeight();
			batch.draw(regions.get(index), x, y, w, h);
		}
		
		/**
		 * Restarts from frame 0 and fires begin before the first act.
		 */
		public void play() {
			index = 0;
			time = 0.0f;
			stopped = false;
			if (listener != null) {
				listener.begin(this);
			}
		}
		
		public void setListener(PrizeAnimationListener listener) {
			this.listener = listener;
		}
		
		private PrizeAnimationListener listener;
		private Array<TextureAtlas.AtlasRegion> regions;
		private float duration;
		private float time;
		private int index;
		private boolean stopped;
		
	}
	
	//
	//--------------------------------------------------------------------------------------------------
	//  MAN ANIMATION
	//--------------------------------------------------------------------------------------------------
	//
	
	public static class ManAnimation extends Actor {
		
		public interface ManAnimationListener {
			public void swimStart();
			public void swimEnd();
			public void swimToIslandComlete();
		}
		
		/**
		 * Number of frame sets loaded, named man_00 to man_07.
		 */
		public static final int ANIMS_COUNT = 8;
		/**
		 * Marker event that draws from frame set 5 instead of indexing frames by event.
		 */
		public static final int E_SWIM_TO_ISLAND = -1;
		
		/**
		 * Random pool for idle events; event 1 fills three of five slots, so it is picked about
		 * 60% of the time.
		 */
		public static final int[] USUAL_EVENTS = {0, 1, 1, 1, 2};
		
		/**
		 * Copies each named region sequence into a plain array, one row per event number.
		 */
		public ManAnimation(TextureAtlas atlas) {
			for (int i = 0; i < ANIMS_COUNT; ++i) {
				Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("man_0".concat(String.valueOf(i)));
				frames[i] = new TextureRegion[regions.size];
				for (int j = 0; j < regions.size; ++j) {
					frames[i][j] = regions.get(j);
				}
			}
		}
		
		public static ManAnimation newInstance(TextureAtlas atlas) {
			return new ManAnimation(atlas);
		}
		
		/**
		 * Advances one frame per elapsed ANIM_DURATION and decides what happens when a frame set
		 * runs out, depending on the current event.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);
			time += delta;
			if (time >= ANIM_DURATION) {
				float c = MathUtils.floor(time / ANIM_DURATION);
				time -= ANIM_DURATION * c;
				++index;
				// The swim-to-island loop replays set 5 from frame 12 until the move action hides
				// the actor.
				if (event == E_SWIM_TO_ISLAND) {
					if (index >= frames[5].length) {
						index = 12;
					}
				} else {
					// The first pass of the swim reaches frame 11 only once, because later passes
					// restart at 12, so swimStart fires once per showSwim.
					if ((event == 5) && (index == 11)) {
						if (listener != null) {
							listener.swimStart();
						}
					}
					if (index >= frames[event].length) {
						// With cycle 3 from showSwim, set 5 plays from 0, then twice from 12; the
						// third end picks an idle event and then calls swimEnd, which normally
						// replaces it with showSmile or showFury.
						if (event == 5) {
							--cycle;
							if (cycle == 0) {
								generateEvent();
								if (listener != null) {
									listener.swimEnd();
								}
							} else {
								index = 12;
							}
						} else if ((event == 3) || (event == 4)) {
							index = frames[event].length - 1;
						} else {
							generateEvent();
						}
					}
				}
			}
		}
		
		/**
		 * Draws with origin, scale and rotation so the scale action in showSwimToIsland takes
		 * effect.
		 */
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			TextureRegion region;
			if (event == E_SWIM_TO_ISLAND) {
				region = frames[5][index];
			} else {
				region = frames[event][index];
			}
			batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), 
					   getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
		
		/**
		 * next_event starts at 0, so the first call selects event 0 and sets next_event to -1;
		 * every later call takes a random event from USUAL_EVENTS.
		 */
		public void generateEvent() {
			index = 0;
			if (next_event != E_SWIM_TO_ISLAND) {
				event = next_event;
				next_event = -1;
			} else {
				event = USUAL_EVENTS[MathUtils.random(USUAL_EVENTS.length - 1)];
			}
		}
		
		public void showSmile() {
			event = 4;
			index = 0;
		}
		
		public void showFury() {
			event = 3;
			index = 0;
		}
		
		/**
		 * cycle sets how many times the swim frames play before swimEnd; see act.
		 */
		public void showSwim() {
			event = 5;
			index = 0;
			cycle = 3;
		}
		
		/**
		 * Jumps to the start spot, rises to y 320 while shrinking to 0.1 over two seconds, then
		 * hides and notifies the listener.
		 */
		public void showSwimToIsland() {
			event = E_SWIM_TO_ISLAND;
			index = 12;
			int duration = 2;
			addAction(Actions.sequence(
				Actions.moveTo(412.0f, 0.0f),
				Actions.parallel(
					Actions.moveTo(412.0f, 320.0f, duration),
					Actions.scaleTo(0.1f, 0.1f, duration)
				),
				Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.swimToIslandComlete();
						}
					}
				})
			));
		}
		
		/**
		 * Bottom-centre origin makes the shrink in showSwimToIsland close toward the feet.
		 */
		@Override
		protected void sizeChanged() {
			super.sizeChanged();
			setOrigin(getWidth() * 0.5f, 0.0f);
		}
		
		public void setListener(ManAnimationListener listener) {
			this.listener = listener;
		}
		
		private TextureRegion[][] frames = new TextureRegion[ANIMS_COUNT][];
		private float time;
		private int event;
		private int next_event;
		private int index;
		/**
		 * Remaining passes of the swim frames; only read while event is 5.
		 */
		private int cycle;
		private ManAnimationListener listener;
		
	}
	
	//
	//--------------------------------------------------------------------------------------------------
	//  AWARD BOARD
	//--------------------------------------------------------------------------------------------------
	//
	
	public static class AwardBoard extends Group {
		
		private AwardBoard(TextureAtlas atlas) {
			background = DrawableActor.newInstance(atlas.findRegion("board_bg2"));
			award =  DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_win")));
			value = TextureLabel.newInstance(atlas, "board_digit_yellow");
			value.setSound(Connection.getManager().get("sound/is_bonus_award.ogg", Sound.class));
			// align right
			value.setAlignment(16);
			addActor(background);
			addActor(award);
			addActor(value);
		}
		
		public static AwardBoard newInstance(TextureAtlas atlas) {
			AwardBoard instance = new AwardBoard(atlas);
			return instance;
		}
		
		public void changeValue(int new_value, float time, boolean sound) {
			this.value.changeValue(new_value, time, sound);
		}
		
		@Override
		protected void sizeChanged() {
			super.sizeChanged();
			float width = getWidth();
			float height = getHeight();
			background.setBounds(0.0f, 0.0f, width, height);
			award.setBounds(width * 0.080f, height * 0.211f, width * 0.347f, height * 0.544f);
			value.setBounds(width * 0.493f, height * 0.281f, width * 0.452f, height * 0.439f);
			value.setDigitSize(width * 0.052f, height * 0.439f, 0.0f);
		}

		public void setValue(int value) {
			this.value.setValue(value);
		}

		public int getValue() {
			return this.value.getValue();
		}
		
		private DrawableActor background;
		private DrawableActor award;
		private TextureLabel value;
		
	}
	
	//
	//--------------------------------------------------------------------------------------------------
	//  ISLAND TRAVEL GROUP
	//--------------------------------------------------------------------------------------------------
	//
	
	public interface IslandTravelListener {
		/**
		 * Receives the column of a fin or arrow that is not opened yet; the caller is expected to
		 * answer with goToFin and swimToFin.
		 */
		public void clicked(int index);
		public void done();
		public void awardTaken();
	}
	
	/**
	 * Ignores clicks on opened fins, so each column can be chosen once.
	 */
	private final Fin.FinListener fin_listener = new Fin.FinListener(){
		@Override
		public void clicked(Fin fin) {
			if (!fin.isOpened() && (IslandTravelGroup.this.listener != null)) {
				IslandTravelGroup.this.listener.clicked(fin.getFinIndex());
			}
		}
	};
	
	/**
	 * Checks the fin of the arrow's column, so an arrow cannot re-pick a column already played.
	 */
	private final Arrow.ArrowListener arrow_listener = new Arrow.ArrowListener(){
		@Override
		public void clicked(Arrow arrow) {
			if (!fins[arrow.getArrowIndex()].isOpened() && (IslandTravelGroup.this.listener != null)) {
				IslandTravelGroup.this.listener.clicked(arrow.getArrowIndex());
			}
		}
	};
	
	/**
	 * Reacts to the swim: swaps standby and moving waves, then at the end hides the picked fin and
	 * starts the dolphin on a win or the shark on a loss.
	 */
	private final ManAnimation.ManAnimationListener man_listener = new ManAnimation.ManAnimationListener(){
		@Override
		public void swimStart() {
			waves_standby.setVisible(false);
			waves_moving.setVisible(true);
		}
		@Override
		public void swimEnd() {
			waves_standby.setVisible(true);
			waves_moving.setVisible(false);
			fins[index].setVisible(false);
			if (award > 0) {
				man.showSmile();
                dolphins[index].setVisible(true);
                dolphins[index].play();
                if (sound_win != null && Connection.getInstance().isSoundOn()) {
                	sound_win.play();
                }
                // board_index still points at the board to be filled, because prize_listener
                // advances it only after the dolphin ends, so the island grows one step ahead;
                // e.g. index 1 gives scale 0.64.
                setIslandScale(board_index + 1);
			} else {
				man.showFury();
				sharks[index].setVisible(true);
				sharks[index].play();
				if (sound_loss != null && Connection.getInstance().isSoundOn()) {
					sound_loss.play();
                }
			}
		}
		@Override
		public void swimToIslandComlete() {
		}
	};
	
	/**
	 * Shared by every shark and dolphin; end finishes the pick started by goToFin.
	 */
	private final PrizeAnimation.PrizeAnimationListener prize_listener = new PrizeAnimation.PrizeAnimationListener(){
		@Override 
		public void begin(PrizeAnimation actor) {
		}
		@Override 
		public void end(PrizeAnimation actor) {
			// Only a win restores the arrows, hides the dolphin, writes the award into the next
			// board and, outside the super game, lets the swimmer go idle; after a loss the shark
			// and the held fury frame stay.
			if (award > 0) {
				showArrows();
				actor.setVisible(false);
				prize_boards[board_index].setValue(award);
				++board_index;
				if (!parent.isSuperGame()) {
					man.generateEvent();
				}
			}
			if (listener != null) {
				listener.done();
			}
			// Clears the pick so a later end callback without a new swimToFin awards nothing.
			award = 0;
			index = -1;
		}
	};
	
	private IslandTravel parent;
	private Sound sound_click;
	private Sound sound_win;
	private Sound sound_loss;
	private DrawableActor background;
	private Island island;
	private AnimationActor waves_standby;
	private AnimationActor waves_moving;
	private AwardBoard award_board;
	private PrizeBoard[] prize_boards;
	private Fin[] fins;
	private Arrow[] arrows;
	private PrizeAnimation[] sharks;
	private PrizeAnimation[] dolphins;
	private ManAnimation man;
	private IslandTravelListener listener;
	
	/**
	 * Next free prize board, which is also how many wins have been shown; it drives the island
	 * scale.
	 */
	private int board_index;
	/**
	 * Column of the current pick, or -1 when none is in progress.
	 */
	private int index;
	private int award;
	/**
	 * 0 idle, 1 pay the award board into money, 2 pay prize boards into money one by one, 3
	 * collect prize boards into the award board.
	 */
	private int award_state;
	private float award_time;
	/**
	 * Running money total that each payout step adds to before asking the parent to animate the
	 * change.
	 */
	private int target_money;
	
	/**
	 * Loads the sounds and builds all children; setListener calls tie every fin, arrow, shark and
	 * dolphin to the shared group listeners.
	 */
	private IslandTravelGroup(IslandTravel parent, Texture background, TextureAtlas atlas) {
		this.parent = parent;
		sound_click = Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);
		sound_win = Connection.getManager().get("sound/island_b_win.ogg", Sound.class);
		sound_loss = Connection.getManager().get("sound/island_b_loss.ogg", Sound.class);
		this.background = DrawableActor.newInstance(background);
		island = Island.newInstance(atlas);
		waves_standby = AnimationActor.newInstance(ANIM_DURATION, atlas.findRegions("waves_standby"));
		waves_moving = AnimationActor.newInstance(ANIM_DURATION, atlas.findRegions("waves_moving"));
		waves_moving.setVisible(false);
		award_board = AwardBoard.newInstance(atlas);
		prize_boards = new PrizeBoard[FISH_COUNT];
		fins = new Fin[FISH_COUNT];
		arrows = new Arrow[FISH_COUNT];
		sharks = new PrizeAnimation[FISH_COUNT];
		dolphins = new PrizeAnimation[FISH_COUNT];
		for (int i = 0; i < FISH_COUNT; ++i) {
			prize_boards[i] = PrizeBoard.newInstance(atlas, i == FISH_COUNT - 1);
			fins[i] = Fin.newInstance(atlas, i % 2 == 0, i);
			arrows[i] = Arrow.newInstance(atlas, i);
			sharks[i] = PrizeAnimation.newInstance(atlas, "shark");
			sharks[i].setVisible(false);
			dolphins[i] = PrizeAnimation.newInstance(atlas, "dolphin");
			dolphins[i].setVisible(false);
			fins[i].setListener(fin_listener);
			arrows[i].setListener(arrow_listener);
			sharks[i].setListener(prize_listener);
			dolphins[i].setListener(prize_listener);
		}
		man = ManAnimation.newInstance(atlas);
		man.setListener(man_listener);
		// Later actors draw on top in scene2d, so the swimmer is added last and ends up above fins
		// and reveals.
		addActor(this.background);
		addActor(island);
		addActor(waves_standby);
		addActor(waves_moving);
		addActor(award_board);
		for (int i = 0; i < FISH_COUNT; ++i) {
			addActor(prize_boards[i]);
			addActor(fins[i]);
			addActor(arrows[i]);
			addActor(sharks[i]);
			addActor(dolphins[i]);
		}
		addActor(man);
		board_index = 0;
		index = -1;
		award = 0;
		award_state = 0;
		award_time = 0.0f;
		target_money = 0;
	}
	
	/**
	 * Lays the group out in a fixed 1024 by 516 space; fin i sits at 2 + 204 i, so fin 2 starts at
	 * x 410 and the reveals of column 2 at 421.6.
	 */
	public static IslandTravelGroup newInstance(IslandTravel parent, Texture background, TextureAtlas atlas) {
		IslandTravelGroup instance = new IslandTravelGroup(parent, background, atlas);
		instance.setBounds(0.0f, 0.0f, 1024.0f, 516.0f);
		instance.waves_standby.setBounds(0.0f, 0.0f, 1024.0f, 271.0f);
		instance.waves_moving.setBounds(0.0f, 0.0f, 1024.0f, 271.0f);
		instance.island.setBounds(312.0f, 270.0f, 350.0f, 190.0f);
		for (int i = 0; i < FISH_COUNT; ++i) {
			instance.prize_boards[i].setBounds(6.0f + i * 202.0f, 475.0f, 202.0f, 39.0f);
			instance.fins[i].setBounds(2.0f + i * 204.0f, 250.0f, 204.0f, 69.0f);
			instance.arrows[i].setBounds(62.4f + i * 204.8f, 170.0f, 80.0f, 80.0f);
			instance.sharks[i].setBounds(12.4f + i * 204.8f, 170.0f, 180.0f, 166.0f);
			instance.dolphins[i].setBounds(12.4f + i * 204.8f, 170.0f, 180.0f, 166.0f);
		}
		instance.award_board.setBounds(6.0f, 431.0f, 261.0f, 41.0f);
		instance.man.setBounds(412.0f, 0.0f, 200.0f, 168.0f);
		return instance;
	}
	
	/**
	 * While a payout runs, one step happens per second of elapsed time; children then act
	 * normally.
	 */
	@Override
	public void act(float delta) {
		if (award_state > 0) {
			award_time += delta;
			if (award_time >= 1.0f) {
				award_time = 0.0f;
				switch (award_state) {
					case 1:
						// Example: money 1000 and award board 300 give target 1300, then prize
						// boards 50 and 20 raise it to 1350 and 1370 on the next two ticks.
						target_money = Connection.getInstance().getMoney() + award_board.getValue();
						parent.changeUserMoney(target_money, 1, 0.6f);
						award_board.changeValue(0, 0.6f, false);
						award_state = 2;
						break;
					// Takes the first board still above zero per tick; when none is left the
					// payout stops and awardTaken is sent.
					case 2:
						{
							boolean found = false;
							for (int i = 0; i < prize_boards.length; ++i) {
								if (prize_boards[i].getValue() > 0) {
									target_money += prize_boards[i].getValue();
									parent.changeUserMoney(target_money, 1, 0.6f);
									prize_boards[i].changeValue(0, 0.6f, false);
									found = true;
									break;
								}
							}
							if (!found) {
								award_state = 0;
								if (listener != null) {
									listener.awardTaken();
								}
							}
						}
						break;
					// Same one-board-per-tick scan, but each value is added to the award board
					// with sound instead of to the money.
					case 3:
						{
							boolean found = false;
							for (int i = 0; i < prize_boards.length; ++i) {
								if (prize_boards[i].getValue() > 0) {
									award_board.changeValue(award_board.getValue() + prize_boards[i].getValue(), 0.6f, true);
									prize_boards[i].changeValue(0, 0.6f, false);
									found = true;
									break;
								}
							}
							if (!found) {
								award_state = 0;
								if (listener != null) {
									listener.awardTaken();
								}
							}
						}
						break;
				}
			}
		}
		super.act(delta);
	}
	
	@Override
	public void resize(int width, int height) {
	}
	
	/**
	 * Stretches the background with the group so it always fills it.
	 */
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		background.setBounds(0.0f, 0.0f, width, height);
	}
	
	private void hideArrows() {
		for (int i = 0; i < arrows.length; ++i) {
			arrows[i].setVisible(false);
		}
	}
	
	/**
	 * Skips columns already opened, so only unplayed picks regain their arrows.
	 */
	private void showArrows() {
		for (int i = 0; i < arrows.length; ++i) {
			if (!fins[i].isOpened()) {
				arrows[i].setVisible(true);
			}
		}
	}
	
	/**
	 * Hides all arrows for the whole swim and places the swimmer under the column; index 2 gives x
	 * 412, the start spot.
	 */
	public void goToFin(int index) {
		if (sound_click != null && Connection.getInstance().isSoundOn()) {
			sound_click.play();
		}
		this.index = index;
		hideArrows();
		man.setX(2.40f + index * 204.8f);
		fins[this.index].setOpened(true);
	}
	
	/**
	 * award above zero leads to the dolphin and a filled board when the swim ends; zero leads to
	 * the shark.
	 */
	public void swimToFin(int award) {
		this.award = award;
		man.showSwim();
	}
	
	/**
	 * true moves the prize boards into the award board and sends the swimmer to the island; false
	 * pays award board and prize boards into money.
	 */
	public void takeAward(boolean to_award) {
		award_state = to_award ? 3 : 1;
		if (to_award) {
			man.showSwimToIsland();
		}
	}
	
	/**
	 * Restores a saved round: a value of zero or more marks that column as played and hides it,
	 * and only positive values fill boards in order; e.g. {-1, 40, 0, 25, -1} gives boards 40 and
	 * 25, board_index 2 and island scale 0.64.
	 */
	public void setAwards(int[] awards) {
		int j = 0;
		for (int i = 0; (i < awards.length) && (j < prize_boards.length); ++i) {
			final int award = awards[i];
			if (award >= 0) {
				fins[i].setVisible(false);
				fins[i].setOpened(true);
				arrows[i].setVisible(false);
				if (award > 0) {
					prize_boards[j].setValue(award);
					++j;
				}
			}
		}
		board_index = j;
		setIslandScale(board_index);
	}
	
	public void setAward(int award) {
		award_board.setValue(award);
	}
	
	/**
	 * Linear growth from 0.40 at step 0 to 1.00 at step 5.
	 */
	public void setIslandScale(int step) {
		island.setScale(0.40f + 0.12f * step);
	}
	
	public void setListener(IslandTravelListener listener) {
		this.listener = listener;
	}
	
}
