/*
 * A mutable pair of an animation row index and a frame index. Its setters let a holder change one
 * instance in place.
 */
package mobi.briderix.slots.utils.animation;

/**
 * Which animation row and frame a callback is about.
 */
public class AnimationEvent {

    private int animation;
    private int frame;

    public AnimationEvent(int animation, int frame) {
        this.animation = animation;
        this.frame = frame;
    }

    public int getAnimation() {
        return animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }
}
