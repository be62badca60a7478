package mobi.briderix.slots.classes;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Machine {

    /**
     * The frames of region name with the indexes start to start + count - 1.
     */
    public static TextureRegion[] loadTextures(TextureAtlas atlas, String name, int count, int start) {
        TextureRegion[] frames = new TextureRegion[count];
        for (int i = 0; i < count; i++) {
            frames[i] = atlas.findRegion(name, start + i);
        }
        return frames;
    }
}
