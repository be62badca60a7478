/*
 * Builds the scene2d actors for a devil bonus screen. A barrel box plays an appearing animation;
 * once opened, it explodes and then shows either a prize item with an award label or a stop sign.
 * The other actors are a candle with a flickering flame, a looping drinking figure, sparkles that
 * fly toward a destination, and a devil that walks in, casts and moves its staff before standing
 * still. Each actor adds delta to a timer in act, steps a frame index when the timer passes that
 * frame's duration, and draws from the bounds cached in setBounds. The box and the devil report
 * progress through listeners from DevilBoxesGroup.
 */
package mobi.briderix.slots.b.devil;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.PixelLabel;

public class DevilAni {
	/**
	 * A barrel that goes APPEARING to STATIC on its own, and then EXPLODING to ITEM or FAIL after
	 * open. close puts it back to APPEARING. Nothing moves until isStarted is true.
	 */
	public static class DevilBox extends DefaultAnimation {

		/**
		 * Seconds per explosion frame. APPEARING_TIME is the same for appearing frames, and HEIGHT
		 * is the share of the actor height used for barrel and item drawings.
		 */
		private final float TIME = 0.1f;
		private final float APPEARING_TIME = 0.04f;
		private final float HEIGHT = 0.8f;
		
		public enum Mode {
			APPEARING,
			STATIC,
			ITEM,
			FAIL,
			EXPLODING;
		}
		
		/**
		 * Fractions of the width inside which a touch counts. For a width of 200, local x must be
		 * in [32, 152).
		 */
		private final float[] HIT_ZONE = {0.16f, 0.76f};
		private final float[] ITEM_SIZE = {0.70f, 0.70f};
		/**
		 * Scratch array that setBounds overwrites on every call. It is an instance field, so each
		 * box keeps its own.
		 */
		private final float[] LABEL_BOUNDS = {0f, 0f, 0f, 0f};
		
		private final TextureRegion[] items;
		private final TextureRegion barrel;
		private final TextureRegion label;
		private final TextureRegion[] explode;
		private final TextureRegion[] appearing;
		private final TextureRegion box_stop;
		
		private int index;
		private int award;
		
		private int frame;
		
		private float time;
		private Mode mode;
		
		/**
		 * Index into items, or -1 when the box holds no prize, which leads to FAIL.
		 */
		private int item;
		
		private DevilBoxesGroup.BoxListener listener;
		
		private PixelLabel award_label;
		
		public boolean isStarted = false;
		
		/**
		 * lang comes from the DefaultAnimation field initializer, which runs before this body, so
		 * it is set here. The explode and appearing frames are every atlas region sharing one
		 * name, in the order findRegions returns them.
		 */
		private DevilBox(TextureAtlas atlas, int index) {
			Array<TextureAtlas.AtlasRegion> arrTemp;
			
			items = Machine.loadTextures(atlas, "item", 5, 0);
			barrel = Machine.loadTextures(atlas, "barrel", 1, 0)[0];
			label = Machine.loadTextures(atlas, "label", 1, 0)[0];
			
			arrTemp = atlas.findRegions("barrel_a_000");
			explode = new TextureRegion[arrTemp.size];
			for (int i=0; i<arrTemp.size; i++) {
				explode[i] = (TextureRegion) arrTemp.get(i);
			}
			
			arrTemp = atlas.findRegions("barrel_a_001");
			appearing = new TextureRegion[arrTemp.size];
			for (int i=0; i<arrTemp.size; i++) {
				appearing[i] = (TextureRegion) arrTemp.get(i);
			}
			
			if (lang.equals("ru")) {
				box_stop = Machine.loadTextures(atlas, "stop_ru", 1, 0)[0];
			} else {
				box_stop = Machine.loadTextures(atlas, "stop_en", 1, 0)[0];
			}
			
			listener = null;
			
			this.index = index;
			award = 0;
			frame = 0;
			time = 0;
			mode = Mode.APPEARING;
			item = -1;
			
			award_label = PixelLabel.newInstance("", "arialbd.ttf", 24, new Color(1f, 1f, 0f, 1f), 1);
			award_label.setAlignment(1, 1);
		}
		
		/**
		 * close resets the fresh box to APPEARING and sets the label text to "0", because award is
		 * still 0.
		 */
		public static DevilBox newInstance(TextureAtlas atlas, int index) {
			DevilBox instance = new DevilBox(atlas, index);
			instance.close();
			return instance;
		}
		
		/**
		 * Only APPEARING and EXPLODING advance. The timer is reset to 0 rather than reduced, so at
		 * most one frame steps per call and leftover time is dropped. At 60 fps (about 0.0167 s
		 * per call), time first passes 0.04 on the third call, so each appearing frame lasts three
		 * ticks.
		 */
		@Override
		public void act(float delta) {
			if (!isStarted) {
				return;
			}
			
			switch (mode) {
			case APPEARING:
				time += delta;
				if (time > APPEARING_TIME) {
					frame++;
					if (frame >= appearing.length) {
						frame = 0;
						mode = Mode.STATIC;
						if (listener != null) {
							listener.animationOver(index);
						}
					}
					time = 0;
				}
				break;
					
			case EXPLODING:
				time += delta;
				if (time > TIME) {
					frame++;
					if (frame >= explode.length) {
						frame = 0;
						// The outcome chosen in open or openNow decides the resting mode.
						// Listeners get opened before animationOver.
						if (item >= 0) {
							mode = Mode.ITEM;
						} else {
							mode = Mode.FAIL;
						}
						if (listener != null) {
							listener.opened(index);
							listener.animationOver(index);
						}
					}
					time = 0;
				}
				break;
				
			default: break;
			}
		}
		
		/**
		 * The label is a separate actor, and only its visibility is set here, so it updates only
		 * when the box draws. FAIL leaves visibility as the previous mode set it.
		 */
		@Override
		public void draw(Batch batch, float parentAlpha) {
			float x = super.getX();
			float y = super.getY();
			float w = super.getWidth();
			float h = super.getHeight();
			
			switch (mode) {
			case APPEARING:
				batch.draw(appearing[frame], x, y, w, h*HEIGHT);
				award_label.setVisible(false);
				break;
				
			case STATIC:
				batch.draw(barrel, x, y, w, h*HEIGHT);
				award_label.setVisible(false);
				break;
				
			case EXPLODING:
				batch.draw(explode[frame], x, y, w, h*HEIGHT);
				award_label.setVisible(false);
				break;
				
			case ITEM:
				if (item >= 0) {
					// The item is centred horizontally at 70% width. With w = h = 100 it is drawn
					// at x+15, y+15, 70 wide and 56 tall (100*0.8*0.7), and the label under it is
					// 49 wide and 14 tall.
					batch.draw(items[item], x + (w - w*ITEM_SIZE[0])/2, y + (h - h*ITEM_SIZE[1])/2, w*ITEM_SIZE[0], h*HEIGHT*ITEM_SIZE[1]);
					batch.draw(label, x + (w - w*ITEM_SIZE[0]*0.7f)/2, y + (h - h*ITEM_SIZE[1])/2 + ITEM_SIZE[1]*0.1f, w*ITEM_SIZE[0]*0.7f, h*HEIGHT*ITEM_SIZE[1]*0.25f);
					award_label.setVisible(true);
				}
				break;
				
			case FAIL:
				batch.draw(box_stop, x + (w - w*ITEM_SIZE[0])/2, y + (h - h*ITEM_SIZE[1])/2, w*ITEM_SIZE[0], h*HEIGHT*ITEM_SIZE[1]);
				break;
				
			default: break;
			}
		}
		
		/**
		 * Narrows the parent hit test on x only. x is in the actor's local coordinates, so the
		 * zone scales with the width.
		 */
		@Override
		public Actor hit(float x, float y, boolean touchable) {
			if (super.hit(x, y, touchable) != null) {
				float w = super.getWidth();
				if (x >= HIT_ZONE[0]*w && x < HIT_ZONE[1]*w) {
					return this;
				}
			}
			
			return null;
		}
		
		/**
		 * The award label takes the box's parent coordinates. Bounds (100, 50, 200, 300) give the
		 * label (150, 70.4, 100, 90): the middle half of the width, 6.8% up, 30% tall.
		 */
		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			
			LABEL_BOUNDS[0] = x + width*0.25f;
			LABEL_BOUNDS[1] = y + height*0.068f;
			LABEL_BOUNDS[2] = width*0.5f;
			LABEL_BOUNDS[3] = height*0.3f;
			
			award_label.setBounds(LABEL_BOUNDS[0], LABEL_BOUNDS[1], LABEL_BOUNDS[2], LABEL_BOUNDS[3]);
		}
		
		/**
		 * Item indices outside 0..4 become -1, which gives FAIL after the explosion. The label
		 * text is set now but shown only in ITEM. The listener is called once act finishes the
		 * explosion frames.
		 */
		public void open(int item, int award) {
			this.award = award;
			award_label.setText(this.award + "");
			if (item <=4 && item >= 0) {
				this.item = item;
			} else {
				this.item = -1;
			}
			mode = Mode.EXPLODING;
			frame = 0;
			time = 0;
		}
		
		/**
		 * Jumps straight to the resting mode with no explosion and no listener calls. ITEM drawing
		 * does not use frame, which is why only FAIL resets it here.
		 */
		public void openNow(int item, int award) {
			this.award = award;
			
			award_label.setText(this.award + "");
			if (item <=4 && item >= 0) {
				this.item = item;
			} else {
				this.item = -1;
			}
			if (this.item >= 0) {
				mode = Mode.ITEM;
			} else {
				mode = Mode.FAIL;
				frame = 0;
			}
			time = 0;
		}
		
		/**
		 * The label text is set from the award being cleared, before it is zeroed. The label
		 * therefore keeps the previous award while the box replays its appearing animation.
		 */
		public void close() {
			award_label.setText(award + "");
			award = 0;
			item = -1;
			time = 0;
			frame = 0;
			mode = Mode.APPEARING;
		}
		
		public Mode getMode() {
			return mode;
		}
		
		/**
		 * Changes only the label text. The award field stays as open set it, and the time argument
		 * is not read.
		 */
		public void changeAward(int count, float time) {
			award_label.setText(count + "");
		}
		
		public int getAward() {
			return award;
		}
		
		public void setListener(DevilBoxesGroup.BoxListener listener) {
			this.listener = listener;
		}
		
		public PixelLabel getAwardLabel() {
			return award_label;
		}
		
		@Override
		public void resize(int w, int h) {
			award_label.resize(w, h);
		}
	}
	
	/**
	 * A candle with a flame frame that cycles while isStarted is true. The frame index wraps at
	 * the length of FLAME_ANIMATION_TIME (3), not at the number of flame textures loaded.
	 */
	public static class FlameAnim extends DefaultAnimation {
		private float flame_width = 0.6f;
		private float flame_height = 0.6f;
		
		private final float[] FLAME_ANIMATION_TIME = {0.2f, 0.2f, 0.2f};
		public boolean isStarted = false;
		public boolean isAlight = true;
		private boolean isFlipped = false;
		
		private int flame_frame = 0;
		private float flame_time = 0.0f;
		
		private final float[] bounds = new float[4];		 
		/**
		 * Taken from the shared asset manager when the actor is built, so the texture must already
		 * be loaded by then.
		 */
		private final Texture candle = Connection.getManager().get("devil/DevilCandle.png", Texture.class);
		private final TextureRegion[] flameAnimations;
		
		private FlameAnim(TextureAtlas atlas) {
			flameAnimations = Machine.loadTextures(atlas, "flame", 4, 0);
		}
		
		public static FlameAnim newInstance(TextureAtlas atlas) {
			FlameAnim instance = new FlameAnim(atlas);
			return instance;
		}
		
		@Override
		public void act(float delta) {
			if (isStarted) {
				flame_time += delta;
				if (flame_time >= FLAME_ANIMATION_TIME[flame_frame]) {
					flame_frame++;
					flame_time = 0.0f;
				}
				if (flame_frame >= FLAME_ANIMATION_TIME.length) {
					flame_frame = 0;
				}
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			// Flipping mirrors a sprite by drawing from its right edge with a negative width. With
			// bounds (0, 0, 100, 200), the flame sits at x=20, y=100, 60 by 120. Flipped, it
			// starts at x=80 with width -60 and covers the same 20..80 span.
			if (!isFlipped) {
				batch.draw(candle, bounds[0], bounds[1], bounds[2], bounds[3]);
				if (isAlight) {
					batch.draw(flameAnimations[flame_frame], ((bounds[0] + bounds[2]/2) - bounds[2]*flame_width/2), (bounds[1] + (bounds[3]*0.5f)), bounds[2]*flame_width, bounds[3]*flame_height);
				}
			} else {
				batch.draw(candle, bounds[0] + bounds[2], bounds[1], -bounds[2], bounds[3]);
				if (isAlight) {
					batch.draw(flameAnimations[flame_frame], ((bounds[0] + bounds[2]/2) + bounds[2]*flame_width/2), (bounds[1] + (bounds[3]*0.5f)), -bounds[2]*flame_width, bounds[3]*flame_height);
				}
			}
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			bounds[0] = x;
			bounds[1] = y;
			bounds[2] = width;
			bounds[3] = height;
			super.setBounds(x, y, width, height);
		}
		
		public void flip(boolean flip) {
			isFlipped = flip;
		}
		
		@Override
		public void resize(int w, int h) {
			
		}
	}
	
	/**
	 * Loops its six frames for as long as it acts, with no start flag. Each frame's hold time
	 * comes from DRINKMAN_ANIMATION_TIME.
	 */
	public static class DrinkmanAnim extends DefaultAnimation {
		private final int DRINKMAN = 0;
		
		/**
		 * Indexed by dm_frame, so it must have at least as many entries as the frames loaded from
		 * "drinkman_000".
		 */
		private static final float[] DRINKMAN_ANIMATION_TIME = {0.6f, 0.2f, 1.5f, 1.8f, 0.2f, 0.6f};
		private boolean isFlipped = false;
		
		private int dm_frame = 0;
		private float dm_time = 0.0f;
		
		private final float[] bounds = new float[4];		 
		private final TextureRegion[][] drinkman;
		
		private DrinkmanAnim(TextureAtlas atlas) {
			drinkman = new TextureRegion[][] {
					Machine.loadTextures(atlas, "drinkman_000", 6, 0)
			};
		}
		
		public static DrinkmanAnim newInstance(TextureAtlas atlas) {
			DrinkmanAnim instance = new DrinkmanAnim(atlas);
			return instance;
		}
		
		@Override
		public void act(float delta) {
			dm_time += delta;
			if (dm_time > DRINKMAN_ANIMATION_TIME[dm_frame]) {
				dm_frame++;
				if (dm_frame >= drinkman[DRINKMAN].length) {
					dm_frame = 0;
				}
				dm_time = 0.0f;
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (isFlipped) {
				batch.draw(drinkman[DRINKMAN][dm_frame], bounds[0] + bounds[2], bounds[1], -bounds[2], bounds[3]);
			} else {
				batch.draw(drinkman[DRINKMAN][dm_frame], bounds[0], bounds[1], bounds[2], bounds[3]);
			}
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			bounds[0] = x;
			bounds[1] = y;
			bounds[2] = width;
			bounds[3] = height;
			super.setBounds(x, y, width, height);
		}
		
		public void flip(boolean flip) {
			isFlipped = flip;
		}
		
		@Override
		public void resize(int w, int h) {
			
		}
	}
	
	/**
	 * A sprite that travels from a start point toward moveTo while cycling four frames. Callers
	 * must set isVisible for it to draw and isStarted for it to move. It stops when it gets within
	 * one unit of the target or when the frame cycle wraps.
	 */
	public static class SparklesAnim extends DefaultAnimation {
		private Vector2 moveFrom = new Vector2(0.0f, 0.0f);
		private Vector2 moveTo = new Vector2(0.0f, 0.0f);
		private Vector2 velocity = new Vector2(0.0f, 0.0f);
		
		private final float[] SPARKLES_ANIMATION_TIME = {0.2f, 0.2f, 0.2f, 0.2f};
		public boolean isStarted = false;
		public boolean isVisible = false;
		private boolean isFlipped = false;
		
		private int sparkles_frame = 0;
		private float sparkles_time = 0.0f;
		
		private final float[] bounds = new float[4];		 
		private final TextureRegion[] sparklesAnimations;
		
		private SparklesAnim(TextureAtlas atlas) {
			sparklesAnimations = Machine.loadTextures(atlas, "sparkles", 4, 0);
		}
		
		public static SparklesAnim newInstance(TextureAtlas atlas) {
			SparklesAnim instance = new SparklesAnim(atlas);
			return instance;
		}
		
		@Override
		public void act(float delta) {
			if (isStarted) {
				sparkles_time += delta;
				
				// On arrival the position snaps back to the bounds origin, ready for another run.
				// Stopping at the frame wrap leaves moveFrom where the sprite ended.
				if ((Math.abs(moveFrom.x - moveTo.x) < 1) && (Math.abs(moveFrom.y - moveTo.y) < 1)) {
					isVisible = false;
					isStarted = false;
					moveFrom.x = bounds[0];
					moveFrom.y = bounds[1];
				} else {
					moveFrom.x += velocity.x*delta;
					moveFrom.y += velocity.y*delta;
				}
				
				if (sparkles_time >= SPARKLES_ANIMATION_TIME[sparkles_frame]) {
					sparkles_frame++;
					sparkles_time = 0.0f;
				}
				if (sparkles_frame >= SPARKLES_ANIMATION_TIME.length) {
					sparkles_frame = 0;
					isVisible = false;
					isStarted = false;
				}
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (isVisible) {
				if (!isFlipped) {
					batch.draw(sparklesAnimations[sparkles_frame], moveFrom.x, moveFrom.y, bounds[2], bounds[3]);
				} else {
					batch.draw(sparklesAnimations[sparkles_frame], moveFrom.x + bounds[2], moveFrom.y, -bounds[2], bounds[3]);
				}
			}
		}
		
		@Override
		public void setBounds(float x, float y, float width, float height) {
			bounds[0] = x;
			bounds[1] = y;
			bounds[2] = width;
			bounds[3] = height;
			// Sets the start to the bounds origin and recomputes velocity. Set the destination
			// again only if it also needs to change.
			setStartPosition(x, y);
			super.setBounds(x, y, width, height);
		}
		
		public void setStartPosition(float x, float y) {
			moveFrom.x = x;
			moveFrom.y = y;
			velocityCalc();
		}
		
		public void setDestinationPosition(float x, float y) {
			moveTo.x = x;
			moveTo.y = y;
			velocityCalc();
		}
		
		/**
		 * Uses twice the summed frame times as the travel time. From (0, 0) to (160, 80): 0.8 * 2
		 * = 1.6 s, so the velocity is (100, 50) per second. The frame cycle ends after about 0.8
		 * s, so a run that stops at the wrap covers about half the distance.
		 */
		private void velocityCalc() {
			float move_time = 0.0f;
			for (int i = 0; i < SPARKLES_ANIMATION_TIME.length; i++) {
				move_time += SPARKLES_ANIMATION_TIME[i];
			}
			move_time *= 2;
			velocity.x = (moveTo.x - moveFrom.x)/move_time;
			velocity.y = (moveTo.y - moveFrom.y)/move_time;
		}
		
		public void flip(boolean flip) {
			isFlipped = flip;
		}
		
		@Override
		public void resize(int w, int h) {
			
		}
	}
	
	/**
	 * Runs ENTERING to CAST to MOVE_STAFF to STATIC, calling listener.animationOver at each of the
	 * three transitions. While entering, it slides from the start position to the bounds origin.
	 */
	public static class DevilAnim extends DefaultAnimation {
		private DevilBoxesGroup.DevilAnimListener listener;
		
		/**
		 * These values index rows of devilAnimations, so their order must match the order of the
		 * rows built in the constructor.
		 */
		private final int DEVIL_STATIC = 0;
		private final int DEVIL_ENTERING = 1;
		private final int DEVIL_CAST = 2;
		private final int DEVIL_MOVE_STAFF = 3;
		
		private Vector2 moveFrom = new Vector2(0.0f, 0.0f);
		private Vector2 velocity = new Vector2(0.0f, 0.0f);
		private int current_state = 1;
		
		private final float[] DEVIL_ENTERING_ANIMATION_TIME = {0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f};
		private float moving_time = 0.0f;
		private final float[] DEVIL_CAST_ANIMATION_TIME = {0.2f, 0.2f, 0.2f, 0.2f};
		private final float[] DEVIL_MOVE_STAFF_TIME = {0.2f, 0.2f, 0.2f, 0.2f};
		
		public boolean isStarted = false;
		private boolean isFlipped = false;
		
		private int devil_frame = 0;
		private float devil_time = 0.0f;
		
		private final float[] bounds = new float[4];		 
		private final TextureRegion[][] devilAnimations;
		
		private DevilAnim(TextureAtlas atlas) {
			devilAnimations = new TextureRegion[][] {
					Machine.loadTextures(atlas, "devil", 1, 0),
					Machine.loadTextures(atlas, "devil_000", 7, 0),
					Machine.loadTextures(atlas, "devil_001", 4, 0),
					Machine.loadTextures(atlas, "devil_002", 4, 0)
			};
			current_state = 1;
			moving_time = 0.0f;
			// The slide lasts the first four of the seven entering frames: 0.8 s of a 1.4 s
			// animation. The velocity computed here is zero because bounds and start are still
			// zero; setBounds recomputes it.
			for (int i = 0; i < DEVIL_ENTERING_ANIMATION_TIME.length - 3; i++) {
				moving_time += DEVIL_ENTERING_ANIMATION_TIME[i];
			}
			velocity.x = (bounds[0] - moveFrom.x)/moving_time;
			velocity.y = (bounds[1] - moveFrom.y)/moving_time;
		}
		
		public static DevilAnim newInstance(TextureAtlas atlas) {
			DevilAnim instance = new DevilAnim(atlas);
			return instance;
		}
		
		@Override
		public void act(float delta) {
			if (isStarted) {
				devil_time += delta;
				
				switch (current_state) {
				case DEVIL_ENTERING:
					// Snaps to the bounds origin once within 5 units on both axes, which stops
					// overshoot.
					if ((Math.abs(moveFrom.x - bounds[0]) < 5) && (Math.abs(moveFrom.y - bounds[1]) < 5)) {
						moveFrom.x = bounds[0];
						moveFrom.y = bounds[1];
					} else {
						moveFrom.x += velocity.x*delta;
						moveFrom.y += velocity.y*delta;
					}
					
					if (devil_time > DEVIL_ENTERING_ANIMATION_TIME[devil_frame]) {
						devil_frame++;
						if (devil_frame >= devilAnimations[current_state].length) {
							devil_frame = 0;
							current_state = DEVIL_CAST;
							if (listener != null) {
								listener.animationOver();
							}
						}
						devil_time = 0.0f;
					}
					break;
					
				case DEVIL_CAST:
					if (devil_time > DEVIL_CAST_ANIMATION_TIME[devil_frame]) {
						devil_frame++;
						if (devil_frame >= devilAnimations[current_state].length) {
							devil_frame = 0;
							current_state = DEVIL_MOVE_STAFF;
							if (listener != null) {
								listener.animationOver();
							}
						}
						devil_time = 0.0f;
					}
					break;
					
				case DEVIL_MOVE_STAFF:
					if (devil_time > DEVIL_MOVE_STAFF_TIME[devil_frame]) {
						devil_frame++;
						if (devil_frame >= devilAnimations[current_state].length) {
							devil_frame = 0;
							current_state = DEVIL_STATIC;
							if (listener != null) {
								listener.animationOver();
							}
						}
						devil_time = 0.0f;
					}
					break;
					
				case DEVIL_STATIC:
					default:
					break;
				}
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			switch (current_state) {
			case DEVIL_ENTERING:
				// While entering, it draws at the moving position and ignores isFlipped.
				batch.draw(devilAnimations[current_state][devil_frame], moveFrom.x, moveFrom.y, bounds[2], bounds[3]);
				break;
				
			default:
				if (isFlipped) {
					batch.draw(devilAnimations[current_state][devil_frame], bounds[0] + bounds[2], bounds[1], -bounds[2], bounds[3]);
				} else {
					batch.draw(devilAnimations[current_state][devil_frame], bounds[0], bounds[1], bounds[2], bounds[3]);
				}
				break;
			}
		}
		
		/**
		 * Velocity is computed from the current moveFrom. Call setStartPosition before setBounds,
		 * because setStartPosition does not recompute it.
		 */
		@Override
		public void setBounds(float x, float y, float width, float height) {
			bounds[0] = x;
			bounds[1] = y;
			bounds[2] = width;
			bounds[3] = height;
			super.setBounds(x, y, width, height);
			velocity.x = (bounds[0] - moveFrom.x)/moving_time;
			velocity.y = (bounds[1] - moveFrom.y)/moving_time;
		}
		
		public void setStartPosition(float x, float y) {
			moveFrom.x = x;
			moveFrom.y = y;
		}
		
		public void flip(boolean flip) {
			isFlipped = flip;
		}
		
		public void setListener(DevilBoxesGroup.DevilAnimListener listener) {
			this.listener = listener;
		}
		
		/**
		 * Returns 0 static, 1 entering, 2 cast or 3 staff.
		 */
		public int getCurrentState() {
			return current_state;
		}
		
		@Override
		public void resize(int w, int h) {
			
		}
	}
	
	/**
	 * Base for these actors. lang is read from the connection locale once per instance. resize
	 * lets callers pass new screen sizes; only DevilBox forwards them, to its label.
	 */
	public static abstract class DefaultAnimation extends Actor {
		protected String lang = Connection.getLocale().getLanguage();
		public abstract void resize(int w, int h);
	}
}
