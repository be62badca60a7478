/*
 * Slides one symbol image along a fixed row from the x position of column left to that of column
 * right, then holds it there. Positions are fractions of the size of parent.parent, taken from its
 * SlotsConfig and turned into pixels at draw time.
 */
package mobi.briderix.slots.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.classes.Effects;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.enums.SymbolType;

public class MoveX extends CEffect {

    /**
     * Fraction of the parent width per unit of delta; a step of 0.18 between columns takes 0.72.
     */
    private static final float MOVE_SPEED = 0.25f;

    private final TextureRegionDrawable symbol;
    private final float stop;
    private final int row;
    private float progress;
    private float speed;

    public MoveX(Effects parent, SymbolType type, int left, int right, int row) {
        super(parent);

        symbol = new TextureRegionDrawable(parent.parent.atlas.findRegion(type.toLowerString()));
        // Flips the row because y is measured up from the bottom: with symbols_count 3, row 0
        // becomes 2, the top slot.
        this.row = parent.parent.config.symbols_count - row - 1;
        stop = getPadding(right);
        progress = getPadding(left);
        // When start and stop are equal, speed is negative and the first act() call clamps it to
        // zero.
        speed = progress < stop ? MOVE_SPEED : -MOVE_SPEED;
    }

    @Override
    public void act(float delta) {
        if (speed != 0) {
            progress += speed * delta;

            if (speed > 0) {
                // Clamping to stop and zeroing speed keeps a large delta from overshooting and
                // turns later calls into no-ops.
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
        // progress is already a width fraction, so it scales directly.
        float x = px + progress * pw;
        float y = py + (conf.bottom_padding + row * (conf.symbol_height + conf.vertical_padding)) * ph;
        float width = conf.symbol_width * pw;
        float height = conf.symbol_height * ph;

        symbol.draw(batch, x, y, width, height);
    }

    /**
     * Columns outside the table extrapolate one column step, pad[1] - pad[0], past pad[0] or
     * the last entry. The table needs at least two entries. With pad {0.1, 0.28, 0.46, 0.64, 0.82}, -1
     * gives -0.08 and 5 gives 1.0.
     */
    private float getPadding(int i) {
        float[] pad = parent.parent.config.left_padding;
        if (i < 0)
            return pad[0] - (pad[1] - pad[0]);
        if (i >= pad.length)
            return pad[pad.length - 1] + (pad[1] - pad[0]);
        return pad[i];
    }
}
