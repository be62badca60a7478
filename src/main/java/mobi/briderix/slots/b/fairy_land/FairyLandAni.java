/*
 * Animated actors for the Fairy Land screens, as nested classes that are mostly thin
 * DefaultAnimation subclasses fixing blink time, looping and the start animation. Frog replays its
 * animation after a randomly chosen pause, and SuperEyes keeps that behaviour while widening its
 * hit area. Flashlight swings on a sine curve until turned on and carries a FlashlightBeam child.
 * Lily records whether it was opened and its award. BonusFrogCursor groups a BonusFrog and a
 * BonusFrogBackground, walks them to a target first along x and then along y, and reports each
 * stage to a FrogMovingListener.
 */
package mobi.briderix.slots.b.fairy_land;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Random;

import mobi.briderix.slots.utils.animation.AnimationEvent;
import mobi.briderix.slots.utils.animation.AnimationListener;
import mobi.briderix.slots.utils.animation.AnimationListenerAdapter;
import mobi.briderix.slots.utils.animation.DefaultAnimation;

public class FairyLandAni {

	public static class FindTheFrog extends DefaultAnimation {
		public FindTheFrog(TextureRegion[][] animation) {
			super(animation);
			super.setBlinkTime(0.15f);
			super.loop(true);
		}
	}

	/**
	 * Inherits Frog's timed replay with a slower blink, and accepts touches in a zone much larger
	 * than its own bounds.
	 */
	public static class SuperEyes extends Frog {
		
		/**
		 * Zone in the actor's local coordinates; until setBounds runs it is all zeros, and since
		 * the tests are strict no point can fall inside it.
		 */
		private float[] HIT_ZONE = new float[] { 0f, 0f, 0f, 0f }; // x1, y1, x2, y2
		
		public SuperEyes(TextureRegion[][] animation) {
			super(animation);
			super.setBlinkTime(0.4f);
		}

		@Override
		public void setBounds(float x, float y, float width, float height) {
			// The zone scales with the size; for width 20 and height 10 it covers x in (-40, 60)
			// and y in (-30, 90).
			super.setBounds(x, y, width, height);
			HIT_ZONE[0] = -2f * width;
			HIT_ZONE[1] = -3f * height;
			HIT_ZONE[2] = 3f * width;
			HIT_ZONE[3] = 9f * height;
		}

		@Override
		public Actor hit(float x, float y, boolean touchable) {
			// Bounds are exclusive. Hidden, or outside the zone, the normal hit test applies.
			if (isVisible() && x>HIT_ZONE[0] && x<HIT_ZONE[2] && y>HIT_ZONE[1] && y<HIT_ZONE[3]) {
				return this;
			} else {
				return super.hit(x, y, touchable);
			}
		}
		
	}

	public static class BonusBackgroundEyes extends DefaultAnimation {
		public BonusBackgroundEyes(TextureRegion[][] animation) {
			super(animation);
		}
	}

	public static class SuperBonusCroc extends DefaultAnimation {
		public SuperBonusCroc(TextureRegion[][] animation) {
			super(animation);
		}
	}

	public static class SuperBonusFrog extends DefaultAnimation {
		public SuperBonusFrog(TextureRegion[][] animation) {
			super(animation);
		}
	}

	/**
	 * Sways about its bottom centre; while turned on, its angle is held at one extreme and its
	 * beam is shown.
	 */
	public static class Flashlight extends DefaultAnimation {
		
		/**
		 * Only the gap between these two is used: the angle is sin(time) times 37.8, so it ranges
		 * from -37.8 to 37.8.
		 */
		private float minAngle = -18.9f;
		private float maxAngle = 18.9f;
		private float time = 0f;
		/**
		 * Phase advance per second; at 1 a full swing back and forth takes 2π, about 6.28 seconds.
		 */
		private float speed = 1f;
		
		private boolean isOn = false;
		
		private FlashlightBeam beam;
		
		public Flashlight(final TextureRegion[][] flashlight, final TextureRegion[][] beam) {
			super(flashlight);
			super.setPivotPoint(0.5f, 0.0f);
			this.beam = new FlashlightBeam(beam);
			super.addActor(this.beam);
			this.beam.setVisible(false);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// The phase is frozen while turned on, so the angle keeps the value that turnOn
			// picked.
			if (!isTurnedOn()) {
				time += speed * delta;
				// Wrapping keeps the phase in [0, 2π] so the float does not grow without bound;
				// sin gives the same result.
				if(time > 2f * Math.PI) {
					time -= 2f * (float)Math.PI;
				}
			}
			setAngle((float) Math.sin(time) * Math.abs(maxAngle - minAngle));
		}
		
		/**
		 * Passing is_on false still shows the beam and jumps the phase, after which the swing
		 * resumes from that extreme; π/2 gives sin 1 (+37.8) for the left beam, -π/2 gives -37.8
		 * for the right.
		 */
		public void turnOn(final boolean is_on, final boolean is_left) {
			isOn = is_on;
			beam.setVisible(true);
			if (is_left) {
				time = (float)Math.PI / 2f;
				beam.lightLeft();
				// The beam is a child, so these bounds are relative to the flashlight: x from -204
				// to -44 on the left, 84 to 244 on the right.
				beam.setBounds(-204f, 90f, 160f, 241f);
			}
			if (!is_left) {
				time = (float)-Math.PI / 2f;
				beam.lightRight();
				beam.setBounds(84f, 90f, 160f, 241f);
			}
		}
		
		public boolean isTurnedOn() {
			return isOn;
		}
		
		/**
		 * Phase 0 returns the angle to 0 on the next act, the centre of the swing.
		 */
		public void reset() {
			isOn = false;
			time = 0f;
			beam.setVisible(false);
		}
	}

	/**
	 * One beam image serves both sides, mirrored horizontally for the left.
	 */
	public static class FlashlightBeam extends DefaultAnimation {
		public FlashlightBeam(TextureRegion[][] animation) {
			super(animation);
		}
		public void lightLeft() {
			super.setHorizontalFlipped(true);
		}
		public void lightRight() {
			super.setHorizontalFlipped(false);
		}
	}

	/**
	 * No-op callbacks, so a subclass overrides only the events it needs; opened is an extra event
	 * that the adapter does not have.
	 */
	public static class CoverOpenedListener extends AnimationListenerAdapter {
		public void opened(int index) { }
		@Override
		public void animationOver(int index) { }
	}

	public static class Lily extends DefaultAnimation {

		private int award;
		private int index;
		private CoverOpenedListener openedListener;
		private final int DISAPPEARS = 2;
		private boolean isOpened = false;
		
		/**
		 * Starts on animation 1, looping.
		 */
		public Lily(final TextureRegion[][] anim) {
			super(anim);
			super.loop(true);
			super.setBlinkTime(0.4f);
			super.setAnimation(1);
		}
		
		/**
		 * Acts only on the first call: it plays, stores the award and returns true if that award
		 * is above zero; later calls return false and keep the award.
		 */
		public boolean open(final int winning) {
			boolean is_winning = false;
			if (!isOpened) {
				isOpened = true;
				super.play();
				this.award = winning; 
				if (this.award>0) { is_winning = true; }
			}
			return is_winning;
		}

		/**
		 * Clears the award and switches to animation 0 but leaves isOpened set, so a closed lily
		 * still refuses open.
		 */
		public void close() {
			award = 0;
			super.setAnimation(0);
		}

		public void hide() {
			super.setAnimation(DISAPPEARS);
			super.setBlinkTime(0.2f);
			super.play();
		}
		
		public void setAward(final int winning) { award = winning; }

		public int getAward() { return award; }
		
		public void setOpenedListener(final CoverOpenedListener listener) { openedListener = listener; }
		
		public boolean isOpened() { return isOpened; }
	}

	/**
	 * Keeps its own position vector, apart from the actor position, and changes it frame by frame
	 * while moving.
	 */
	public static class BonusFrogCursor extends Group {

		public final static int MOVING_STATE_HORIZONTAL = 0;
		public final static int MOVING_STATE_VERTICAL = 1;
		public final static int MOVING_STATE_STOP = 2;
		
		private FrogMovingListener listener;
		
		/**
		 * Units per second; at 60 frames per second a frame moves about 3.67.
		 */
		private final float MOVE_SPEED = 220f;
		private Vector2 destination = new Vector2(0f, 0f);
		private Vector2 position = new Vector2(0f, 0f);
		private int award = 0;
		private boolean moving = false;
		private int moving_state = MOVING_STATE_HORIZONTAL;
		
		private BonusFrogBackground background;
		private BonusFrog frog;
		
		public BonusFrogCursor(final TextureRegion[][] frog_anim, final TextureRegion[][] background_anim) {
			background = new BonusFrogBackground(background_anim);
			super.addActor(background);
			frog = new BonusFrog(frog_anim);
			super.addActor(frog);
			frog.stop();
		}
		
		/**
		 * Picks the winning jump when the award of the last moveTo is above zero; the background
		 * plays its hide animation and then makes itself invisible.
		 */
		public void jump() {
			if (this.award>0) {
				frog.jump(true);
			} else {
				frog.jump(false);
			}
			background.hide();
		}
		
		/**
		 * Ignored while a move is under way, not queued; a new move always starts with the
		 * horizontal leg.
		 */
		public void moveTo(float x, float y, int award) {
			if (!isMoving()) {
				this.award = award;
				destination.x = x;
				destination.y = y;
				moving = true;
				moving_state = MOVING_STATE_HORIZONTAL;
			}
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			float step = MOVE_SPEED * delta;
			if (isMoving()) {
				if (moving_state == MOVING_STATE_HORIZONTAL) {
					// When the remaining distance is within one step, x snaps to the target rather
					// than overshooting; the actor itself is only placed there in the stop state.
					// From 0 to 500 at 3.67 per frame this takes about 137 frames.
					if (Math.abs(position.x - destination.x)>step) {
						if ((destination.x - position.x)<0) {
							position.x -= step;
						} else {
							position.x += step;
						}
						super.setPosition(position.x, position.y);
					} else {
						// The listener fires before x is snapped, and each leg ends on its own
						// frame, so horizontalStopped, verticalStopped and stopped arrive on three
						// different frames.
						if (listener != null) {
							listener.horizontalStopped();
						}
						position.x = destination.x;
						moving_state = MOVING_STATE_VERTICAL;
					}
				} else if (moving_state == MOVING_STATE_VERTICAL) {	
					if (Math.abs(position.y-destination.y)>step) {
						if ((destination.y - position.y)<0f) {
							position.y -= step;
						} else {
							position.y += step;
						}
						super.setPosition(position.x, position.y);
					} else {
						if (listener != null) {
							listener.verticalStopped();
						}
						position.y = destination.y;
						moving_state = MOVING_STATE_STOP;
					}
				} else if (moving_state == MOVING_STATE_STOP) {
					position.x = destination.x;
					position.y = destination.y;
					super.setPosition(position.x, position.y);
					moving = false;
					if (listener != null) {
						listener.stopped();
					}
					// With no award the background stays as jump left it.
					if (award > 0) {
						background.setAnimation(BonusFrogBackground.ANIM_STATIC);
						background.setVisible(true);
					}
				}
			}
		}

		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			frog.setBounds(0, 0, super.getWidth(), super.getHeight());
			background.setBounds(0, 0, super.getWidth(), super.getHeight());
			position.x = x;
			position.y = y;
			destination.x = x;
			destination.y = y;
		}

		public boolean isMoving() { return moving; }
		
		public void setMovingListener(final FrogMovingListener listener) { this.listener = listener; }
		
		public void setAnimationListener(final AnimationListener listener) {
			frog.setAnimationListener(listener);
		}
	}
	
	public static interface FrogMovingListener {
		public void horizontalStopped();
		public void verticalStopped();
		public void stopped();
	}

	/**
	 * Non-looping; when the hide animation ends, the listener makes the actor invisible, and
	 * unhide only makes it visible again without changing the animation.
	 */
	public static class BonusFrogBackground extends DefaultAnimation {
		public final static int ANIM_STATIC = 0;
		public final static int ANIM_HIDE = 1;
		public BonusFrogBackground(final TextureRegion[][] animation) {
			super(animation);
			super.setBlinkTime(0.1f);
			super.loop(false);
			super.setAnimation(ANIM_STATIC);
			super.setAnimationListener(new AnimationListenerAdapter() {
				@Override
				public void animationOver(AnimationEvent animationEvent) {
					if (animationEvent.getAnimation() == ANIM_HIDE) {
						BonusFrogBackground.this.setVisible(false);
					}
				}
			});
		}
		public void unhide() {
			super.setVisible(true);
		}
		public void hide() {
			super.setAnimation(ANIM_HIDE);
			super.play();
		}
	}

	public static class BonusFrog extends DefaultAnimation {
		
		public final static int ANIM_SIT = 0;
		public final static int ANIM_JUMP_WIN = 1;
		public final static int ANIM_JUMP_FAIL = 2;
		public BonusFrog(final TextureRegion[][] animation) {
			super(animation);
			// After a winning jump ends, the frog goes back to sitting and stops; a failed jump is
			// left as it ends.
			super.setAnimationListener(new AnimationListenerAdapter() {
				@Override
				public void animationOver(AnimationEvent animationEvent) {
					if (animationEvent.getAnimation() == ANIM_JUMP_WIN) {
						BonusFrog.this.setAnimation(ANIM_SIT);
						BonusFrog.this.stop();
					}
				}
			});
			super.setBlinkTime(0.2f);
			super.loop(false);
		}
		public void jump(boolean win) {
			if (win) {
				super.setAnimation(ANIM_JUMP_WIN);
			} else {
				super.setAnimation(ANIM_JUMP_FAIL);
			}
			super.play();
		}
	}

	/**
	 * The time starts at 0, so the first act plays at once; after that each replay comes 4 to 7
	 * seconds after the last one started.
	 */
	public static class Frog extends DefaultAnimation {
		private float[] cooldown_time = new float[] { 5f, 7f, 4f, 6f };
		private float time = 0f;
		public Frog(TextureRegion[][] animation) {
			super(animation);
			super.loop(true);
			// Stops the animation on every animation-over event, so the looping setting does not
			// keep it running.
			super.setAnimationListener(new AnimationListenerAdapter() {
				@Override
				public void animationOver(AnimationEvent animationEvent) {
					Frog.this.stop();
				}
			});
			super.setBlinkTime(0.6f);
		}
		@Override
		public void act(float delta) {
			super.act(delta);
			time -= delta;
			if (time<=0f) {
				super.play();
				// Math.abs of Integer.MIN_VALUE stays negative, but that value is divisible by 4,
				// so the index is still 0 and in range.
				time = cooldown_time[Math.abs(new Random().nextInt()) % cooldown_time.length];
			}
		}
	}
	
}
