/*
 * Runs a bonus scene in which five clickable stoves sit under a randomly animated granny beside a
 * cat and an award label. A click on a closed stove is only reported through
 * KeksBoxesEventHandler.stoveOpen; stoves open when results come back through setAwards. Each
 * stove then plays its door animation, reveals smoke or an item, and reports back. When a stove
 * with a zero award finishes opening, act runs a timed payout: first the total award, then each
 * stove's label value, is moved into user money through the parent. The payout ends with
 * awardTaken.
 */
package mobi.briderix.slots.b.keks;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.NumberLabel;
import mobi.briderix.slots.ui.tools.Numeric;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class KeksBoxesGroup extends Group implements Resizable {

	/**
	 * Frame time in seconds, used by every stove animation and for each step of the granny.
	 */
	public static final float ANIMATION_DURATION = 0.15f;
	/**
	 * The constructor fills exactly five slots by hand, so changing this count also needs the
	 * constructor changed.
	 */
	public static final int STOVES_COUNT = 5;

	private final KeksBoxes parent;
	private final DrawableActor background;
	/**
	 * Shows the total award, which is counted down to zero in the first payout step.
	 */
	private LabelAward label_award;
	private MKeks.CatAnimation cat;
	private KeksBoxesEventHandler handler;
	/**
	 * Running money total passed to the parent. Payout step 1 sets it and step 2 adds each stove's
	 * label value to it.
	 */
	private int target_money;
	/**
	 * Payout state: 0 is idle, 1 waits to move the total award, 2 moves one stove label per step.
	 */
	private int award_state;
	/**
	 * Seconds gathered toward the next payout step. Starting at -0.5 means the first step fires
	 * 1.5 s after the trigger.
	 */
	private float award_time;
	private Stove[] stoves;
	private GrannyAnimation granny;

	private KeksBoxesGroup(
			KeksBoxes parent,
			Texture background,
			TextureAtlas atlas, 
			TextureAtlas atlas_cat,
			TextureAtlas atlas_granny
	) {
		this.parent = parent;
		this.background = DrawableActor.newInstance(background);
		// The background is added first so it draws under every later child, because scene2d draws
		// children in insertion order.
		super.addActor(this.background);

		label_award = LabelAward.newInstance(atlas_granny);
		addActor(label_award);

		cat = MKeks.CatAnimation.newInstance(atlas_cat);
		addActor(cat);

		handler = null;
		award_state = 0;
		
		stoves = new Stove[STOVES_COUNT];
		stoves[0] = Stove.newInstance(atlas, 0);
		stoves[1] = Stove.newInstance(atlas, 1);
		stoves[2] = Stove.newInstance(atlas, 2);
		stoves[3] = Stove.newInstance(atlas, 3);
		stoves[4] = Stove.newInstance(atlas, 4);

		// One handler is shared by all stoves and tells them apart through the Stove argument.
		Stove.StoveEventHandler stove_handler = new Stove.StoveEventHandler() {
			
			@Override
			public void stoveOpened(Stove stove) {
				// A stove that opens with a zero award starts the payout. Every opened stove,
				// whatever its award, also reports done.
				if(stove.getAward() == 0) {
					award_time = -0.5f;
					award_state = 1;
				}
				if(handler != null) {
					handler.done();
				}
			}
			
			@Override
			public void stoveOpenedSmoke(Stove stove) {
				// The granny field is only assigned later in the constructor, but this callback
				// runs after a door animation finishes, by which time it is set.
				cat.showScare();
				granny.showOver();
			}
			
			@Override
			public void clicked(Stove stove) {
				if(handler != null) {
					// Only the index is forwarded. The stove opens later, when setAwards supplies
					// a non-negative award for it.
					handler.stoveOpen(stove.getIndex());
				}
			}
		};
		for(int i = 0; i < stoves.length; i++) {
			stoves[i].setHandler(stove_handler);
		}

		// Stoves are added after the label and cat so they draw over them. The granny, added last,
		// draws over the stoves.
		for(int i = 0; i < stoves.length; i++) {
			addActor(stoves[i]);
		}
		
		granny = GrannyAnimation.newInstance(atlas_granny);
		addActor(granny);
	}

	public static KeksBoxesGroup newInstance(
			KeksBoxes parent,
			Texture background,
			TextureAtlas atlas, 
			TextureAtlas atlas_cat,
			TextureAtlas atlas_granny
	) {
		KeksBoxesGroup instance = new KeksBoxesGroup(parent, background, atlas, atlas_cat, atlas_granny);
		// Fixed layout size. The overridden setBounds also stretches the background to it.
		instance.setBounds(0, 0, 1024, 516);
		instance.cat.setBounds(350, 450, 65, 63);
		for(int i = 0; i < instance.stoves.length; i++) {
			// Stoves sit side by side with no gaps, and even indices are raised by 16: i=0 gives
			// x=135, y=174+1*16=190, while i=1 gives x=285, y=174.
			instance.stoves[i].setBounds(135+i*150, 174+(i+1)%2*16, 150, 198);
		}
		// Puts the granny 25 left of the middle stove (135+300-25 = 410), the same offset
		// showOpenStove uses.
		instance.granny.setBounds(
				instance.stoves[2].getX() - 25,
				-10,
				133, 
				235
		);
		instance.label_award.setBounds(16, 400, 181, 100);
		return instance;
	}

	public void updateAward() {
		// Reads the current award from the shared Connection instance.
		label_award.setValue(Connection.getInstance().getAward());
	}

	@Override
	public void act(float delta) {
		if(award_state > 0) {
			award_time += delta;
			// The timer is reset to zero rather than reduced, so payout steps are at least one
			// second apart however long a frame is.
			if(award_time >= 1) {
				award_time = 0;
				switch (award_state) {
					case 1:
						// Step 1 adds the total award to the current money in one move and counts
						// the award label down to zero silently.
						target_money = Connection.getInstance().getMoney() + Connection.getInstance().getAward();
						parent.changeUserMoney(target_money, 1, 0.6f);
						label_award.changeValue(0, 0.6f, false);
						award_state = 2;
						break;
					case 2: {
						boolean found = false;
						// Step 2 takes only the first stove whose label still shows a positive
						// value. For example, labels 0, 50, 0, 20 add 50 on one step, 20 on the
						// next, and on the third step none is found.
						for (int i = 0; i < stoves.length; i++) {
							// This local hides the label_award field and refers to the stove's own
							// label. Counting it toward zero with sound lets later steps reach the
							// next positive label.
							TextureLabel label_award = stoves[i].getLabelAward();
							if (label_award.getValue() > 0) {
								target_money += label_award.getValue();
								parent.changeUserMoney(target_money, 1, 0.6f);
								label_award.changeValue(0, 0.6f, true);
								found = true;
								break;
							}
						}
						// With no positive label left, the payout returns to idle and reports
						// awardTaken once.
						if (!found) {
							award_state = 0;
							if (handler != null) {
								handler.awardTaken();
							}
						}
					}
					break;
				}
			}
		}
		// Children are acted after the payout logic so their animations advance in the same frame.
		super.act(delta);
	}
	
	@Override
	public void resize(int width, int height) {
		// Only the award label reacts to screen size; the other actors keep the fixed layout.
		label_award.resize(width,height);
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		background.setBounds(0, 0, width, height);
	}

	/**
	 * Entries that are negative, or belong to an already opened stove, are skipped, so repeated
	 * calls with the same array do not replay anything. The array may hold at most STOVES_COUNT
	 * entries. If several stoves open in one call, the granny ends beside the last one.
	 */
	public void setAwards(int[] awards) {
		if (awards != null) {
			for (int i = 0; i < awards.length; i++) {
				if (awards[i] >= 0 && !stoves[i].isOpened()) {
					granny.showOpenStove(stoves[i]);
					stoves[i].open(awards[i]);
				}
			}
		}
	}

	public KeksBoxesEventHandler getHandler() {
		return handler;
	}

	public void setHandler(KeksBoxesEventHandler handler) {
		this.handler = handler;
	}

	/**
	 * done fires whenever a stove finishes opening, stoveOpen on a click on a closed stove, and
	 * awardTaken at the end of the payout.
	 */
	public interface KeksBoxesEventHandler {
		void awardTaken();
		void done();
		void stoveOpen(int index);
	}

	/**
	 * Plays a copied range of atlas frames, advancing one frame per duration, either once (NORMAL,
	 * holding the last frame) or repeatedly (LOOP).
	 */
	public static class AnimationActor extends Actor {

		public static interface AnimationEventHandler{
			void begin(AnimationActor actor);
			void end(AnimationActor actor);
		}

		private AnimationEventHandler handler;
		/**
		 * Copy of the frames start to start+count-1, which must lie inside the source array. At
		 * least one frame is needed because draw always reads the current index.
		 */
		private Array<? extends TextureRegion> regions;
		private float duration;
		private float time;
		private Animation.PlayMode play_mode;
		private int index;
		/**
		 * Starts stopped, so the actor shows frame 0 until play or loop is called.
		 */
		private boolean stopped;

		@SuppressWarnings("unchecked")
		public AnimationActor(float frame_duration, Array<? extends TextureRegion> regions, int start, int count) {
			this.regions = new Array<>();
			for(int i = start; i < start+count; i++){
				((Array<TextureRegion>) this.regions).add((TextureRegion) regions.get(i));
			}
			this.duration = frame_duration;
			this.time = 0;
			this.play_mode = Animation.PlayMode.NORMAL;
			this.index = 0;
			this.stopped = true;
		}

		public static AnimationActor newInstance(float frame_duration, Array<? extends TextureRegion> regions, int start, int count) {
			AnimationActor instance = new AnimationActor(frame_duration, regions, start, count);
			return instance;
		}

		public static AnimationActor newInstance(float frame_duration, Array<? extends TextureRegion> regions) {
			return newInstance(frame_duration, regions, 0, regions.size);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if(!stopped) {
				time += delta;
				if (time >= duration) {
					// c counts the whole frame durations in time, but index still moves by only
					// one. With duration 0.15 and time 0.40, c=2, time drops to 0.10 and one frame
					// is advanced, so a long frame loses time rather than skipping frames.
					float c = MathUtils.floor(time / duration);
					time -= duration*c;
					index++;
					if (index >= regions.size) {
						// In NORMAL mode the last frame is held and end fires once. Since index
						// passes the end by at most one, the LOOP modulo always wraps to 0.
						if (play_mode == Animation.PlayMode.NORMAL) {
							index = regions.size-1;
							stopped = true;
							if(handler!=null) {
								handler.end(this);
							}
						} else if (play_mode == Animation.PlayMode.LOOP) {
							index %= regions.size;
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
		 * Only play fires begin. A looped animation never reaches the end branch, so its handler
		 * never sees end.
		 */
		public void play() {
			index = 0;
			time = 0;
			stopped = false;
			play_mode = Animation.PlayMode.NORMAL;
			if(handler!=null) {
				handler.begin(this);
			}
		}


		public void loop() {
			index = 0;
			time = 0;
			stopped = false;
			play_mode = Animation.PlayMode.LOOP;
		}

		public boolean isStopped() {
			return stopped;
		}

		public void setHandler(AnimationEventHandler handler) {
			this.handler = handler;
		}

		public AnimationEventHandler getHandler() {
			return this.handler;
		}
		
		/**
		 * Changes the mode without restarting, so the current frame and timer carry on.
		 */
		public void setPlayMode(Animation.PlayMode play_mode) {
			this.play_mode = play_mode;
		}
		
		
		
	}
	
	/**
	 * Draws the granny either in a random idle cycle or in an event started by one of the show
	 * methods. Each event is a row of frames advanced once per ANIMATION_DURATION.
	 */
	public static class GrannyAnimation extends Actor {
		public static final int EVENT_SKIP = -1;
		
		public static final int GRANNY_EVENTS = 8;
		/**
		 * A random draw picks one of these six entries. Three of them are pauses on the still
		 * frame, and the others play rows 0, 1 or 3 once.
		 */
		public static final int[] EVENTS   = {EVENT_SKIP, EVENT_SKIP, EVENT_SKIP, 0,        1,        3};

		private int event;
		private GrannyEventHandler handler;
		private int index;
		private int skip;
		private float time;
		/**
		 * Row 0 comes from "granny_09" and row i from "granny_"+(i+9), so rows 1 to 7 use
		 * "granny_10" to "granny_16".
		 */
		private TextureRegion[][] granny;
		private boolean reverse;

		public GrannyAnimation(TextureAtlas atlas) {
			granny = new TextureRegion[GRANNY_EVENTS][];
			for(int i = 0; i < granny.length; i++) {
				String name;
				if(i > 0){
					name = "granny_"+(i+9);
				}
				else{
					name = "granny_09";
				}
				Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(name);
				granny[i] = new TextureRegion[regions.size];
				for(int j = 0; j < regions.size; j++){
					granny[i][j] = regions.get(j);
				}
			}
			reverse = false;
			generateGrannyEvent();
		}
		
		public static GrannyAnimation newInstance(TextureAtlas atlas) {
			return new GrannyAnimation(atlas);
		}


		@Override
		public void act(float delta) {
			super.act(delta);
			time += delta;
			// Catch-up works as in AnimationActor: leftover whole steps are dropped, and only one
			// step is taken.
			if (time >= ANIMATION_DURATION) {
				float c = MathUtils.floor(time / ANIMATION_DURATION);
				time -= ANIMATION_DURATION*c;
				switch(event) {
					// During a pause, index counts steps while frame 0 of row 0 is drawn. After
					// skip steps (5 to 15, so 0.75 to 2.25 s) a new event is drawn.
					case EVENT_SKIP:
						index++;
						if(index >= skip) {
							generateGrannyEvent();
						}
						break;
					// Runs forward from 0 to 13, then swings between 9 and 13 until another show
					// method replaces the event. Row 2 needs at least 14 frames.
					case 2:
						if(reverse) {
							 index--;
						}
						else {
							index++;
						}
						if(index == 13) {
							reverse = true;
						}
						else if (index == 9 && reverse) {
							reverse = false;
						}
						break;
					// Climbs from 0 to 28, then swings between 27 and 28. wolfTouch fires once,
					// when index passes 6 on the way up.
					case 6:
						if(reverse) {
							 index--;
						}
						else {
							index++;
						}
						if(index == 28) {
							reverse = true;
						}
						else if (index == 27 && reverse) {
							reverse = false;
						}
						if(index == 6 && handler != null) {
							handler.wolfTouch();
						}
						break;
					// Advances to frame 15 and holds it, firing gotKeks once on arrival.
					case 7:
						if(index < 15) {
							index++;
							if(index == 15) {
								if(handler != null) {
									handler.gotKeks();
								}
							}
						}
						break;
					// Rows without a case, including the stove-open row, play once and then hand
					// back to a new random event.
					default:
						index++;
						if(index >= granny[event].length) {
							generateGrannyEvent();
						}
						break;
				}
			}
		}
		
		public void generateGrannyEvent() {
			// MathUtils.random(int) is inclusive, so any of the six EVENTS entries can be chosen.
			int ei = MathUtils.random(EVENTS.length-1);
			event = EVENTS[ei];
			index = 0;
			if(event == EVENT_SKIP) {
				skip = MathUtils.random(5, 15);
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			float x = getX();
			float y = getY();
			float w = getWidth();
			float h = getHeight();
			// Some rows are drawn larger than the bounds. For example, row 2 at 133x235 is drawn
			// about 251x259, anchored at the bottom-left corner.
			switch(event) {
				case EVENT_SKIP:
					batch.draw(granny[0][0], x, y, w, h);
					break;
				case 2:
					//Granny Over
					batch.draw(granny[event][index], x, y, w*1.887f, h*1.103f);
					break;
				case 4:
					//Stove open
					batch.draw(granny[event][index], x, y, w*1.273f, h*1.283f);
					break;
				case 5:
					batch.draw(granny[event][index], x, y, w*0.960f, h*0.967f);
					break;
				case 6:
					//Granny on wolf
					batch.draw(granny[event][index], x-0.548f*w, y-0.138f*h, w*2.711f, h*1.167f);
					break;
				case 7:
					//Granny got keks
					batch.draw(granny[event][index], x-0.548f*w, y-0.138f*h, w*2.711f, h*1.167f);
					break;
				default:
					batch.draw(granny[event][index], x, y, w, h);
					break;
			}
		}

		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
		}
		
		public GrannyEventHandler getHandler() {
			return handler;
		}

		public void setHandler(GrannyEventHandler handler) {
			this.handler = handler;
		}
	
		public void showOpenStove(Stove stove) {
			// Only x moves, keeping the same 25 px offset from the stove used in the initial
			// layout.
			setX(stove.getX()-25);
			event = 4;
			index = 0;
		}
		
		public void showOver() {
			event = 2;
			index = 0;
			reverse = false;
		}
		
		public void showWolf() {
			event = 6;
			index = 0;
			reverse = false;
		}
		
		public void showKeks() {
			event = 7;
			index = 0;
		}

		public static interface GrannyEventHandler {
			void wolfTouch();
			void gotKeks();
		}
		
	}

	
	/**
	 * Layers a looping stove body, hidden item and smoke animations, an award label and two door
	 * stages. It runs the door-then-reveal sequence started by open.
	 */
	public static class Stove extends Group {

		private StoveEventHandler handler;
		private AnimationActor animation_stove;
		private AnimationActor[] animation_items;
		private AnimationActor animation_smoke1;
		private AnimationActor animation_smoke2;
		private TextureLabel label_award;
		private AnimationActor animation_door1;
		private AnimationActor animation_door2;
		private boolean opened;
		private int award;
		private int index;
		private Sound sound_win;
		private Sound sound_select;
		private Sound sound_lose;

		public Stove(TextureAtlas atlas, int index) {
			Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("stove");
			// The stove body loops frames 0 to 3 of "stove" for as long as it exists.
			animation_stove = AnimationActor.newInstance(ANIMATION_DURATION, regions, 0, 4);
			animation_stove.loop();
			addActor(animation_stove);

			// All six items loop while hidden. A winning open makes one of them, picked at random,
			// visible.
			animation_items = new AnimationActor[6];
			animation_items[0] = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("item_00"));
			animation_items[1] = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("item_01"));
			animation_items[2] = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("item_02"));
			animation_items[3] = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("item_03"));
			animation_items[4] = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("item_04"));
			animation_items[5] = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("item_05"));
			for(int i = 0; i < animation_items.length; i++) {
				animation_items[i].setVisible(false);
				animation_items[i].loop();
				addActor(animation_items[i]);
			}

			// The smoke plays frames 0 to 5 once, then its end handler switches to frames 6 to 11
			// of the same regions on a loop.
			animation_smoke1 = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("smoke"), 0, 6);
			animation_smoke1.setVisible(false);
			animation_smoke1.setHandler(new AnimationActor.AnimationEventHandler() {
				
				@Override
				public void end(AnimationActor actor) {
					animation_smoke1.setVisible(false);
					animation_smoke2.setVisible(true);
					animation_smoke2.loop();
				}
				
				@Override
				public void begin(AnimationActor actor) {
				}
			});
			addActor(animation_smoke1);
			
			animation_smoke2 = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("smoke"), 6, 6);
			animation_smoke2.setVisible(false);
			addActor(animation_smoke2);

			label_award = TextureLabel.newInstance(atlas, "digit");
			label_award.setVisible(false);
			// The label hides itself when its value animation finishes, such as the payout
			// count-down.
			label_award.setListener(new Numeric.NumericListener() {
				@Override
				public void over() {
					label_award.setVisible(false);
				}
			});
			addActor(label_award);

			// The first door stage stays visible and stopped, showing its first frame until open
			// plays it.
			animation_door1 = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("door"), 0, 4);
			animation_door1.setHandler(new AnimationActor.AnimationEventHandler() {
				
				@Override
				public void end(AnimationActor actor) {
					animation_door1.setVisible(false);
					animation_door2.setVisible(true);
					animation_door2.play();
					// A zero award shows smoke and reports stoveOpenedSmoke while the second door
					// stage plays. Any other award reveals one random item instead.
					if(award == 0){
						animation_smoke1.setVisible(true);
						animation_smoke1.play();
						if(handler != null){
							handler.stoveOpenedSmoke(Stove.this);
						}
					}
					else{
						int anim_index = MathUtils.random(animation_items.length-1);
						animation_items[anim_index].setVisible(true);
						animation_items[anim_index].loop();
					}
				}
				
				@Override
				public void begin(AnimationActor actor) {
				}
			});
			
			animation_door2 = AnimationActor.newInstance(ANIMATION_DURATION, atlas.findRegions("door"), 4, 4);
			animation_door2.setVisible(false);
			animation_door2.setHandler(new AnimationActor.AnimationEventHandler() {
				
				@Override
				public void end(AnimationActor actor) {
					// The result shows only once the second door stage ends: the label appears for
					// a win, the matching sound plays, and then stoveOpened is reported.
					if(award > 0) {
						label_award.setVisible(true);
						if (Connection.getInstance().isSoundOn() && sound_win != null) {
							sound_win.play();
						}
					}
					else {
						if (Connection.getInstance().isSoundOn() && sound_lose != null) {
							sound_lose.play();
						}
					}
					if(handler != null) {
						handler.stoveOpened(Stove.this);
					}
				}
				
				@Override
				public void begin(AnimationActor actor) {
				}
			});

			addActor(animation_door1);
			addActor(animation_door2);

			opened = false;
			award = 0;
			this.index = index;

			addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Clicks are ignored once open has run. Before that, every click is forwarded
					// again.
					if(!opened){
						if(handler != null){
							handler.clicked(Stove.this);
						}
					}
				}
			});

			// Sounds come from the shared asset manager. Each play call checks for null and for
			// the sound setting.
			sound_win = Connection.getManager().get("sound/keks_b_win.ogg");
			sound_select = Connection.getManager().get("sound/keks_b_select.mp3");
			sound_lose = Connection.getManager().get("sound/keks_b_lose2.mp3");
		}
		
		public int getAward() {
			return award;
		}

		public TextureLabel getLabelAward() {
			return label_award;
		}

		/**
		 * Starts the sequence door1, then door2 with smoke or an item, then label, sound and
		 * stoveOpened. The label is hidden until door2 ends.
		 */
		public void open(int award) {
			opened = true;
			this.award = award;
			label_award.setValue(award);
			label_award.setVisible(false);
			animation_door1.play();
			if (Connection.getInstance().isSoundOn() && sound_select != null) {
				sound_select.play();
			}
		}
		
		public boolean isOpened(){
			return opened;
		}
		
		public static Stove newInstance(TextureAtlas atlas, int index) {
			Stove instance = new Stove(atlas, index);
			return instance;
		}

		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			animation_stove.setBounds(
					0,
					0,
					width,
					height
			);
			animation_door1.setBounds(
					0.069f*width,
					0.250f*height,
					0.854f*width,
					0.596f*height
			);
			animation_door2.setBounds(
					0.069f*width,
					0.250f*height,
					0.854f*width,
					0.596f*height
			);
			label_award.setBounds(
					0.0675f*width,
					0.700f*height,
					0.854f*width,
					0.166f*height
			);
			label_award.setDigitSize(
					0.14f*width,
					0.166f*height,
					0
			);
			
			// The width terms cancel, so item 0's height is 0.4*0.90163934*270/336 of the stove
			// height. At 150x198 the item is 60 wide and about 57.4 tall.
			float aspect0 = 0.90163934f*(height/336.0f)*(270.0f/width);
			animation_items[0].setBounds(
					0.300f*width,
					0.275f*height,
					0.400f*width,
					0.400f*width*aspect0
			);

			float aspect1 = 0.5701358f*(height/336.0f)*(270.0f/width);
			animation_items[1].setBounds(
					0.250f*width,
					0.265f*height,
					0.500f*width,
					0.500f*width*aspect1
			);		
			
			float aspect2 = 1.7593985f*(height/336.0f)*(270.0f/width);
			animation_items[2].setBounds(
					0.325f*width,
					0.340f*height,
					0.35f*width,
					0.350f*width*aspect2
			);

			float aspect3 = 1.0833334f*(height/336.0f)*(270.0f/width);
			animation_items[3].setBounds(
					0.300f*width,
					0.275f*height,
					0.400f*width,
					0.400f*width*aspect3
			);

			float aspect4 = 0.61085975f*(height/336.0f)*(270.0f/width);
			animation_items[4].setBounds(
					0.250f*width,
					0.265f*height,
					0.500f*width,
					0.500f*width*aspect4
			);

			float aspect5 = 0.9447514f*(height/336.0f)*(270.0f/width);
			animation_items[5].setBounds(
					0.250f*width,
					0.275f*height,
					0.500f*width,
					0.500f*width*aspect5
			);
			
			// The smoke height works out to about 0.924 of the stove height (about 183 px at 198).
			// Starting at 0.25 of the height, it reaches past the top of the stove.
			float aspectSmoke = 1.4736842f*(height/336.0f)*(270.0f/width);
			animation_smoke1.setBounds(
					0.11f*width,
					0.25f*height,
					0.780f*width,
					0.780f*width*aspectSmoke
			);	
			animation_smoke2.setBounds(
					0.11f*width,
					0.25f*height,
					0.780f*width,
					0.780f*width*aspectSmoke
			);	
			
			
		}

		public int getIndex() {
			return index;
		}

		public StoveEventHandler getHandler() {
			return handler;
		}

		public void setHandler(StoveEventHandler handler) {
			this.handler = handler;
		}

		public static interface StoveEventHandler {
			void stoveOpened(Stove stove);
			void stoveOpenedSmoke(Stove stove);
			void clicked(Stove stove);
		}

	}

	/**
	 * Shows a fixed caption over a numeric value on a background. The value can be set at once or
	 * animated toward a target.
	 */
	public static class LabelAward extends Group implements Resizable {
		private DrawableActor background;
		private PixelLabel label_award;
		private NumberLabel label_value;

		private LabelAward(TextureAtlas atlas) {
			background = DrawableActor.newInstance(atlas.findRegion("bet_win"));
			// The caption text is looked up through Connection.getString with the "common_award"
			// key.
			label_award = PixelLabel.newInstance(Connection.getString( "common_award"), "arialbd.ttf", 24, Color.WHITE, 1);
			label_value = NumberLabel.newInstance(0, "arialbd.ttf", 24, Color.WHITE, 1);
			addActor(background);
			addActor(label_award);
			addActor(label_value);
		}

		public void changeValue(int value, float time, boolean playsound) {
			label_value.changeValue(value,time,playsound);
		}

		public static LabelAward newInstance(TextureAtlas atlas) {
			return new LabelAward(atlas);
		}

		@Override
		public void resize(int width, int height) {
			label_award.resize(width, height);
			label_value.resize(width, height);
		}

		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			background.setBounds(0, 0, width, height);
			// The caption takes the upper band and the value the lower band. At 181x100 they start
			// at y=48 and y=11.6, each 29.6 tall.
			label_award.setBounds(
					width*0.089f,
					0.480f*height,
					width*0.844f,
					height*0.296f
			);
			label_value.setBounds(
					width*0.089f,
					0.116f*height,
					width*0.844f,
					height*0.296f
			);
		}
		
		public void setListener(Numeric.NumericListener listener) {
			label_value.setListener(listener);
		}

		public void setValue(int value) {
			label_value.setValue(value);
		}

		public int getValue() {
			return label_value.getValue();
		}
	}
}
