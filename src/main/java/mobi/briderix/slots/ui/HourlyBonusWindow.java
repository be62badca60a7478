/*
 * Shows an hourly bonus dialog with a fill scale of up to five cells, a countdown digit, an award
 * amount and a take button, all placed at fixed pixel positions inside an 838.7 by 520 window.
 * newInstance loads the HourlyBonus atlas, builds the window and lays out the children. Callers
 * then use init or setIndex to move the scale and countdown, and setAward to set the amount.
 * Clicking the enabled take button notifies the BonusTakeListener, disables the button and hides
 * the window one second later; show enables the button again.
 */
package mobi.briderix.slots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.tools.FontsFactory;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;
import mobi.briderix.slots.ui.tools.SoundWindow;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class HourlyBonusWindow extends SoundWindow implements Resizable {

    private BonusTakeListener listener;

    private SoundButton button_take;

    private DrawableActor bonus_text;
    private DrawableActor bonus_icon;
    private DrawableActor chip;

    private BonusScale scale;

    private TextureLabel countdown;
    private TextureLabel award;

    private HourlyBonusWindow(String title, Window.WindowStyle windowStyle, TextureAtlas atlas) {
        super(title, windowStyle);

        Button.ButtonStyle button_style = new Button.ButtonStyle();
        button_style.up = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage("button_take_active")));
        button_style.down = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage("button_take_pressed")));
        button_style.disabled = new TextureRegionDrawable(atlas.findRegion(Connection.getTextureLanguage("button_take_inactive")));

        button_take = new SoundButton();
        button_take.setStyle(button_style);

        button_take.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Disabling the button right after the first click stops a second click during the
                // one-second delay from calling take again.
                if (!button_take.isDisabled()) {
                    if (listener != null) {
                        listener.take();
                    }
                    button_take.setDisabled(true);

                    // Runs the hide task once, one second after the click, instead of closing the
                    // window at once.
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            hide();
                        }
                    }, 1);
                }
            }
        });

        bonus_text = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("bonus_text")));
        bonus_icon = DrawableActor.newInstance(atlas.findRegion("bonus_icon"));
        chip = DrawableActor.newInstance(atlas.findRegion("chip"));
        scale = new BonusScale(atlas);

        countdown = TextureLabel.newInstance(atlas, "digit");
        countdown.setDigitSize(19, 23, 0);

        award = TextureLabel.newInstance(atlas, "digit");
        award.setDigitSize(25, 34, 0);


        // The order sets drawing order: the scale, icon and chip are added later, so they draw
        // over the text, digits and button.
        super.addActor(bonus_text);
        super.addActor(countdown);
        super.addActor(award);
        super.addActor(button_take);
        super.addActor(scale);
        super.addActor(bonus_icon);
        super.addActor(chip);
    }

    public static HourlyBonusWindow newInstance() {
        TextureAtlas atlas = Connection.getManager().get("atlas/HourlyBonus.pack", TextureAtlas.class);

        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new TextureRegionDrawable(atlas.findRegion("bonus_window_ru"));
        windowStyle.titleFont = FontsFactory.getAsync("Junegull.ttf", 30);
        windowStyle.titleFontColor = Color.WHITE;

        HourlyBonusWindow instance = new HourlyBonusWindow("", windowStyle, atlas);
        // The child bounds below are absolute offsets inside this 838.7 by 520 box, so they do not
        // adjust if the window size changes.
        instance.setBounds(92.6f, 0, 838.7f, 520);

        instance.button_take.setBounds(298.85f, 45, 241, 90);
        instance.bonus_text.setBounds(260f, 285f, 453.6f, 70f);
        instance.bonus_icon.setBounds(78.85f, 140f, 215f, 215f);
        instance.scale.setBounds(260f, 200f, 445f, 80f);
        instance.chip.setBounds(401f, 318f, 40.3f, 47f);
        instance.countdown.setBounds(657f, 288f, 20f, 26f);
        instance.award.setBounds(465f, 325f, 64f, 26f);

        instance.setModal(true);

        // Gives the award label a starting number so it shows a value before the caller sets one.
        instance.setAward(500);

        return instance;
    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * The scale gets the raw index and wraps it with its own modulo, while the countdown gets it
     * clamped to 0..5; for example, -2 makes the scale show 2 filled cells and the countdown show
     * 0.
     */
    public void init(int taken_index) {
        scale.init(taken_index, taken_index + 1);
        if (taken_index < 0) {
            taken_index = 0;
        }
        if (taken_index > 5) {
            taken_index = 5;
        }
        countdown.setValue(taken_index);
    }

    /**
     * Uses the same split as init; for example, 7 wraps to 1 on the scale while the countdown is
     * clamped to 5.
     */
    public void setIndex(int taken_index) {
        scale.setIndex(taken_index, taken_index + 1);
        if (taken_index < 0) {
            taken_index = 0;
        }
        if (taken_index > 5) {
            taken_index = 5;
        }
        countdown.setValue(taken_index);
    }

    public void setAward(int award) {
        this.award.setValue(award);
    }

    public void setBonusTakeListener(BonusTakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Re-enables the take button that the click handler disabled, so each showing allows one
        // take.
        super.show();
        button_take.setDisabled(false);
    }

    /**
     * A horizontal bar made of a violet background and a green fill drawn under a frame; the fill
     * widens by CELL_SIZE for each taken index.
     */
    private static class BonusScale extends Group {

        /**
         * The width of one cell: five cells come to 437.5, just inside the 441-wide background of
         * the 445-wide scale set by newInstance.
         */
        private float CELL_SIZE = 87.5f;

        private DrawableActor frame;
        private DrawableActor background;
        private DrawableActor taken;

        private int taken_index = 0;

        public BonusScale(TextureAtlas atlas) {

            frame = DrawableActor.newInstance(atlas.findRegion("bonus_scale_frame"));

            background = DrawableActor.newInstance(atlas.findRegion("bonus_scale_color_bg_violet"));
            super.addActor(background);

            taken = DrawableActor.newInstance(atlas.findRegion("bonus_scale_color_bg_green"));
            super.addActor(taken);

            // The frame is added last so it draws over both fills.
            super.addActor(frame);
        }

        public void init(int taken_index, int ready_index) {
            setIndex(taken_index, ready_index);
            setBounds(getX(), getY(), getWidth(), getHeight());
        }

        public void setIndex(int taken_index, int ready_index) {
            // The remainder keeps the index within 0..5, and abs turns negative remainders
            // positive; for example, 8 gives 2 and -7 gives 1.
            taken_index = Math.abs(taken_index % 6);

            this.taken_index = taken_index;
            // Re-applies the current bounds so the green fill is resized for the new index.
            setBounds(getX(), getY(), getWidth(), getHeight());
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            frame.setBounds(0, 0, width, height);
            background.setBounds(2, 2, width - 4, height - 4);
            // The 2-unit insets leave the frame border visible; with index 3, the fill is 87.5 * 3
            // - 4 = 258.5 wide.
            taken.setBounds(2, 2, CELL_SIZE * taken_index - 4, height - 4);
        }
    }

    public interface BonusTakeListener {
        public void take();
    }

}
