/*
 * Slides one symbol image up or down a fixed reel from the y position of row top to that of row
 * bottom, then holds it. Rows map to height fractions measured from the bottom of parent.parent
 * and are turned into pixels when drawn.
 */
package mobi.briderix.slots.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.classes.Effects;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.enums.SymbolType;

public class MoveY extends CEffect {

    private static final float MOVE_SPEED = 0.5f;

    private final TextureRegionDrawable symbol;
    private final float stop;
    private final int reel;
    private float progress;
    private float speed;

    public MoveY(Effects parent, SymbolType type, int top, int bottom, int reel) {
        super(parent);

        symbol = new TextureRegionDrawable(parent.parent.atlas.findRegion(type.toLowerString()));
        SlotsConfig conf = this.parent.parent.config;
        // With bottom_padding 0.05, symbol_height 0.3, vertical_padding 0.02 and symbols_count 3,
        // row 0 sits at 0.69 and row 2 at 0.05.
        stop = conf.bottom_padding + (conf.symbols_count - bottom - 1) * (conf.symbol_height + conf.vertical_padding);
        progress = conf.bottom_padding + (conf.symbols_count - top - 1) * (conf.symbol_height + conf.vertical_padding);
        // So a move from row 0 to row 2 gets a negative speed and takes 0.64 / 0.5 = 1.28 units of
        // delta.
        speed = progress < stop ? MOVE_SPEED : -MOVE_SPEED;
        this.reel = reel;
    }

    @Override
    public void act(float delta) {
        if (speed != 0) {
            progress += speed * delta;

            if (speed > 0) {
                // Stops exactly on the target row whatever the frame time.
                if (progress >= stop) {
                    progress = stop;
                    speed = 0;
                }
            } else {
                if (progress <= stop) {
                    progress = stop;
                    speed = 0;
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float px = parent.parent.getX();
        float py = parent.parent.getY();
        float pw = parent.parent.getWidth();
        float ph = parent.parent.getHeight();

        SlotsConfig conf = parent.parent.config;
        // reel indexes left_padding directly, so it must lie within the table; there is no
        // extrapolation as in MoveX.
        float x = px + conf.left_padding[reel] * pw;
        float y = py + progress * ph;
        float width = conf.symbol_width * pw;
        float height = conf.symbol_height * ph;

        symbol.draw(batch, x, y, width, height);
    }
}
