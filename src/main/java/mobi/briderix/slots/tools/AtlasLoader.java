package mobi.briderix.slots.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Loads atlases straight from the internal files, without the AssetManager, and keeps them until
 * disposeAll.
 */
public class AtlasLoader {

    private static final ObjectMap<String, TextureAtlas> atlases = new ObjectMap<>();

    public static TextureAtlas get(String path) {
        TextureAtlas atlas = atlases.get(path);
        if (atlas == null) {
            atlas = new TextureAtlas(Gdx.files.internal(path));
            atlases.put(path, atlas);
        }
        return atlas;
    }

    public static void disposeAll() {
        for (TextureAtlas atlas : atlases.values()) atlas.dispose();
        atlases.clear();
    }
}
