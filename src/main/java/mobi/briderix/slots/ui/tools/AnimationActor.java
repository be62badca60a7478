/*
 * Shows a looping animation. act adds each frame's delta to an elapsed time, and draw asks the
 * animation for the key frame at that time and stretches it over the bounds, tinted by the actor's
 * colour.
 */
package mobi.briderix.slots.ui.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Plays its frames in a loop, each stretched to the actor's bounds.
 */
public class AnimationActor extends Actor {

    private final Animation<TextureRegion> animation;
    /**
     * time grows without a reset. LOOP mode wraps it, so getKeyFrame always returns one of the
     * frames.
     */
    private float time = 0f;

    protected AnimationActor(float frame_duration, Array<? extends TextureRegion> frames) {
        animation = new Animation<TextureRegion>(frame_duration, frames, Animation.PlayMode.LOOP);
    }

    public static AnimationActor newInstance(float frame_duration, Array<? extends TextureRegion> frames) {
        return new AnimationActor(frame_duration, frames);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // The alpha is multiplied by parentAlpha so that fading a parent group also fades the
        // animation. The batch keeps this colour after the draw.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(animation.getKeyFrame(time), getX(), getY(), getWidth(), getHeight());
    }
}
