/*
 * A modal window with three labelled switches that mirror states the platform wrapper reads and
 * writes: index 0 sound, 1 notifications, 2 auto. show() reloads every switch from the wrapper
 * before opening, so it reflects changes made elsewhere. A click writes the switch's new state
 * back through write() and then runs the changed callback given to newInstance. The hide button
 * only closes the window.
 */
package mobi.briderix.slots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.AppWrapper;
import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.tools.FontsFactory;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.SoundWindow;

/**
 * On/off switches for sound, notifications and auto, kept by the platform (AppWrapper).
 */
public class SettingsWindow extends SoundWindow implements Resizable {

    /**
     * The button that closes a window; its word is in the picture.
     */
    public static class HideButton extends SoundButton implements Resizable {

        /**
         * Uses the regions hide_button and hide_button_pressed, with no checked picture.
         */
        private HideButton(TextureAtlas atlas) {
            super(new Button.ButtonStyle(new TextureRegionDrawable(atlas.findRegion("hide_button")),
                    new TextureRegionDrawable(atlas.findRegion("hide_button_pressed")), null));
        }

        public static HideButton newInstance(TextureAtlas atlas) {
            return new HideButton(atlas);
        }

        @Override
        public void resize(int width, int height) {
        }
    }

    /**
     * Switch i and label i share a row, and the length 3 must match the keys array in the
     * constructor.
     */
    private final Button[] switches = new Button[3];
    private final PixelLabel[] labels = new PixelLabel[3];

    /**
     * changed runs after the player flips a switch.
     */
    private SettingsWindow(TextureAtlas atlas, final Runnable changed) {
        super(Connection.getString("settings_title"), new Window.WindowStyle(FontsFactory.getAsync("Junegull.ttf", 30),
                Color.WHITE, new TextureRegionDrawable(atlas.findRegion("message_background"))));
        getTitleLabel().setAlignment(Align.center);
        String[] keys = {"settings_sound", "settings_notifications", "settings_auto"};
        for (int i = 0; i < switches.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int index = i;
            labels[i] = PixelLabel.newInstance(Connection.getString(keys[i]), "Taurus.ttf", 28, Color.WHITE, Align.left);
            // Rows step down by 60 from y 230: 230, 170, 110.
            labels[i].setBounds(60, 230 - i * 60, 340, 50);
            // Unchecked shows switch_off and checked shows switch_on; there is no pressed picture.
            switches[i] = new SoundButton(new Button.ButtonStyle(new TextureRegionDrawable(atlas.findRegion("switch_off")),
                    null, new TextureRegionDrawable(atlas.findRegion("switch_on"))));
            switches[i].setBounds(440, 230 - i * 60, 120, 50);
            switches[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The button's own listener toggles it before this one runs, so isChecked is
                    // already the new state.
                    write(index, switches[index].isChecked());
                    // changed runs after the write, so it can read the new value from the wrapper.
                    changed.run();
                }
            });
            super.addActor(labels[i]);
            super.addActor(switches[i]);
        }
        HideButton hide_button = HideButton.newInstance(atlas);
        // Centred across the window: (642 - 160) / 2 = 241.
        hide_button.setBounds(241, 15, 160, 50);
        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        super.addActor(hide_button);
        setModal(true);
        setMovable(false);
        // Centred across the 1024 wide design space: (1024 - 642) / 2 = 191.
        setBounds(191, 100, 642, 340);
    }

    public static SettingsWindow newInstance(Runnable changed) {
        return new SettingsWindow(Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class), changed);
    }

    private static void write(int index, boolean on) {
        AppWrapper wrapper = Connection.getWrapper();
        // Any index other than 0 or 1 falls to the auto branch.
        if (index == 0) {
            wrapper.writeSoundState(on);
        } else if (index == 1) {
            wrapper.writeNotificationState(on);
            // Turning notifications on also starts the service; turning them off only writes the
            // state.
            if (on) {
                wrapper.startNotificationService();
            }
        } else {
            wrapper.writeAutoState(on);
        }
    }

    @Override
    public void show() {
        AppWrapper wrapper = Connection.getWrapper();
        switches[0].setChecked(wrapper.readSoundState());
        switches[1].setChecked(wrapper.readNotificationState());
        switches[2].setChecked(wrapper.readAutoState());
        // The switches are set before super.show so the window opens with the stored states.
        super.show();
    }

    @Override
    public void resize(int w, int h) {
        // Only the labels take the screen size; the switches and hide button draw pictures.
        for (PixelLabel label : labels) {
            label.resize(w, h);
        }
    }
}
