package mobi.briderix.slots.ui.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.tools.FontsFactory;

/**
 * Label whose font is rendered at the real screen pixel size, so its text stays sharp while it
 * keeps its design size in the 1024x576 stage.
 */
public class PixelLabel extends Label implements Resizable {

    private final String ttf_name;
    private final float font_size;

    protected PixelLabel(CharSequence text, String ttf_name, float size, Color color, int align) {
        super(text, new LabelStyle(FontsFactory.getAsync(ttf_name, size), color));
        this.ttf_name = ttf_name;
        this.font_size = size;
        setAlignment(align);
    }

    public static PixelLabel newInstance(String text, String ttf_name, float size, Color color) {
        return new PixelLabel(text, ttf_name, size, color, Align.left);
    }

    public static PixelLabel newInstance(String text, String ttf_name, float size, Color color, int align) {
        return new PixelLabel(text, ttf_name, size, color, align);
    }

    @Override
    public void resize(int width, int height) {
        // Design units per screen pixel, as the stage's 1024x576 fit viewport maps them.
        float scale = Math.min(width / 1024f, height / 576f);
        if (scale <= 0f) return;

        LabelStyle style = new LabelStyle(getStyle());
        style.font = FontsFactory.getAsync(ttf_name, font_size * scale);
        setStyle(style);
        setFontScale(1f / scale);
    }
}
