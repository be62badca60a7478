/*
 * A modal window at a fixed place that shows a title and a wrapped message and closes itself when
 * its close button is clicked. newInstance takes its pictures from the Windows atlas in the
 * Connection's asset manager, which must already be loaded. show(title, message) fills both texts
 * and brings the window to the front before the window's own show runs.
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

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.tools.FontsFactory;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.SoundWindow;

/**
 * A title, a message and a button that closes the window.
 */
public class MessageWindow extends SoundWindow implements Resizable {

    /**
     * A close_button picture with a centred text label filling it; setText replaces the default
     * common_close word.
     */
    public static class CloseButton extends SoundButton implements Resizable {

        private final PixelLabel label;

        private CloseButton(TextureAtlas atlas) {
            super(new Button.ButtonStyle(new TextureRegionDrawable(atlas.findRegion("close_button")),
                    new TextureRegionDrawable(atlas.findRegion("close_button_pressed")), null));
            label = PixelLabel.newInstance(Connection.getString("common_close"), "Junegull.ttf", 26, Color.WHITE, Align.center);
            label.setFillParent(true);
            super.addActor(label);
        }

        public static CloseButton newInstance(TextureAtlas atlas) {
            return new CloseButton(atlas);
        }

        public void setText(String text) {
            label.setText(text);
        }

        @Override
        public void resize(int w, int h) {
            label.resize(w, h);
        }
    }

    private final PixelLabel label_message;
    private final CloseButton close_button;

    private MessageWindow(TextureAtlas atlas) {
        // The title starts empty and is filled by show(title, message).
        super("", new Window.WindowStyle(FontsFactory.getAsync("Junegull.ttf", 30), Color.WHITE,
                new TextureRegionDrawable(atlas.findRegion("message_background"))));
        getTitleLabel().setAlignment(Align.center);
        label_message = PixelLabel.newInstance("", "Taurus.ttf", 28, Color.WHITE, Align.center);
        label_message.setWrap(true);
        // Leaves 30 on each side: 30 + 582 + 30 = 642, the window's width.
        label_message.setBounds(30, 90, 582, 150);
        super.addActor(label_message);
        close_button = CloseButton.newInstance(atlas);
        // Centred across the window: (642 - 200) / 2 = 221.
        close_button.setBounds(221, 20, 200, 60);
        close_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        super.addActor(close_button);
        setModal(true);
        setMovable(false);
        // Centred across the 1024 wide design space: (1024 - 642) / 2 = 191.
        setBounds(191, 130, 642, 300);
    }

    public static MessageWindow newInstance() {
        return new MessageWindow(Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class));
    }

    public void show(String title, String message) {
        getTitleLabel().setText(title);
        label_message.setText(message);
        // toFront comes before show so the window draws above actors added after it.
        toFront();
        show();
    }

    @Override
    public void resize(int w, int h) {
        label_message.resize(w, h);
        close_button.resize(w, h);
    }
}
