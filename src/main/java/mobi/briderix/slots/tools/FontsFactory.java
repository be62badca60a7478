/*
 * Builds FreeType bitmap fonts on demand and caches them. Fonts are keyed by file name plus pixel
 * size, and one generator is kept for each file. dispose frees both caches, and a later getAsync
 * builds everything again.
 */
package mobi.briderix.slots.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Makes bitmap fonts from the TrueType files in fonts/, one per font and pixel size, and keeps
 * them until dispose.
 */
public class FontsFactory {

    /**
     * The default character set plus the Cyrillic alphabet in both cases, so Russian text can be
     * drawn.
     */
    private static final String CHARS = FreeTypeFontGenerator.DEFAULT_CHARS
            + "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя";

    private static final ObjectMap<String, FreeTypeFontGenerator> generators = new ObjectMap<>();
    private static final ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();

    /**
     * Returns the font at size rounded to whole pixels; it is generated on the calling thread.
     */
    public static BitmapFont getAsync(String ttf_name, float size) {
        // Sizes are rounded and kept at least 1: 29.6 becomes 30 with the key "Junegull.ttf:30",
        // and 0.4 becomes 1.
        int pixels = Math.max(1, Math.round(size));
        String key = ttf_name + ":" + pixels;
        BitmapFont font = fonts.get(key);
        if (font == null) {
            // A file's generator is created once and reused for each size asked for later.
            FreeTypeFontGenerator generator = generators.get(ttf_name);
            if (generator == null) {
                generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + ttf_name));
                generators.put(ttf_name, generator);
            }
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.size = pixels;
            parameter.characters = CHARS;
            // Linear filtering on both sides, so scaled text is smoothed instead of pixelated.
            parameter.minFilter = Texture.TextureFilter.Linear;
            parameter.magFilter = Texture.TextureFilter.Linear;
            font = generator.generateFont(parameter);
            fonts.put(key, font);
        }
        return font;
    }

    public static void dispose() {
        for (BitmapFont font : fonts.values()) font.dispose();
        for (FreeTypeFontGenerator generator : generators.values()) generator.dispose();
        fonts.clear();
        generators.clear();
    }
}
