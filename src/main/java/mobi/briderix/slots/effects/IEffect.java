/*
 * A thing that moves forward with frame time in act and then draws itself onto a batch.
 */
package mobi.briderix.slots.effects;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface IEffect {
    void act(float delta);

    void draw(Batch batch, float parentAlpha);
}
