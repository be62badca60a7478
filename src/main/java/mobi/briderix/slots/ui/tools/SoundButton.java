/*
 * Adds one listener at construction that plays the shared click sound from the connection's asset
 * manager when the button is enabled.
 */
package mobi.briderix.slots.ui.tools;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.utils.utils;

/**
 * Button that plays a click sound when an enabled button is clicked.
 */
public class SoundButton extends Button {

    private static final String CLICK_SOUND = "sound/button_click.ogg";

    public SoundButton() {
        init();
    }

    public SoundButton(ButtonStyle style) {
        super(style);
        init();
    }

    private void init() {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AssetManager manager = Connection.getManager();
                // AssetManager.get throws for an asset that has not finished loading, so isLoaded
                // is checked first. utils.playSound also skips the sound while sound is off.
                if (!isDisabled() && manager.isLoaded(CLICK_SOUND)) {
                    utils.playSound(manager.get(CLICK_SOUND, Sound.class));
                }
            }
        });
    }
}
