/*
 * Keeps the effects added since the last clear in insertion order and forwards each act and draw
 * call to every one of them, so they update and render in that order.
 */
package mobi.briderix.slots.classes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.effects.IEffect;

/**
 * The symbol effects of the current spin, drawn over the reels in stage coordinates.
 */
public class Effects {
    public final Machine<? extends Reel> parent;
    private final Array<IEffect> effects = new Array<>();

    Effects(Machine<? extends Reel> parent) {
        this.parent = parent;
    }

    void add(IEffect effect) {
        effects.add(effect);
    }

    void clear() {
        effects.clear();
    }

    public void act(float delta) {
        for (IEffect effect : effects)
            effect.act(delta);
    }

    /**
     * Passes the batch on unchanged, so effects draw in whatever coordinates the caller has set
     * up.
     */
    public void draw(Batch batch, float parentAlpha) {
        for (IEffect effect : effects)
            effect.draw(batch, parentAlpha);
    }
}
