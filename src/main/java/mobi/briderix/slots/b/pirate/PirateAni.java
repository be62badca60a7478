/*
 * Scene2d actors here draw sprite animations by stepping through TextureRegion frames on a
 * per-actor timer and drawing the current frame into the actor's bounds. The shared Animation
 * helper holds a 2D array whose rows are clips and columns are frames, advances one frame once
 * enough time has built up, and reports the end of a clip through an int callback.
 * DefaultAnimation wraps one Animation and forwards play, stop, loop, act and draw to it. The keg
 * and keg cannon subclasses attach adapter listeners to that helper to chain clips and pass the
 * end on to their own listener. The message cloud, character, arrow and chest subclasses replace
 * act and draw with their own timers and ignore the helper. Callers must set bounds and call act
 * every frame for any of them to move.
 */
package mobi.briderix.slots.b.pirate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.PixelLabel;

public class PirateAni {

    /**
     * The overloads are used by different actors: Animation calls the int form, PirateAnim the
     * PIRATE_ANIM form, PirateKegCanon the no-argument form and PirateKeg the KEG_STATE form.
     */
    public interface AnimationListener {
        void animationStarted();

        void animationOver(PIRATE_ANIM animation);

        void animationOver();

        void animationOver(PirateKeg.KEG_STATE animation);

        void animationOver(int animationId);
    }

    /**
     * Every body is empty, so an anonymous subclass overrides only the overload it needs, as the
     * keg and keg cannon inner listeners do.
     */
    public static class AnimationListenerAdapter implements AnimationListener {

        @Override
        public void animationStarted() {

        }

        @Override
        public void animationOver(PIRATE_ANIM animation) {

        }

        @Override
        public void animationOver() {

        }

        @Override
        public void animationOver(PirateKeg.KEG_STATE animation) {

        }

        @Override
        public void animationOver(int animationId) {

        }
    }

    public enum PIRATE_ANIM {
        ANIM_ANGER, ANIM_BLINK, ANIM_BREATH, ANIM_DAGGER, ANIM_EYES,
        ANIM_HAT, ANIM_MATCH, ANIM_RAGE, ANIM_SCRATCH, ANIM_SHOOT, ANIM_SORROW;

        /**
         * Linear scan that returns the constant whose ordinal equals anim, or null for a negative
         * id or one of 11 or more; for example 9 gives ANIM_SHOOT. This works only because
         * PirateAnim's clip rows are in the same order as these constants.
         */
        public static PIRATE_ANIM getAnimByID(int anim) {
            for (int i = 0; i < values().length; i++) {
                if (i == anim) {
                    return values()[i];
                }
            }
            return null;
        }
    }


    /**
     * Subclasses that never create an Animation (MessageCloud, PirateAnim, ChestArrowAnim,
     * PirateChest) override both act and draw, so the delegating versions below never touch the
     * empty field for them.
     */
    private static abstract class DefaultAnimation extends Actor {
        /**
         * Outer listener for subclasses; it is not handed to the inner Animation here, so it hears
         * only what a subclass forwards to it.
         */
        protected AnimationListener listener;
        protected Animation animation;
        protected String lang = Connection.getLocale().getLanguage();

        public void setAnimationListener(AnimationListener listener) {
            this.listener = listener;
        }

        /**
         * Goes through Animation.setStarted, which also rewinds to frame 0, so play always
         * restarts the current clip.
         */
        public void play() {
            animation.setStarted(true);
        }

        /**
         * Stopping also rewinds to frame 0, so a stopped actor shows the first frame of its clip,
         * not the frame it was on.
         */
        public void stop() {
            animation.setStarted(false);
        }

        public void loop(boolean looped) {
            animation.setLooped(looped);
        }

        public abstract void resize(int w, int h);

        /**
         * Runs the actor's own Actions first, then advances the frame timer; an Animation must
         * exist by the first call or this throws.
         */
        @Override
        public void act(float delta) {
            super.act(delta);
            animation.act(delta);
        }

        /**
         * Picks the clip row; the frame index is reset only when the row actually changes.
         */
        public void setAnimation(int animation) {
            this.animation.setAnimation(animation);
        }

        /**
         * Sets seconds per frame directly, despite the name.
         */
        public void setBlinkTime(float time) {
            this.animation.setBlinkTime(time);
        }

        /**
         * Spreads a whole-clip duration over the current row's frame count. It must run after the
         * row is chosen, because a later row change does not recompute it; for example 1.5 s over
         * 9 frames gives about 0.167 s per frame.
         */
        public void setAnimationTime(float time) {
            this.animation.setAnimationTime(time);
        }

        public void initAnimation(TextureRegion[][] animation) {
            this.animation = new Animation(animation);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            if (!this.isVisible())
                return;
            batch.draw(animation.getFrame(), getX(), getY(), getWidth(), getHeight());
        }
    }

    /**
     * Frame stepper: currentAnimation is the row (clip) and currentFrame the column, and speed
     * holds seconds per frame.
     */
    private static class Animation {
        private TextureRegion[][] animations;
        private AnimationListener listener;

        /**
         * Default of one second per frame until a subclass sets a blink or clip time.
         */
        private float speed = 1.0f;
        private float time = 0f;
        private int currentAnimation = 0;
        private int currentFrame = 0;
        private boolean loop = true;
        /**
         * True by default, so a fresh Animation runs at once unless it is stopped.
         */
        private boolean isStarted = true;

        public Animation(TextureRegion[][] anims) {
            animations = anims;
        }

        public void setAnimation(int anim) {
            if (anim != currentAnimation) {
                currentAnimation = anim;
                currentFrame = 0;
            }
        }

        public void setBlinkTime(float newSpeed) {
            speed = newSpeed;
        }

        public void setAnimationTime(float animationSpeed) {
            if (animations != null)
                speed = animationSpeed / animations[currentAnimation].length;
        }

        public void setLooped(boolean looped) {
            loop = looped;
        }

        /**
         * Both starting and stopping reset the frame to 0, but the time already built up is kept,
         * so the next frame can come early.
         */
        public void setStarted(boolean started) {
            currentFrame = 0;
            isStarted = started;
        }

        /**
         * At most one frame is added per call, and time resets to 0 instead of carrying the
         * excess. With 0.1 s per frame and a 0.25 s delta the clip moves one frame and the extra
         * 0.15 s is lost.
         */
        public void act(float delta) {
            if (isStarted) {
                time += delta;

                if (time >= speed) {
                    time = 0;
                    currentFrame++;
                    // The listener runs before the frame is clamped or wrapped, and the lines
                    // below read the row again afterwards. So a listener that switches rows lands
                    // on the new row's first or last frame. For example, the keg cannon stops
                    // itself here (frame 0), then, since looping is off, the frame is set to 11,
                    // its last frame.
                    if (currentFrame >= animations[currentAnimation].length) {
                        if (listener != null)
                            listener.animationOver(currentAnimation);
                        if (!loop)
                            currentFrame = animations[currentAnimation].length - 1;
                        else
                            currentFrame = 0;
                    }
                }
            }
        }

        /**
         * Both indices must be in range; a row with no frames would throw here.
         */
        public TextureRegion getFrame() {
            return animations[currentAnimation][currentFrame];
        }

        public void setAnimationListener(AnimationListener listener) {
            this.listener = listener;
        }

    }

    /**
     * Row 0 is a 6-frame spin clip and rows 1 to 6 are single-frame faces, so a die value is also
     * its row index.
     */
    public static class Dice extends DefaultAnimation {
        private int value = 1;

        public Dice(TextureAtlas animAtlas) {
            super();

            TextureRegion[][] anim = {
                    Machine.loadTextures(animAtlas, "dice_anim_spin_bonus", 6, 0),
                    Machine.loadTextures(animAtlas, "dice_anim_bonus_one", 1, 0),
                    Machine.loadTextures(animAtlas, "dice_anim_bonus_two", 1, 0),
                    Machine.loadTextures(animAtlas, "dice_anim_bonus_three", 1, 0),
                    Machine.loadTextures(animAtlas, "dice_anim_bonus_four", 1, 0),
                    Machine.loadTextures(animAtlas, "dice_anim_bonus_five", 1, 0),
                    Machine.loadTextures(animAtlas, "dice_anim_bonus_six", 1, 0)
            };

            this.initAnimation(anim);

            // The spin advances one frame every 0.1 s, so a full 6-frame turn takes 0.6 s.
            setBlinkTime(0.1f);

            // A new die is already spinning and looping until setValue is called.
            spin();
        }

        /**
         * Turning looping off makes the single-frame face row stay put: when frame 1 passes the
         * length of 1 it is clamped back to 0. Values outside 0 to 6 pick a row that does not
         * exist and getFrame then throws.
         */
        public void setValue(int newValue) {
            value = newValue;

            this.setAnimation(value);
            this.loop(false);
        }

        public int getValue() {
            return value;
        }

        /**
         * setAnimation(0) may leave the frame alone if already on the spin row, but play resets it
         * to 0 anyway.
         */
        public void spin() {
            this.setAnimation(0);
            this.loop(true);
            this.play();
        }

        @Override
        public void resize(int w, int h) {

        }


    }


    /**
     * Runs its own three-frame timer and draws its text only on the last frame; it never creates
     * the inherited Animation.
     */
    public static class MessageCloud extends DefaultAnimation {
        /**
         * Each cloud frame is shown for 0.25 s, so the cloud reaches its last frame after 0.75 s.
         */
        private final float BLINK_TIME = 0.25f;

        private PixelLabel message;

        private TextureRegion[] cloudAnim;
        private int current_frame = 0;
        private float time = 0;
        private boolean isStarted = false;
        /**
         * Off by default, so the cloud plays once and holds its last frame, which is the one that
         * shows the text.
         */
        private boolean loop = false;

        public MessageCloud(TextureAtlas riskAtlas) {
            super();

            this.cloudAnim = Machine.loadTextures(riskAtlas, "pirate_message", 3, 0);

            message = PixelLabel.newInstance("", "arialbd.ttf", 17, Color.BLACK);
            // The label starts with the text set by setTextWin until setTextLose is called.
            setTextWin();
        }


        @Override
        public void act(float delta) {
            if (isStarted) {
                time += delta;
                if (time >= BLINK_TIME) {
                    time = 0f;
                    current_frame++;

                    // Past the end it wraps to 0 if looping, else stays on the last frame.
                    if (current_frame >= cloudAnim.length) {
                        if (loop) {
                            current_frame = 0;
                        } else {
                            current_frame = cloudAnim.length - 1;
                        }
                    }
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Drawing depends on isStarted, not visibility, so nothing appears until show() is
            // called.
            if (!isStarted)
                return;
            batch.draw(cloudAnim[current_frame], getX(), getY(), getWidth(), getHeight());

            // The text appears only once the cloud has reached its final frame.
            if (current_frame == cloudAnim.length - 1) {
                message.draw(batch, parentAlpha);
            }
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            // The label runs from 20% of the width to the right edge and from 55% to 80% of the
            // height. Bounds (100, 50, 200, 100) give a label at (140, 105) sized 160 by 25.
            message.setBounds(x + width * 0.2f, y + height * 0.55f, width * 0.8f, height * 0.25f);
        }

        public void setTextWin() {
            message.setText("\u0412\u044b\u0438\u0433\u0440\u044b\u0448!");
        }

        public void setTextLose() {
            message.setText("\u041f\u0440\u043e\u0438\u0433\u0440\u044b\u0448!");
        }

        @Override
        public void loop(boolean isLooped) {
            this.loop = isLooped;
        }

        /**
         * Does not rewind; only hide() resets the frame and time, so show after hide replays from
         * frame 0.
         */
        public void show() {
            isStarted = true;
            this.setVisible(true);
        }

        public void hide() {
            current_frame = 0;
            time = 0f;
            isStarted = false;
            this.setVisible(false);
        }

        @Override
        public void resize(int w, int h) {
            message.resize(w, h);
        }
    }

    /**
     * Plays one clip at a time on its own 0.15 s timer and drops back to a default row whenever a
     * clip ends.
     */
    public static class PirateAnim extends DefaultAnimation {
        private final float BLINK_TIME = 0.15f;
        /**
         * Row 2 is the breath clip; with one entry nextAnim always wraps to index 0, so every
         * finished clip goes back to breath.
         */
        private int[] defaultAnims = {2};
        private int current_default_anim = 0;

        private int current_anim = defaultAnims[0];
        private int current_frame = 0;
        private float time = 0;
        private boolean isStarted = true;

        private TextureRegion[][] anim;
        /**
         * Hides the base class field; act reads this one, which is why setAnimationListener is
         * overridden to write here.
         */
        private AnimationListener listener;

        public PirateAnim(TextureAtlas animAtlas) {
            super();

            animAtlas.findRegion("pirate_SHADOW");

            // Row order must match the PIRATE_ANIM declaration order, since setAnim maps constants
            // to these indices and getAnimByID maps indices back for the callback.
            anim = new TextureRegion[][]{
                    Machine.loadTextures(animAtlas, "pirate_anim_anger", 9, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_blink", 2, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_breath", 8, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_dagger", 8, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_eyes", 5, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_hat", 16, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_match", 10, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_rage", 7, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_scratch", 9, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_shoot", 15, 0),
                    Machine.loadTextures(animAtlas, "pirate_anim_sorrow", 9, 0)
            };
        }


        /**
         * Restarts timing at frame 0 of the chosen row. The clip plays once: ANIM_SHOOT, for
         * example, is row 9, takes 15 × 0.15 = 2.25 s, reports ANIM_SHOOT, then breath resumes.
         */
        public void setAnim(PIRATE_ANIM newAnim) {
            time = 0f;
            current_frame = 0;
            switch (newAnim) {
                case ANIM_ANGER:
                    current_anim = 0;
                    break;
                case ANIM_BLINK:
                    current_anim = 1;
                    break;
                case ANIM_BREATH:
                    current_anim = 2;
                    break;
                case ANIM_DAGGER:
                    current_anim = 3;
                    break;
                case ANIM_EYES:
                    current_anim = 4;
                    break;
                case ANIM_HAT:
                    current_anim = 5;
                    break;
                case ANIM_MATCH:
                    current_anim = 6;
                    break;
                case ANIM_RAGE:
                    current_anim = 7;
                    break;
                case ANIM_SCRATCH:
                    current_anim = 8;
                    break;
                case ANIM_SHOOT:
                    current_anim = 9;
                    break;
                case ANIM_SORROW:
                    current_anim = 10;
                    break;
            }
        }

        /**
         * Unlike Animation.setStarted this leaves the frame and time as they are, so a pause holds
         * the current frame.
         */
        public void setStarted(boolean started) {
            this.isStarted = started;
        }

        public void nextAnim() {
            current_default_anim++;
            if (current_default_anim >= defaultAnims.length) {
                current_default_anim = 0;
            }
        }

        @Override
        public void setAnimationListener(AnimationListener newListener) {
            this.listener = newListener;
        }

        @Override
        public void act(float delta) {
            if (isStarted) {
                // The length is taken before the listener runs, so the clamp below uses the row
                // that just finished.
                int animLen = anim[current_anim].length;
                time += delta;
                if (time >= BLINK_TIME) {
                    time = 0f;
                    current_frame++;
                    if (current_frame >= animLen) {
                        // The listener runs first. If it calls setStarted(false) the finished clip
                        // holds its last frame; otherwise the row is replaced with the default,
                        // which also overrides any setAnim made inside the callback.
                        if (listener != null)
                            listener.animationOver(PIRATE_ANIM.getAnimByID(current_anim));

                        if (!isStarted) {
                            current_frame = animLen - 1;
                        } else {
                            current_frame = 0;
                            nextAnim();
                            current_anim = defaultAnims[current_default_anim];
                        }
                    }
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(anim[current_anim][current_frame], getX(), getY(), getWidth(), getHeight());
        }

        @Override
        public void resize(int w, int h) {

        }
    }

    /**
     * Plays one 12-frame clip once on shoot() and then rests on its last frame.
     */
    public static class PirateKegCanon extends DefaultAnimation {

        public PirateKegCanon(TextureAtlas animAtlas) {
            super();

            TextureRegion[][] anim = {
                    Machine.loadTextures(animAtlas, "gun_anim_shoot_bonus", 12, 0),
            };
            this.animation = new Animation(anim);
            // When the clip ends the inner animation stops itself, then Animation.act clamps to
            // the last frame because looping is off, and the no-argument callback reaches the
            // outer listener.
            this.animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void animationOver(int animationId) {
                    PirateKegCanon.this.animation.setStarted(false);
                    if (listener != null)
                        listener.animationOver();
                }
            });

            this.animation.setLooped(false);
            this.animation.setBlinkTime(0.1f);
            // Stopping also rewinds, so the first frame shows until shoot() is called.
            this.animation.setStarted(false);
        }

        /**
         * setStarted restarts from frame 0; the row is already 0, so setAnimation changes nothing
         * but is harmless.
         */
        public void shoot() {
            this.animation.setStarted(true);
            this.animation.setAnimation(0);
        }

        /**
         * Skips super.act, so only the frame timer advances and any Actions added to this actor
         * are not run.
         */
        @Override
        public void act(float delta) {
            this.animation.act(delta);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (!this.isVisible())
                return;
            batch.draw(animation.getFrame(), getX(), getY(), getWidth(), getHeight());
        }

        @Override
        public void resize(int w, int h) {

        }
    }

    /**
     * Nine frames spread over 1.5 s, looping and started from construction, so it plays all the
     * time.
     */
    public static class CanonAnim extends DefaultAnimation {

        public CanonAnim(TextureAtlas animAtlas) {
            super();

            TextureRegion[][] anim = {
                    Machine.loadTextures(animAtlas, "gun_anim_shoot", 9, 0),
            };
            this.animation = new Animation(anim);
            this.animation.setAnimationTime(1.5f);
        }

        @Override
        public void setAnimationListener(AnimationListener newListener) {
            this.listener = newListener;
        }

        @Override
        public void resize(int w, int h) {

        }
    }

    /**
     * Draws one still region moved up and down along a sine curve instead of stepping frames.
     */
    public static class ChestArrowAnim extends DefaultAnimation {
        /**
         * Zero by default, so the arrow does not move until an amplitude is set.
         */
        private float amplitude = 0f;
        private float speed = 1f;
        private float swingY = 0f;
        private float time = 0f;

        private TextureRegion arrow;

        public ChestArrowAnim(TextureRegion newArrow) {
            super();

            arrow = newArrow;
        }

        public void setAmplitude(float amplitude) {
            this.amplitude = amplitude;
        }

        public void setSpeed(float newSpeed) {
            speed = newSpeed;
        }

        /**
         * The phase grows by speed radians per second and is wrapped below 2π to keep float
         * precision. With speed π and amplitude 10, after 0.5 s the phase is π/2 and the arrow
         * sits 10 units up. Actor Actions are not run because super.act is skipped.
         */
        @Override
        public void act(float delta) {
            time += speed * delta;
            if (time >= 2 * Math.PI)
                time -= 2 * Math.PI;
            swingY = amplitude * (float) Math.sin(time);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (!this.isVisible())
                return;
            batch.draw(arrow, getX(), getY() + swingY, getWidth(), getHeight());
        }

        @Override
        public void resize(int w, int h) {

        }
    }

    /**
     * Each KEG_STATE's ordinal is its clip row, and the inner listener chains finished clips to
     * resting states.
     */
    public static class PirateKeg extends DefaultAnimation {

        public enum KEG_STATE {
            STATIC, CLOSED_BLOWUP, EMPTY_SWING, EMPTY_BLOWUP,
            OPENED_EMPTY, OPENING_RED, OPENING_GREEN, OPENING_BLUE,
            OPENING_WHITE, OPENING_EMPTY;

            /**
             * Linear scan by ordinal; returns null for an id outside 0 to 9.
             */
            public static KEG_STATE getStateByID(int id) {
                for (int i = 0; i < KEG_STATE.values().length; i++) {
                    if (i == id) {
                        return KEG_STATE.values()[i];
                    }
                }
                return null;
            }

            /**
             * Returns the ordinal, which is the clip row index, or -1 if state is not found
             * (null).
             */
            public static int convertToInt(KEG_STATE state) {
                for (int i = 0; i < KEG_STATE.values().length; i++) {
                    if (KEG_STATE.values()[i] == state) {
                        return i;
                    }
                }
                return -1;
            }
        }

        private KEG_STATE state;
        private int award = 0;
        private boolean opened = false;

        public PirateKeg(TextureAtlas animAtlas) {
            super();

            // STATIC and OPENED_EMPTY are single frames taken from the blowup and swing sequences,
            // used as resting images.
            TextureRegion[][] anim = {
                    Machine.loadTextures(animAtlas, "keg_blowup_bonus", 1, 0),
                    Machine.loadTextures(animAtlas, "keg_blowup_bonus", 6, 0),
                    Machine.loadTextures(animAtlas, "keg_empty_swing", 11, 0),
                    Machine.loadTextures(animAtlas, "keg_empty_blowup_bonus", 6, 0),
                    Machine.loadTextures(animAtlas, "keg_empty_swing", 1, 0),
                    Machine.loadTextures(animAtlas, "keg_open_red_bonus", 25, 0),
                    Machine.loadTextures(animAtlas, "keg_open_green_bonus", 25, 0),
                    Machine.loadTextures(animAtlas, "keg_open_blue_bonus", 26, 0),
                    Machine.loadTextures(animAtlas, "keg_open_white_bonus", 27, 0),
                    Machine.loadTextures(animAtlas, "keg_open_empty_bonus", 8, 0),
            };

            animation = new Animation(anim);
            // This setAnimation resolves to PirateKeg's KEG_STATE method. Openings, empty swing
            // and empty blowup end in OPENED_EMPTY, and a closed blowup returns to STATIC. Other
            // rows keep looping, so a single-frame resting row fires this callback with its own
            // state every 0.1 s.
            animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void animationOver(int animationId) {
                    KEG_STATE anim = KEG_STATE.getStateByID(animationId);
                    switch (anim) {
                        case OPENING_BLUE:
                        case OPENING_GREEN:
                        case OPENING_RED:
                        case OPENING_WHITE:
                        case EMPTY_BLOWUP:
                        case EMPTY_SWING:
                            setAnimation(KEG_STATE.OPENED_EMPTY);
                            break;
                        case CLOSED_BLOWUP:
                            setAnimation(KEG_STATE.STATIC);
                            break;
                    }

                    if (listener != null)
                        listener.animationOver(anim);
                }
            });
            setAnimation(KEG_STATE.STATIC);
            animation.setBlinkTime(0.1f);
        }

        /**
         * Changes only the recorded state, not the displayed row; it affects which clip blowup()
         * picks.
         */
        public void setState(KEG_STATE newState) {
            state = newState;
        }

        /**
         * Records the state, picks its row and restarts from frame 0; the inner listener's
         * chaining also goes through here, so state follows every transition.
         */
        public void setAnimation(KEG_STATE animation) {
            state = animation;
            this.animation.setAnimation(KEG_STATE.convertToInt(animation));
            this.animation.setStarted(true);
        }

        /**
         * A keg already opened always plays the empty swing. Otherwise awards 0, 1, 3, 10 and 20
         * pick a clip, and any other value leaves the current clip running while still storing the
         * award and marking it opened. For example open(10) plays the 25-frame red opening for 2.5
         * s, then rests on OPENED_EMPTY.
         */
        public void open(int award) {
            if (isOpened()) {
                setAnimation(KEG_STATE.EMPTY_SWING);
            } else {
                switch (award) {
                    case 0:
                        setAnimation(KEG_STATE.EMPTY_SWING);
                        break;
                    case 1:
                        setAnimation(KEG_STATE.OPENING_GREEN);
                        break;
                    case 3:
                        setAnimation(KEG_STATE.OPENING_BLUE);
                        break;
                    case 10:
                        setAnimation(KEG_STATE.OPENING_RED);
                        break;
                    case 20:
                        setAnimation(KEG_STATE.OPENING_WHITE);
                        break;
                }
            }
            this.award = award;
            opened = true;
        }

        /**
         * Same as open, including its clip.
         */
        public void openNow(int award) {
            open(award);
        }

        public void close() {
            opened = false;
            setAnimation(KEG_STATE.STATIC);
        }

        public boolean isOpened() {
            return opened;
        }

        /**
         * Acts only from a resting state; during an opening or another blowup the call is ignored.
         */
        public void blowup() {
            switch (state) {
                case OPENED_EMPTY:
                    setAnimation(KEG_STATE.EMPTY_BLOWUP);
                    break;
                case STATIC:
                    setAnimation(KEG_STATE.CLOSED_BLOWUP);
                    break;
                default:
                    break;
            }
        }

        public int getAward() {
            return award;
        }

        @Override
        public void resize(int w, int h) {

        }

    }


    /**
     * Draws a chest in one of several modes on its own 0.1 s timer and reports through a
     * BoxListener when an opening clip completes.
     */
    public static class PirateChest extends DefaultAnimation {
        /**
         * TIME is seconds per frame, HEIGHT scales the drawn height, HIT_ZONE is the touchable
         * width band as fractions, ITEM_SIZE is the chest's scale, and LABEL_BOUNDS is a buffer
         * refilled by setBounds.
         */
        private final float TIME = 0.1f;
        private final float HEIGHT = 0.8f;
        private final float[] HIT_ZONE = {0.16f, 0.76f};
        private final float[] ITEM_SIZE = {0.7f, 0.7f};
        private final float[] LABEL_BOUNDS = {0, 0, 0, 0};

        private final TextureRegion shadow;
        private final TextureRegion chest;
        private final TextureRegion[] opening;
        private final TextureRegion[] opening_fail;
        private final TextureRegion[] appearing;
        private final TextureRegion[] chest_success_opened;
        private final TextureRegion[] chest_fail_opened;

        private PirateChestsGroup.BoxListener listener;
        private int index;
        private int award;
        private int frame;
        private float time;
        private Mode mode;
        private int item;
        private PixelLabel award_label;
        /**
         * Public, set true by the constructor; act does nothing while it is false.
         */
        public boolean isStarted = false;

        /**
         * Private; newInstance also calls close() so every chest starts in the STATIC mode with no
         * award.
         */
        private PirateChest(TextureAtlas atlas, int index) {
            super();

            this.shadow = Machine.loadTextures(atlas, "chest_shadow", 1, 0)[0];
            this.chest = Machine.loadTextures(atlas, "chest_anim_bonus", 1, 0)[0];

            atlas.findRegions("barrel_a_000");

            this.opening = Machine.loadTextures(atlas, "chest_anim_bonus", 4, 0);
            this.opening_fail = Machine.loadTextures(atlas, "chest_fail_bonus", 4, 0);

            // The appearing frames are taken from every atlas region found under this name, so
            // their count depends on the atlas.
            Array<TextureAtlas.AtlasRegion> arrTemp = atlas.findRegions("barrel_a_001");
            this.appearing = new TextureRegion[arrTemp.size];
            for (int i = 0; i < arrTemp.size; i++) {
                appearing[i] = arrTemp.get(i);
            }
            this.chest_success_opened = Machine.loadTextures(atlas, "chest_anim_bonus_opened", 6, 0);
            this.chest_fail_opened = Machine.loadTextures(atlas, "chest_fail_bonus_opened", 1, 0);

            this.listener = null;
            this.index = index;
            this.award = 0;
            this.frame = 0;
            this.time = 0f;
            this.mode = Mode.STATIC;
            this.item = -1;

            // The yellow award label is centred in the box setBounds gives it.
            this.award_label = PixelLabel.newInstance("", "arialbd.ttf", 24, new Color(1, 1, 0, 1), 1);
            this.award_label.setAlignment(Align.center, Align.center);
            isStarted = true;
        }

        public static PirateChest newInstance(final TextureAtlas atlas, final int index) {
            final PirateChest instance = new PirateChest(atlas, index);

            instance.close();

            return instance;
        }

        /**
         * Only the opening modes and ITEM advance frames; APPEARING, STATIC and FAIL stay on one
         * image.
         */
        @Override
        public void act(float delta) {
            if (isStarted) {
                switch (this.mode) {
                    case APPEARING:
                        break;
                    case STATIC:
                        break;
                    case OPENING_FAIL:
                    case OPENING:
                        int aniLen = this.opening.length;
                        nextFrame(delta, aniLen);
                        break;
                    case ITEM:
                        // The success clip is cycled as 6 frames, so each pass through nextFrame's
                        // end case fires the callbacks again.
                        nextFrame(delta, 6);
                        break;
                }
            }
        }

        /**
         * The check is strictly greater than TIME, and at most one frame is added per call. Once
         * len frames have passed, mode becomes ITEM or FAIL from item and the listener hears
         * opened then animationOver. A 4-frame opening ends after four ticks of more than 0.1 s.
         */
        private void nextFrame(float delta, int len) {
            this.time += delta;
            if (time > TIME) {
                frame++;
                if (frame >= len) {
                    frame = 0;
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
                time = 0f;
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            float x = super.getX();
            float y = super.getY();
            float w = super.getWidth();
            float h = super.getHeight();

            // The shadow is drawn under the chest in every mode.
            batch.draw(this.shadow, this.getX() + this.getWidth() * 0.14f, this.getY() + this.getHeight() * 0.122f, this.getWidth() * 0.69f, this.getHeight() * 0.12f);

            switch (this.mode) {
                case APPEARING:
                    batch.draw(this.appearing[frame], x, y, w, h * HEIGHT);
                    this.award_label.setVisible(false);
                    break;
                case STATIC:
                    // The chest is centred with a 15% inset: with w = h = 100 it is drawn at (x +
                    // 15, y + 15), sized 70 by 56, since the height is also scaled by HEIGHT.
                    batch.draw(this.chest, x + (w - w * ITEM_SIZE[0]) / 2, y + (h - h * ITEM_SIZE[1]) / 2, w * ITEM_SIZE[0],
                            h * HEIGHT * ITEM_SIZE[1]);
                    this.award_label.setVisible(false);
                    break;
                // Like ITEM and FAIL, this mode does not change the label's visibility; this
                // method never draws the label, it only hides it in some modes.
                case OPENING_FAIL:
                    batch.draw(this.opening_fail[frame], x + (w - w * ITEM_SIZE[0]) / 2, y + (h - h * ITEM_SIZE[1]) / 2,
                            w * ITEM_SIZE[0], h * HEIGHT * ITEM_SIZE[1]);
                    break;
                case OPENING:
                    batch.draw(this.opening[frame], x + (w - w * ITEM_SIZE[0]) / 2, y + (h - h * ITEM_SIZE[1]) / 2,
                            w * ITEM_SIZE[0], h * HEIGHT * ITEM_SIZE[1]);
                    this.award_label.setVisible(false);
                    break;
                case ITEM:
                    if (item >= 0) {
                        batch.draw(this.chest_success_opened[frame], x + (w - w * ITEM_SIZE[0]) / 2,
                                y + (h - h * ITEM_SIZE[1]) / 2, w * ITEM_SIZE[0], h * HEIGHT * ITEM_SIZE[1]);
                    }
                    break;
                case FAIL:
                    batch.draw(this.chest_fail_opened[0], x + (w - w * ITEM_SIZE[0]) / 2,
                            y + (h - h * ITEM_SIZE[1]) / 2, w * ITEM_SIZE[0], h * HEIGHT * ITEM_SIZE[1]);
                    break;
            }
        }

        /**
         * Keeps only hits inside a horizontal band from 16% to 76% of the width, in local
         * coordinates; for width 200 that is x from 32 up to but not including 152.
         */
        @Override
        public Actor hit(float x, float y, boolean touchable) {
            Actor hitting = super.hit(x, y, touchable);
            if (hitting != null) {
                float w = super.getWidth();

                if (!(x >= w * HIT_ZONE[0]) || !(x < w * HIT_ZONE[1]))
                    hitting = null;
            }

            return hitting;
        }

        /**
         * The label sits from 25% to 75% of the width and from 6.8% to 36.8% of the height: bounds
         * (0, 0, 200, 100) give a label at (50, 6.8) sized 100 by 30.
         */
        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            LABEL_BOUNDS[0] = x + width * 0.25f;
            LABEL_BOUNDS[1] = y + height * 0.068f;
            LABEL_BOUNDS[2] = width * 0.5f;
            LABEL_BOUNDS[3] = height * 0.3f;
            this.award_label.setBounds(LABEL_BOUNDS[0], LABEL_BOUNDS[1], LABEL_BOUNDS[2], LABEL_BOUNDS[3]);
        }

        /**
         * An award of zero or below counts as a fail and plays the fail opening; either way the
         * clip restarts from frame 0 and the label shows the number.
         */
        public void open(int award) {
            this.award = award;
            this.award_label.setText("" + award);
            if (award > 0) {
                item = 1;
                this.mode = Mode.OPENING;
            } else {
                item = -1;
                this.mode = Mode.OPENING_FAIL;
            }
            this.frame = 0;
            this.time = 0f;
        }

        /**
         * Skips the opening clip. For FAIL the frame is reset, while ITEM keeps the current frame
         * index; no callback fires until an ITEM cycle ends.
         */
        public void openNow(int award) {
            this.award = award;
            this.award_label.setText("" + award);
            if (award > 0) item = 1;
            else item = -1;

            if (item >= 0) {
                this.mode = Mode.ITEM;
            } else {
                this.mode = Mode.FAIL;
                this.frame = 0;
            }

            this.time = 0f;
        }

        /**
         * The award is cleared before the label receives it, and mode returns to STATIC.
         */
        public void close() {
            this.award = 0;
            award_label.setText("" + award);
            this.mode = Mode.STATIC;
            this.item = -1;
            this.time = 0f;
            this.frame = 0;
        }

        public Mode getMode() {
            return mode;
        }

        /**
         * Only the label text changes; getAward still returns the value last set by open, openNow
         * or close.
         */
        public void changeAward(int award, float time) {
            this.award_label.setText("" + award);
        }

        public int getAward() {
            return award;
        }

        public void setListener(PirateChestsGroup.BoxListener listener) {
            this.listener = listener;
        }

        public PixelLabel getAwardLabel() {
            return award_label;
        }

        @Override
        public void resize(int w, int h) {
            this.award_label.resize(w, h);
        }

        public enum Mode {APPEARING, STATIC, ITEM, FAIL, OPENING, OPENING_FAIL}
    }


}
