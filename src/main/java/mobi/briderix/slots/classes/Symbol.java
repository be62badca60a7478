/*
 * Shows one slot reel symbol as a scene2d actor that draws either a static atlas region or, while
 * an animation is selected, the current frame of one of several registered frame sequences.
 * Regions are looked up by name in the atlas reached through the reel's own parent. addAnimation
 * registers sequences, playAnimation selects one and resets timing, act advances frames, and draw
 * renders whichever image is active.
 */
package mobi.briderix.slots.classes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.enums.SymbolType;

public class Symbol extends Actor {
    protected SymbolType type;
    protected final Reel parent;
    protected TextureRegion texture;

    protected final Array<TextureRegion[]> textures;
    /**
     * Seconds per frame for each entry of textures; addAnimation grows both together so their
     * indexes stay matched.
     */
    protected float[] times;
    /**
     * -1 means no animation is selected and the static texture is drawn.
     */
    protected int animation;
    protected int frame;
    protected float time;

    Symbol(Reel parent, SymbolType type) {
        this.type = type;
        this.parent = parent;
        this.texture = getSymbolTexture(type.toLowerString());
        textures = new Array<>();
        times = new float[] {
        };
        animation = -1;
        frame = -1;
        time = 0;
    }

    Symbol(Reel parent, SymbolType type, String texture) {
        this.type = type;
        this.parent = parent;
        this.texture = getSymbolTexture(texture);
        textures = new Array<>();
        times = new float[] {
        };
        animation = -1;
        frame = -1;
        time = 0;
    }

    public TextureRegion getSymbolTexture(String texture) {
        return parent.parent.atlas.findRegion(texture);
    }

    public void addAnimation(TextureRegion[] texture, float time) {
        // Null frames or a non-positive interval are ignored, so act never loops on a zero
        // interval.
        if (texture == null || time <= 0)
            return;

        // Copies the caller's array, so editing it later does not change the stored sequence.
        TextureRegion[] animation = new TextureRegion[texture.length];
        for (int i = 0; i < texture.length; ++i)
            animation[i] = texture[i];
        textures.add(animation);

        float[] times = new float[this.times.length + 1];
        for (int i = 0; i < this.times.length; ++i)
            times[i] = this.times[i];
        times[this.times.length] = time;
        this.times = times;
    }

    public void clearAnimations() {
        animation = -1;
        frame = -1;
        this.textures.clear();
        this.times = new float[] {
        };
    }

    public void playAnimation() {
        playAnimation(textures.size > 0 ? 0 : -1);
    }

    /**
     * An out-of-range index falls back to the static texture instead of throwing.
     */
    public void playAnimation(int index) {
        if (index < 0 || index >= textures.size) {
            animation = -1;
            frame = -1;
        } else {
            animation = (index);
            frame = (0);
        }
        time = 0;
    }

    public void stopAnimation() {
        animation = -1;
        frame = -1;
    }

    @Override
    public void act(float delta) {
        if (animation >= 0 && times[animation] > 0) {
            time += delta;
            // A loop rather than an if lets a long delta skip several frames: with 0.1 per frame
            // and time at 0.25, it advances two frames and leaves 0.05, wrapping back to frame 0
            // after the last frame.
            while (time >= times[animation]) {
                time -= times[animation];
                frame++;
                if (frame >= textures.get(animation).length)
                    frame = 0;
            }
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (animation >= 0) {
            TextureRegion[] frames = textures.get(animation);
            // An empty sequence draws nothing at all.
            if (frame >= 0 && frame < frames.length)
                batch.draw(frames[frame], super.getX(), super.getY(), super.getWidth(), super.getHeight());
        } else
            batch.draw(texture, super.getX(), super.getY(), super.getWidth(), super.getHeight());
    }

    public void set(SymbolType type, String texture) {
        // A null name uses the lowercased type name.
        this.texture = getSymbolTexture(texture == null ? type.toLowerString() : texture);
        this.type = type;
    }

    public void setTexture(String texture) {
        this.texture = getSymbolTexture(texture);
    }

    public SymbolType getType() {
        return type;
    }
}
