/*
 * Shows and hides a scene2d Window by sliding it vertically instead of switching it at once, and
 * plays an open sound when it goes from hidden to shown while sound is on. setBounds records the
 * resting rectangle in BOUNDS. setVisible picks the slide direction and the starting phi. act then
 * advances phi each frame and offsets y from BOUNDS, restoring the exact bounds when the slide
 * ends. While a slide runs, setVisible calls are ignored.
 */
package mobi.briderix.slots.ui.tools;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import mobi.briderix.slots.api.Connection;

public class SoundWindow extends Window {

    /**
     * Fetched once in init from the shared asset manager.
     */
    private Sound show_sound;

    private final float  MIN_PHI = 0f;
    private final float  MAX_PHI = 2.042035f;

    /**
     * True while a slide runs, which blocks further setVisible calls; appears gives the slide's
     * direction.
     */
    private boolean fading;
    private boolean appears;
    /**
     * Runs from MIN_PHI to MAX_PHI on entry and back on exit; at 6 units per second a slide takes
     * about 0.34 s.
     */
    private float   phi;
    private float   fade_speed;

    /**
     * Resting x, y, width, height. act moves the window through super.setBounds, so these stay
     * untouched and every slide ends exactly here.
     */
    private float[] BOUNDS = new float[4];

    public SoundWindow(String title, Skin skin) {
        super(title, skin);
        fading      = false;
        appears     = false;

        phi         = 0f;
        fade_speed  = 6f;

        init();
    }

    public SoundWindow(String title, Skin skin, String styleName) {
        super(title, skin, styleName);
        fading      = false;
        appears     = false;

        phi         = 0f;
        fade_speed  = 6f;

        init();
    }

    public SoundWindow(String title, WindowStyle style) {
        super(title, style);
        fading      = false;
        appears     = false;

        phi         = 0f;
        fade_speed  = 6f;

        init();
    }

    private void init(){
        show_sound = Connection.getManager().get("sound/window_open.ogg", Sound.class);

        // Off so Window does not clamp the position back inside the stage while the window sits
        // offset mid-slide.
        setKeepWithinStage(false);

        // Starts hidden through the superclass, skipping both the slide and the sound.
        super.setVisible(false);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);

        BOUNDS[0] = x;
        BOUNDS[1] = y;
        BOUNDS[2] = width;
        BOUNDS[3] = height;
    }

    @Override
    public void setVisible(boolean visible) {
        // A hide during an entry slide is dropped. Showing a window that is already shown restarts
        // the entry slide but plays no sound, because was_visible is true.
        if(!fading) {
            boolean was_visible = super.isVisible();
            appears = visible;
            fading  = true;
            if(visible){
                super.setVisible(visible);
                phi = MIN_PHI;
            }else {
                // The window stays visible until act finishes the exit slide.
                phi = MAX_PHI;
            }

            if(visible && !was_visible && Connection.getInstance().isSoundOn()){
                show_sound.play();
            }
        }
    }

    public void show(){
        setVisible(true);
    }

    public void hide(){
        setVisible(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(fading){
            // Slide the window vertically along a sine curve over a 576 unit distance
            if(appears){
                phi += fade_speed * delta;
                // The offset reduces to (sin MAX_PHI - sin phi) * 576: above rest at phi 0,
                // slightly below rest near π/2, and zero at MAX_PHI.
                super.setBounds(BOUNDS[0], BOUNDS[1] + (1f - (float)Math.sin(phi)) * 576f -
                                (1f - (float)Math.sin(MAX_PHI)) * 576f, BOUNDS[2], BOUNDS[3]);
                if(phi >= MAX_PHI){
                    phi     = MAX_PHI;
                    fading  = false;

                    super.setBounds(BOUNDS[0],BOUNDS[1],BOUNDS[2],BOUNDS[3]);
                }
            }else {
                phi -= fade_speed * delta;
                // Mirror of the entry: the offset is (sin phi - sin MAX_PHI) * 576, rising
                // slightly first and then dropping below rest as phi falls to 0.
                super.setBounds(BOUNDS[0], BOUNDS[1] - (1f - (float)Math.sin(phi)) * 576f +
                                (1f - (float)Math.sin(MAX_PHI)) * 576f, BOUNDS[2], BOUNDS[3]);
                if(phi <= MIN_PHI){
                    phi     = MIN_PHI;
                    fading  = false;
                    // Only here does the window really become hidden, after the exit slide.
                    super.setVisible(false);

                    super.setBounds(BOUNDS[0],BOUNDS[1],BOUNDS[2],BOUNDS[3]);
                }
            }
        }
    }
}
