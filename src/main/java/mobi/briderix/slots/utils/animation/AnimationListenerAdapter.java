/*
 * Implements every AnimationListener callback as a no-op, so a subclass overrides only the events
 * it needs.
 */
package mobi.briderix.slots.utils.animation;

public class AnimationListenerAdapter implements AnimationListener {

    @Override
    public void animationOver(int animation) {

    }

    @Override
    public void animationOver() {

    }

    @Override
    public void frameOver(AnimationEvent ae) {

    }

    @Override
    public void animationOver(AnimationEvent ae) {

    }
}
