/*
 * Scene2d animation actors for the Sweet Life bonus rounds, each built on DefaultAnimation with
 * its own frame delay and loop mode. Bee bobs up and down on a sine wave around the position last
 * passed to setBounds. BonusBarrel stacks barrel images and a Bee, and on each frame shows some of
 * them according to its open state. BonusHive keeps a HiveState in step with the animation row it
 * plays and reports finished open animations through HiveOpenedListener. The small enums map
 * animation row indices to named poses and back, and the two bear classes each pick a random idle
 * row from a fixed list.
 */
package mobi.briderix.slots.b.sweetlife;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Random;

import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.utils.animation.AnimationListenerAdapter;
import mobi.briderix.slots.utils.animation.DefaultAnimation;

public class SweetLifeAni {

    /**
     * Receives a Bee's swing offset; Bee.act calls maxHeight with the offset near the crest of
     * each cycle.
     */
    public static interface BeeHeightListener {
        public void maxHeight(float y);
        public void minHeight(float y);
    }

    /**
     * Looping animation that bobs: act adds amplitude * sin(time) to the stored base y on each
     * frame, with time advancing at speed radians per second.
     */
    public static class Bee extends DefaultAnimation {

        /**
         * Base x, y, width and height from the last setBounds; act offsets from these rather than
         * from the current position, so the swing never builds up over frames.
         */
        private float BOUNDS[] = new float[4];
        private float amplitude = 0f;
        private float speed = 0f;
        private float swingY = 0f;
        /**
         * Phase in radians, pulled back by 2π in act once it reaches 2π.
         */
        private float time = 0f;

        private BeeHeightListener beeListener = null;

        public Bee(TextureRegion animation[][]) {
            super(animation);
            loop(true);
            setBlinkTime(0.1f);
        }

        public void setAmplitude(float amplitude) {
            this.amplitude = amplitude;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setHeightListener(BeeHeightListener listener) {
            beeListener = listener;
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            BOUNDS[0] = x;
            BOUNDS[1] = y;
            BOUNDS[2] = width;
            BOUNDS[3] = height;
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            // A hidden bee keeps its phase frozen and is not moved.
            if (!isVisible()) {
                return;
            }

            // With speed 5, as BonusBarrel sets it, and a 1/60 s frame, the phase grows by about
            // 0.083 rad per frame, so one full bob takes about 1.26 s.
            time += speed * delta;
            if (time >= 2 * Math.PI) {
                time -= 2 * Math.PI;
            }

            swingY = amplitude * (float) Math.sin(time);
            // The crest window is π/2 ± 0.05 rad, 0.1 wide; with a 0.083 step one or two frames
            // land in it, so maxHeight can fire twice in a cycle, and a step wider than 0.1 can
            // miss it.
            if (Math.abs(time - Math.PI / 2) < 0.05f && beeListener != null) {
                beeListener.maxHeight(swingY);
            }

            // Only y moves; x stays at the stored base.
            setPosition(BOUNDS[0], BOUNDS[1] + swingY);
        }
    }

    public static class BearMain extends DefaultAnimation {

        public BearMain(TextureRegion animation[][]) {
            super(animation);
            loop(true);
            setBlinkTime(0.2f);
        }
    }

    /**
     * Callbacks from BonusHive; animationOver carries the hive's index once an open animation
     * ends.
     */
    public static interface HiveOpenedListener {
        public void opened(int index);
        public void animationOver(int index);
    }

    /**
     * A hive that loops its CLOSED row until open() switches it once to a win or fail row; a child
     * label above it shows a positive award.
     */
    public static class BonusHive extends DefaultAnimation {

        private int index = 0;
        /**
         * Mirrors the current animation row; the setAnimation override updates it and isOpened
         * reads it.
         */
        private HiveState state = HiveState.CLOSED;
        private HiveOpenedListener openedListener = null;
        private int award = 0;
        private TextureLabel award_label = null;

        public BonusHive(TextureRegion animation[][], int _index, TextureLabel label) {
            super(animation);
            loop(true);
            setBlinkTime(0.15f);
            index = _index;
            // Passes the end of a win or fail animation to the listener with this hive's index;
            // the end of the looping CLOSED row is not passed on.
            setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void animationOver(int animation) {
                    if (animation == HiveState.convertTo(HiveState.OPENED_WIN) ||
                            animation == HiveState.convertTo(HiveState.OPENED_FAIL)) {
                        if (openedListener != null) {
                            openedListener.animationOver(index);
                        }
                    }
                }
            });
            // Going through the override also sets state to CLOSED.
            setAnimation(HiveState.convertTo(HiveState.CLOSED));
            award_label = label;
            award_label.setDigitSize(20, 34, 0);
            award_label.setVisible(false);
            addActor(award_label);
        }

        /**
         * Does nothing once the hive is opened, so a repeated call cannot restart the animation or
         * change the award. A positive award picks the win row, and zero or less picks the fail
         * row; both play once. Example: open(50) plays OPENED_WIN and shows 50, while open(0)
         * plays OPENED_FAIL and keeps the label hidden.
         */
        public void open(int award) {
            if (!isOpened()) {
                if (award > 0) {
                    setAnimation(HiveState.convertTo(HiveState.OPENED_WIN));
                    loop(false);
                    play();
                } else {
                    setAnimation(HiveState.convertTo(HiveState.OPENED_FAIL));
                    loop(false);
                    play();
                }
                this.award = award;
                award_label.setValue(this.award);
                if (this.award > 0) {
                    award_label.setVisible(true);
                }
            }
        }

        public void setOpenedListener(HiveOpenedListener listener) {
            openedListener = listener;
        }

        /**
         * True for OPENED_WIN and OPENED_FAIL, false for CLOSED.
         */
        public boolean isOpened() {
            boolean opened = false;
            switch (state) {
                case OPENED_WIN:
                case OPENED_FAIL:
                    opened = true;
                    break;
                default:
                    opened = false;
            }
            return opened;
        }

        public void setState(HiveState state) {
            this.state = state;
        }

        /**
         * Returns to the looping CLOSED row, zeroes the award and hides the label; setAnimation
         * sets state back to CLOSED.
         */
        public void close() {
            setAnimation(HiveState.convertTo(HiveState.CLOSED));
            award = 0;
            award_label.setVisible(false);
            loop(true);
        }

        public int getAward() {
            return award;
        }

        /**
         * Each row change also updates state via HiveState.convertTo, so state names the last row
         * set unless setState is called afterwards; a row out of range maps to OPENED_FAIL and so
         * counts as opened.
         */
        @Override
        public void setAnimation(int animation) {
            super.setAnimation(animation);
            setState(HiveState.convertTo(animation));
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // The label is a child, so these are local coordinates: it sits on the hive's top
            // edge, shifted left by a tenth of the width, and is a tenth of the height tall. A
            // 100×80 hive gives x -10, y 80, width 100, height 8.
            award_label.setBounds(-0.1f * width, height, width, 0.1f * height);
        }
    }

    /**
     * Declaration order fixes the row indices: OPENED_FAIL 0, OPENED_WIN 1, CLOSED 2.
     */
    public static enum HiveState {
        OPENED_FAIL, OPENED_WIN, CLOSED;

        /**
         * Returns the position in values(), which equals ordinal(); a null state falls through to
         * 0.
         */
        public static int convertTo(HiveState state) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i] == state) {
                    return i;
                }
            }
            return 0;
        }
        public static HiveState convertTo(int i) {
            // A row out of range falls back to OPENED_FAIL rather than throwing.
            return i < 0 || i >= values().length ? OPENED_FAIL : values()[i];
        }
    }

    public static class BearBonusHives extends DefaultAnimation {

        /**
         * Rows 1, 2 and 3, which BearBonusHivesState.convertTo names STANDS_LICKS, STANDS_THUMB
         * and STANDS_BLINK.
         */
        private int stands_anims[] = {1, 2, 3};

        public BearBonusHives(TextureRegion animation[][]) {
            super(animation);
            setBlinkTime(0.2f);
        }

        @Override
        public void setRandomAnim() {
            // nextInt() % 3 lies in -2..2, and abs folds it into 0..2; for example -7 % 3 is -1,
            // which gives index 1 and row 2.
            int random = Math.abs(new Random().nextInt() % stands_anims.length);
            setAnimation(stands_anims[random]);
        }
    }

    public static enum BearBonusHivesState {
        STANDS_APPEARS, STANDS_LICKS, STANDS_THUMB, STANDS_BLINK, CRAWL_BASHES,
        CRAWL_LICKS, CRAWL_FEARS;

        public static int convertTo(BearBonusHivesState state) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i] == state) {
                    return i;
                }
            }
            return 0;
        }

        public static BearBonusHivesState convertTo(int i) {
            // Unlike HiveState, an index out of range gives null.
            return i < 0 || i >= values().length ? null : values()[i];
        }
    }

    public static class BarrelOpenedListener extends AnimationListenerAdapter {

        private void opened(int index) {}
    }

    /**
     * A barrel group whose visible layers are chosen from the integer state on every act, not at
     * the moment the state is set.
     */
    public static class BonusBarrel extends Group {

        private DrawableActor background = null;
        private DrawableActor foreground = null;
        private DrawableActor barrel_win = null;
        private DrawableActor barrel_closed = null;
        public static final int CLOSED = 0;
        public static final int OPENED_WIN = 1;
        public static final int OPENED_FAIL = 2;

        /**
         * -1 would reach the show-everything default branch in act; the constructor sets CLOSED at
         * once.
         */
        private int state = -1;
        private int index = 0;

        private Bee bee = null;
        private BarrelOpenedListener listener = null;

        public BonusBarrel(TextureAtlas atlas, Bee bee, boolean left, int index) {
            this.index = index;
            background = DrawableActor.newInstance(atlas.findRegion("barrel_empty"));
            foreground = DrawableActor.newInstance(atlas.findRegion("barrel_foreground"));
            barrel_win = DrawableActor.newInstance(atlas.findRegion("barrel_opened_honey"));
            barrel_closed = DrawableActor.newInstance(atlas.findRegion("barrel_closed"));
            this.bee = bee;
            // Bees in right-hand barrels are mirrored.
            if (!left) {
                this.bee.setHorizontalFlipped(true);
            }
            // Ten units of swing at 5 rad/s; see Bee.act for the timing.
            this.bee.setAmplitude(10);
            this.bee.setSpeed(5);

            // Insertion order is drawing order: the empty barrel at the back, then the honey and
            // closed images, then the bee, with the foreground drawn over the bee.
            super.addActor(background);
            super.addActor(barrel_win);
            super.addActor(barrel_closed);
            super.addActor(this.bee);
            super.addActor(foreground);
            setState(CLOSED);
        }

        @Override
        public void setBounds(float x, float y, float w, float h) {
            // All four images fill the group in local coordinates; the bee keeps its own bounds.
            super.setBounds(x, y, w, h);
            background.setBounds(0, 0, w, h);
            barrel_win.setBounds(0, 0, w, h);
            barrel_closed.setBounds(0, 0, w, h);
            foreground.setBounds(0, 0, w, h);
        }

        public Bee getBee() {
            return bee;
        }

        /**
         * A positive award shows the honey, and anything else shows the fail state with the bee;
         * the listener gets the index at once, before the next act changes what is visible.
         */
        public void open(int award) {
            if (award > 0) {
                setState(OPENED_WIN);
            } else {
                setState(OPENED_FAIL);
            }
            if (listener != null) {
                listener.opened(index);
            }
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // The bee is visible only in OPENED_FAIL, so only then does its Bee.act run the swing.
            switch (state) {
                case OPENED_FAIL:
                    background.setVisible(true);
                    barrel_win.setVisible(false);
                    bee.setVisible(true);
                    barrel_closed.setVisible(false);
                    break;
                case OPENED_WIN:
                    background.setVisible(true);
                    barrel_win.setVisible(true);
                    bee.setVisible(false);
                    barrel_closed.setVisible(false);
                    break;
                case CLOSED:
                    background.setVisible(false);
                    barrel_win.setVisible(false);
                    bee.setVisible(false);
                    barrel_closed.setVisible(true);
                    break;
                default:
                    background.setVisible(true);
                    barrel_win.setVisible(true);
                    bee.setVisible(true);
                    barrel_closed.setVisible(true);
            }
        }
    }

    public static class BearBonusBarrels extends DefaultAnimation {

        /**
         * Rows 4 and 5, which BearBonusBarrelsState.convertTo names SIT_LOOKAROUND and
         * SIT_SCRATCHES; the pick works as in BearBonusHives.
         */
        private int stands_anims[] = {4, 5};

        public BearBonusBarrels(TextureRegion animation[][]) {
            super(animation);
            setBlinkTime(0.3f);
        }

        @Override
        public void setRandomAnim() {
            int random = Math.abs(new Random().nextInt() % stands_anims.length);
            setAnimation(stands_anims[random]);
        }
    }

    public static enum BearBonusBarrelsState {
        SIT_OPEN_LEFT_WIN, SIT_OPEN_LEFT_FAIL, SIT_OPEN_RIGHT_WIN,
        SIT_OPEN_RIGHT_FAIL, SIT_LOOKAROUND, SIT_SCRATCHES;

        public static int convertTo(BearBonusBarrelsState state) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i] == state) {
                    return i;
                }
            }
            return 0;
        }

        public static BearBonusBarrelsState convertTo(int i) {
            return i < 0 || i >= values().length ? null : values()[i];
        }
    }
}
