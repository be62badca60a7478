/*
 * Draws a single Drawable stretched over the actor's bounds. Each factory fills one of the
 * constructor's three sources and leaves the others null. The constructor reduces them to one
 * drawable, which draw tints with the actor's colour times parentAlpha.
 */
package mobi.briderix.slots.ui.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Draws one image stretched to its bounds. Of the constructor's arguments, the drawable wins over
 * the region and the region over the texture.
 */
public class DrawableActor extends Actor {

    private final Drawable drawable;

    protected DrawableActor(Texture texture, TextureRegion region, Drawable drawable) {
        // A given drawable is kept as it is. Otherwise the region is wrapped, and when there is no
        // region, the whole texture is wrapped as one region.
        if (drawable == null) {
            drawable = new TextureRegionDrawable(region != null ? region : new TextureRegion(texture));
        }
        this.drawable = drawable;
    }

    public static DrawableActor newInstance(TextureRegion region) {
        return new DrawableActor(null, region, null);
    }

    public static DrawableActor newInstance(Texture texture) {
        return new DrawableActor(texture, null, null);
    }

    public static DrawableActor newInstance(Drawable drawable) {
        return new DrawableActor(null, null, drawable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible()) {
            return;
        }
        Color color = getColor();
        // parentAlpha scales the alpha, so a fading parent fades this image with it.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
    }
}
