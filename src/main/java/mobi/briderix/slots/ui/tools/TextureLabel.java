/*
 * Draws an integer as a row of digit images from an atlas and counts it toward a target value over
 * time. changeValue sets the target and a signed speed in units per second. act advances a float
 * accumulator, truncates it into value, snaps to the target and notifies the listener. updateText
 * splits value into digit indices and computes each digit's rectangle from the actor bounds, digit
 * size and alignment. draw places the digits along a line rotated by angle. Every setter for
 * bounds, size or alignment reruns that layout.
 */
package mobi.briderix.slots.ui.tools;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.utils.utils;

public class TextureLabel extends Actor implements Numeric {

    private static final float  DEFAULT_TIME = 1f;

    private Texture debugBg;
    private boolean debugMode   = false;
    private float angle         = 0f;
    /**
     * Number of digits from the last layout; draw reads only this many.
     */
    private int digits_count;

    /**
     * Slot i holds atlas region index i of the named entry; a missing region gives null.
     */
    private TextureRegion[]     digits = new TextureRegion[10];
    /**
     * Per-digit x, y, width, height; ten slots, matching digits_index.
     */
    private final float[][]     bounds;
    private final int[]         digits_index;

    /**
     * Fractional count behind value. At 100 per second and 0.016 s frames, each step adds 1.6,
     * which adding straight to the int would cut to 1.
     */
    private float   float_value;
    private int     target_value;
    /**
     * Signed units per second; 0 means not counting or not yet computed.
     */
    private int     change_speed;
    /**
     * Digit width, digit height, and gap between neighbouring digits.
     */
    private final float[] size;
    private int h_align;
    private VAlignment v_align;
    private NumericListener listener;
    private Sound sound;

    private int     value;

    private TextureLabel(TextureAtlas atlas, String region){
        for(int i = 0 ; i < digits.length; i++){
            digits[i] = atlas.findRegion(region, i);
        }

        bounds        = new float[10][];
        for(int i = 0 ; i < bounds.length ; i++)
            bounds[i] = new float[4];

        digits_index    = new int[10];
        float_value     = 0f;
        target_value    = 0;
        change_speed    = 0;
        size            = new float[3];
        h_align         = Align.center;
        v_align         = VAlignment.CENTER;
        listener        = null;
        sound           = null;
        value           = 0;
    }

    public static TextureLabel newInstance(TextureAtlas atlas, String region){
        TextureLabel instance = new TextureLabel(atlas,region);

        instance.updateText();

        return instance;
    }

    @Override
    public void act(float delta) {
        // If change_speed is still 0 here, a one-second run is assumed. Example: value 0, target
        // 500 gives speed 500, and a 0.016 s frame moves value to 8.
        if(target_value != value){
            if(change_speed == 0) change_speed = evalChangeSpeed(value, target_value, DEFAULT_TIME);

            float_value += change_speed * delta;
            value       = (int)float_value;
            // An overshoot is snapped to the target, and the listener is told once.
            if(change_speed < 0){
                if(value <= target_value) {
                    value = target_value;
                    float_value = target_value;
                    change_speed = 0;

                    if(listener != null) listener.over();
                }
            }else {
                if(value >= target_value) {
                    value = target_value;
                    float_value = target_value;
                    change_speed = 0;

                    if(listener != null) listener.over();
                }
            }

            // The digit count can change, for example from 99 to 100, so layout is redone on every
            // step.
            updateText();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(super.isVisible()) {
            for (int i = 0; i < digits_count; i++) {
                // Distance of digit i from the first digit's x, used as its offset along the
                // rotated line.
                float delta = Math.abs(bounds[0][0] - bounds[i][0]);
                int index = digits_index[i];
                if(index < 0 || index >= 10) continue;

                TextureRegion region = digits[index];
                // Each digit sits on a line through the first digit at angle and is rotated about
                // its own bottom-left corner. angle is kept in radians and converted to degrees
                // here; at 90° the digits stack upward from the first one.
                batch.draw(
                        region,
                        bounds[0][0] + (float)Math.cos(angle) * delta,
                        bounds[0][1] + (float)Math.sin(angle) * delta,
                        0f,
                        0f,
                        bounds[i][2],
                        bounds[i][3],
                        1f,
                        1f,
                        (float)(angle * 180f / Math.PI)
                );
            }
        }

        // The overlay is drawn whether or not the label is visible.
        if(isDebugMode() && debugBg != null){
            batch.draw(debugBg, super.getX(), super.getY(), super.getWidth(), super.getHeight());
        }
    }

    @Override
    public void changeValue(int value, float time, boolean sound) {
        // A new target restarts the speed from the value currently shown. A time that is not
        // positive, NaN included, falls back to one second. The sound plays only on a new target.
        if(target_value != value){
            target_value    = value;
            change_speed    = evalChangeSpeed(this.value, value, !(time > 0f) ? DEFAULT_TIME : time);

            if(sound && this.sound != null && Connection.getInstance().isSoundOn())
                this.sound.play();
        }else if(this.value == value) {
            change_speed = 0;

            if(listener != null) listener.over();
        }
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);

        updateText();

        //region Create debug background
        Pixmap pixmap = new Pixmap((int)width, (int)height, Pixmap.Format.RGBA8888);
        pixmap.setColor(1f,1f,1f,0.5f);
        pixmap.fillRectangle(0,0,(int)width,(int)height);
        // Each call builds a new texture, so the previous one is disposed first.
        if(debugBg != null) debugBg.dispose();
        debugBg = new Texture(pixmap);

        // The Pixmap is needed only to build the texture.
        pixmap.dispose();
        //endregion
    }

    /**
     * Padding is the gap between neighbouring digits, not space around the row.
     */
    public void setDigitSize(float width, float height, float padding){
        size[0] = width;
        size[1] = height;
        size[2] = padding;

        updateText();
    }

    /**
     * Left wins over right and top wins over bottom when both bits are set; with neither bit set,
     * the axis is centred.
     */
    public void setAlignment(int align){
        if((align & Align.left) != 0){
            h_align = Align.left;
        }else if((align & Align.right) != 0){
            h_align = Align.right;
        }else h_align = Align.center;

        if((align & Align.top) != 0){
            v_align = VAlignment.TOP;
        }else if((align & Align.bottom) != 0){
            v_align = VAlignment.BOTTOM;
        }else v_align = VAlignment.CENTER;

        updateText();
    }

    public void setAngle(float angle){
        // Kept in radians for the cos and sin calls in draw.
        this.angle = (float)(angle / 180f * Math.PI);
    }

    public void setDebugMode(boolean debug){
        this.debugMode = debug;
    }

    public boolean isDebugMode(){
        return debugMode;
    }

    // Private methods

    private int evalChangeSpeed(int current, int target, float change_time){
        // Signed whole units per second, truncated toward zero: going from 0 to 7 over 2 s gives
        // 3.
        int value = (int)((target - current) / change_time);
        return value;
    }

    private void updateText(){
        int count       = utils.getNumberLength(value);
        int real_value  = value;

        digits_count    = count;

        // Fills the slots from the last one backward: 305 with count 3 gives 3, 0, 5. Once
        // real_value reaches 0, any remaining slots get 0.
        for(int i = 1 ; i <= count ; i++){
            digits_index[count - i] = real_value % 10;
            if(real_value != 0)
                real_value /= 10;
        }

        float x = super.getX();
        float y = super.getY();
        float w = super.getWidth();
        float h = super.getHeight();
        for(int i = 0 ; i < count; i++){
            bounds[i][2] = size[0];
            bounds[i][3] = size[1];

            if(h_align == Align.right){
                // The last digit ends at the right edge. Width 100, digit 10, gap 2, count 3 gives
                // x offsets 66, 78, 90.
                bounds[i][0] = x + w - (size[0] + size[2]) * (count - i) + size[2];
            }else if(h_align == Align.left){
                bounds[i][0] = x + (size[0] + size[2]) * i;
            }else {
                // Row width is count digits plus gaps, minus one gap; with the numbers above that
                // is 34, so the offset is 33.
                float offset = (w - (((size[0] + size[2]) * count) - size[2])) / 2f;

                bounds[i][0] = x + offset + (size[0] + size[2]) * i;
            }

            if(v_align == VAlignment.BOTTOM){
                bounds[i][1] = y;
            }else if(v_align == VAlignment.TOP){
                bounds[i][1] = y + h - size[1];
            }else {
                float offset = (h - size[1]) / 2f;

                bounds[i][1] = y + offset;
            }
        }
    }

    // Override methods

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int value) {
        // Negative values become 0. Because all the counters now match, act does nothing and the
        // listener is not called.
        this.value      = (value <= 0) ? 0: value;
        target_value    = this.value;
        float_value     = this.value;
        change_speed    = 0;

        updateText();
    }

    @Override
    public void setListener(NumericListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSound(Sound sound) {
        this.sound = sound;
    }
}
