/*
 * Callbacks fired by Animation.act: frameOver on each frame step, and the animationOver forms at a
 * row end.
 */
package mobi.briderix.slots.utils.animation;

public interface AnimationListener {
    public void animationOver(int animation);
    public void animationOver();
    public void frameOver(AnimationEvent ae);
    public void animationOver(AnimationEvent ae);
}
