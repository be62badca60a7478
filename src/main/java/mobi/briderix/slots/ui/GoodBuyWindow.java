/*
 * Builds a modal purchase-offer dialog from the Windows atlas: localized title and caption images,
 * a chips picture, four digit labels and one buy button, all placed by fractions of a fixed 702 by
 * 470 box. newInstance is the only way to build it. The private constructor creates and adds the
 * children, and newInstance then sizes the window and lays the children out relative to it. A
 * click on the enabled button reports to the registered DialogClosedListener, and any hit test
 * outside the window hides it. A static flag records whether any instance has been shown, so
 * callers can check whether the offer was already displayed.
 */
package mobi.briderix.slots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.tools.FontsFactory;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.SoundWindow;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class GoodBuyWindow extends SoundWindow implements Resizable {

    /**
     * Static, so it is shared by every instance and stays true once any instance has been shown;
     * it is set only in show, when the window goes from hidden to visible.
     */
    private static boolean isAlreadyShown = false;

    /**
     * Stays null until setListener is called; until then, clicks on the button are ignored rather
     * than failing.
     */
    private DialogClosedListener listener = null;
    private final PressableButton ok_button;

    private TextureRegion background;

    private final DrawableActor congrats;
    private final DrawableActor you_win;
    private final DrawableActor buy_chips;
    private final DrawableActor attention;
    private final DrawableActor chips;

    private final TextureLabel percents_label;
    private final TextureLabel chips_to_buy_label;
    private final TextureLabel chips_bonus_label;
    private final TextureLabel price_label;


    /**
     * Children are drawn in the order they are added, so later ones appear above earlier ones;
     * bounds are left unset here because newInstance fixes the window size first and lays out from
     * it.
     */
    private GoodBuyWindow(TextureAtlas atlas, Window.WindowStyle windowStyle) {
        super("", windowStyle);

        ok_button = PressableButton.newInstance(atlas);
        ok_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A disabled button still passes clicks to its listeners, so this check is what
                // stops a disabled button from reporting ok.
                if (!ok_button.isDisabled() && listener != null) {
                    listener.ok();
                }
            }
        });

        background = atlas.findRegion("buy_offer_bg");

        // Caption images are looked up through Connection.getTextureLanguage, which picks the
        // region name for the current language; the chips picture below uses a fixed region name
        // instead.
        congrats = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("buy_offer_title")));
        super.addActor(congrats);

        you_win = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("you_win")));
        super.addActor(you_win);

        buy_chips = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("buy_chips")));
        super.addActor(buy_chips);

        attention = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("buy_offer_available")));
        super.addActor(attention);

        chips = DrawableActor.newInstance(atlas.findRegion("chips_many"));
        super.addActor(chips);

        // Each digit label draws its number from atlas regions named by the given prefix, and
        // setDigitSize sets the width and height of one digit: 20 by 30 for the large white figure
        // and 15 by 22 for the other three.
        percents_label = TextureLabel.newInstance(atlas, "digit_white");
        percents_label.setDigitSize(20, 30, 0);
        percents_label.setValue(500);
        super.addActor(percents_label);

        chips_to_buy_label = TextureLabel.newInstance(atlas, "digit_yellow");
        chips_to_buy_label.setDigitSize(15, 22, 0);
        chips_to_buy_label.setValue(200);
        super.addActor(chips_to_buy_label);

        chips_bonus_label = TextureLabel.newInstance(atlas, "digit_yellow");
        chips_bonus_label.setDigitSize(15, 22, 0);
        chips_bonus_label.setValue(1000);
        super.addActor(chips_bonus_label);

        price_label = TextureLabel.newInstance(atlas, "digit_white");
        price_label.setDigitSize(15, 22, 0);
        price_label.setValue(15);
        super.addActor(price_label);

        // Added last so it draws over the other children, and because a group hit-tests its
        // children from the last added back, it is checked first for touches.
        super.addActor(ok_button);
    }

    public static GoodBuyWindow newInstance() {
        // The atlas must already be loaded into the asset manager, since get returns only loaded
        // assets and does not load them on demand.
        TextureAtlas atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);

        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new TextureRegionDrawable(atlas.findRegion("buy_offer_bg"));
        windowStyle.titleFont = FontsFactory.getAsync("Junegull.ttf", 30);
        windowStyle.titleFontColor = Color.WHITE;

        GoodBuyWindow instance = new GoodBuyWindow(atlas, windowStyle);
        instance.setModal(true);

        // Every child position below is a fraction of the window size, so changing these values
        // rescales the whole layout; for example, the title sits at x = 0.15 * 702 = 105.3 and y =
        // 0.85 * 470 = 399.5, with a width of 491.4.
        float bg_width = 702;
        float bg_height = 470;

        // Must come before the child layout, because every child reads getWidth and getHeight.
        instance.setBounds(162, 30, bg_width, bg_height);

        instance.congrats.setBounds(instance.getWidth() * 0.15f, instance.getHeight() * 0.85f, instance.getWidth() * 0.7f, instance.getHeight() * 0.08f);
        instance.you_win.setBounds(instance.getWidth() * 0.1f, instance.getHeight() * 0.7f, instance.getWidth() * 0.8f, instance.getHeight() * 0.09f);
        instance.buy_chips.setBounds(instance.getWidth() * 0.13f, instance.getHeight() * 0.54f, instance.getWidth() * 0.74f, instance.getHeight() * 0.13f);
        instance.attention.setBounds(instance.getWidth() * 0.12f, instance.getHeight() * 0.05f, instance.getWidth() * 0.76f, instance.getHeight() * 0.2f);

        instance.chips.setBounds(instance.getWidth() * 0.14f, instance.getHeight() * 0.3f, instance.getWidth() * 0.18f, instance.getHeight() * 0.2f);
        instance.ok_button.setBounds(instance.getWidth() * 0.35f, instance.getHeight() * 0.3f, instance.getWidth() * 0.3f, instance.getHeight() * 0.18f);

        // Each of the four labels gets the same 70.2 by 47 box, and only their origins differ; the
        // two yellow chip counts share x = 0.305 * 702 = 214.11 and sit 0.065 * 470 = 30.55 apart
        // vertically.
        instance.percents_label.setBounds(instance.getWidth() * 0.74f, instance.getHeight() * 0.701f, instance.getWidth() * 0.1f, instance.getHeight() * 0.1f);
        instance.chips_to_buy_label.setBounds(instance.getWidth() * 0.305f, instance.getHeight() * 0.59f, instance.getWidth() * 0.1f, instance.getHeight() * 0.1f);
        instance.chips_bonus_label.setBounds(instance.getWidth() * 0.305f, instance.getHeight() * 0.525f, instance.getWidth() * 0.1f, instance.getHeight() * 0.1f);
        instance.price_label.setBounds(instance.getWidth() * 0.663f, instance.getHeight() * 0.59f, instance.getWidth() * 0.1f, instance.getHeight() * 0.1f);

        return instance;
    }

    @Override
    public void resize(int width, int height) {
        // Only the button's text label reacts to screen size changes; the images and digit labels
        // keep the layout set in newInstance.
        ok_button.resize(width, height);
    }

    @Override
    public void show() {
        // Because of this guard, calling show on a window that is already visible changes neither
        // the flag nor the visibility.
        if (!super.isVisible()) {
            isAlreadyShown = true;
            super.setVisible(true);
        }
    }

    @Override
    public void hide() {
        // Only toggles visibility; no listener method is called here, so a dismissal by touching
        // outside the window triggers no callback.
        if (super.isVisible()) {
            super.setVisible(false);
        }
    }

    public void setListener(DialogClosedListener listener) {
        this.listener = listener;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {

        // x and y are in the window's own coordinates, so this tests against its box from 0 to
        // width and 0 to height; a point outside hides the window and returns null, so no child
        // takes that event.
        if (x < 0 || x > this.getWidth() || y < 0 || y > this.getHeight()) {
            hide();
            return null;
        } else {
            return super.hit(x, y, touchable);
        }
    }

    /**
     * Lets callers check whether any offer window has been made visible before, without needing an
     * instance.
     */
    public static boolean isAlreadyShown() {
        return isAlreadyShown;
    }

    /**
     * The window's button click calls ok on the registered implementation when the button is
     * enabled.
     */
    public interface DialogClosedListener {
        void ok();

        void cancel();
    }

    /**
     * A button whose up, down and disabled images are language-specific, with a centered text
     * label laid over them; setBounds keeps the label the same size as the button.
     */
    public static class PressableButton extends SoundButton implements Resizable {

        private final PixelLabel label;

        private PressableButton(Button.ButtonStyle style) {
            super(style);

            // Starts with empty text, so the button shows only its image until one of the text
            // setters is called.
            label = PixelLabel.newInstance("", "Junegull.ttf", 24, Color.WHITE);
            label.setAlignment(Align.center, Align.center);
            super.addActor(label);
        }

        public static PressableButton newInstance(TextureAtlas atlas) {
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage("buy_button_act")));
            style.down = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage("buy_button_pressed")));
            style.disabled = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage("buy_button_inact")));
            // Shifts the button's contents 2 units down while it is pressed, so the label moves
            // together with the pressed image.
            style.pressedOffsetY = -2;

            PressableButton instance = new PressableButton(style);
            return instance;
        }

        public void setText(String text) {
            label.setText(text);
        }

        public void setTextOk() {
            // Button texts come from Connection.getString keys, so they follow the current
            // language.
            label.setText(Connection.getString("common_ok"));
        }

        public void setTextClose() {
            label.setText(Connection.getString("common_close"));
        }

        public void setTextCancel() {
            label.setText(Connection.getString("common_cancel"));
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // The label is a child, so 0,0 is the button's own corner; keeping the label the same
            // size as the button keeps the text centered when the button is moved or resized.
            label.setBounds(0, 0, width, height);
        }

        @Override
        public void resize(int width, int height) {
            label.resize(width, height);
        }
    }


}
