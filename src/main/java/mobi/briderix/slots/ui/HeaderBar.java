/*
 * Lays out the top bar: a back button that runs the task given to newInstance, bank, sound and
 * settings buttons, and four caption and number pairs for money, bet, lines and award. Only back
 * gets a listener here, and callers reach the other buttons through getters. Money is a MoneyLabel
 * that can count to a new amount over time, while bet, lines and award are plain NumberLabels set
 * directly. getTotalBet reads back whatever was last put into the bet label. resize passes the
 * screen size to every label.
 */
package mobi.briderix.slots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.NumberLabel;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;

/**
 * The 60 high bar at the top of the 1024x576 design space.
 */
public class HeaderBar extends Group implements Resizable {

    /**
     * A yellow 20-point bold NumberLabel starting at 0, with wrappers named for money around
     * setValue and changeValue.
     */
    public static class MoneyLabel extends NumberLabel {

        private MoneyLabel() {
            super(0, "arialbd.ttf", 20, Color.YELLOW, Align.center);
        }

        public void setMoney(int money) {
            setValue(money);
        }

        /**
         * Counts to money over time seconds, with its sound when sound is above 0.
         */
        public void changeMoney(int money, int sound, float time) {
            // sound acts only as a flag: any value above 0 turns the counting sound on, so 2 and 1
            // behave alike.
            changeValue(money, time, sound > 0);
        }
    }

    private final SoundButton back_button;
    private final SoundButton bank_button;
    private final SoundButton sound_button;
    private final SoundButton settings_button;
    private final MoneyLabel money_label;
    private final NumberLabel bet_label;
    private final NumberLabel lines_label;
    private final NumberLabel award_label;
    /**
     * One caption for each value label, kept so resize can reach them.
     */
    private final PixelLabel[] captions;

    private HeaderBar(TextureAtlas atlas, final Runnable back_task) {
        super.addActor(DrawableActor.newInstance(atlas.findRegion("header_bg")));
        getChildren().peek().setBounds(0, 0, 1024, 60);

        // Back's style is built here because it needs a disabled picture, which button() does not
        // set.
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(atlas.findRegion("back"));
        style.down = new TextureRegionDrawable(atlas.findRegion("back_pressed"));
        style.disabled = new TextureRegionDrawable(atlas.findRegion("back_disabled"));
        back_button = new SoundButton(style);
        back_button.setBounds(5, 5, 130, 50);
        back_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // back_task must not be null, since it runs on each click.
                back_task.run();
            }
        });
        super.addActor(back_button);
        // Bank spans 835 to 915, sound 921 to 967 and settings 973 to 1019.
        bank_button = button(atlas, "bank", null, 835, 80);
        // Checked while the sound is off.
        sound_button = button(atlas, "sound_on", "sound_off", 921, 46);
        settings_button = button(atlas, "settings", null, 973, 46);

        money_label = new MoneyLabel();
        bet_label = NumberLabel.newInstance(0, "arialbd.ttf", 20, Color.WHITE, Align.center);
        lines_label = NumberLabel.newInstance(0, "arialbd.ttf", 20, Color.WHITE, Align.center);
        award_label = NumberLabel.newInstance(0, "arialbd.ttf", 20, Color.GREEN, Align.center);
        // values and keys pair by index, so their order decides which caption sits beside which
        // number.
        NumberLabel[] values = {money_label, bet_label, lines_label, award_label};
        String[] keys = {"header_money", "header_bet", "header_lines", "header_award"};
        captions = new PixelLabel[keys.length];
        for (int i = 0; i < values.length; i++) {
            super.addActor(DrawableActor.newInstance(atlas.findRegion("money_bg")));
            // Each box is 166 wide at a 172 stride from x 145, so box 0 spans 145 to 311 and box 3
            // spans 661 to 827, ending before the bank button.
            getChildren().peek().setBounds(145 + i * 172, 8, 166, 44);
            captions[i] = PixelLabel.newInstance(Connection.getString(keys[i]), "arialbd.ttf", 14, Color.LIGHT_GRAY, Align.left);
            // Room for "Money" and for seven digits.
            captions[i].setBounds(151 + i * 172, 8, 52, 44);
            // The number starts 60 right of its box's left edge and is 104 wide; for box 1 that is
            // 377 to 481, inside its 317 to 483 box.
            values[i].setBounds(205 + i * 172, 8, 104, 44);
            super.addActor(captions[i]);
            super.addActor(values[i]);
        }
        // 60 high at y 516 puts the bar flush with the top of the 576 high design space.
        setBounds(0, 516, 1024, 60);
    }

    /**
     * checked is null for buttons with no checked picture; the sound button passes sound_off and
     * shows it while checked.
     */
    private SoundButton button(TextureAtlas atlas, String name, String checked, float x, float width) {
        SoundButton button = new SoundButton(new Button.ButtonStyle(new TextureRegionDrawable(atlas.findRegion(name)),
                new TextureRegionDrawable(atlas.findRegion(name + "_pressed")),
                checked == null ? null : new TextureRegionDrawable(atlas.findRegion(checked))));
        button.setBounds(x, 5, width, 50);
        super.addActor(button);
        return button;
    }

    public static HeaderBar newInstance(TextureAtlas atlas, Runnable back_task) {
        return new HeaderBar(atlas, back_task);
    }

    public MoneyLabel getMoneyLabel() {
        return money_label;
    }

    public NumberLabel getBetLabel() {
        return bet_label;
    }

    public NumberLabel getLinesLabel() {
        return lines_label;
    }

    public int getTotalBet() {
        // Returns the number on screen, so it equals the total bet only while callers keep the bet
        // label set to it.
        return bet_label.getValue();
    }

    public void setAwardMoney(int award) {
        award_label.setValue(award);
    }

    public void addAwardMoney(int award) {
        // Adds to the shown value: 40 shown plus 25 gives 65, and a negative award lowers it.
        award_label.setValue(award_label.getValue() + award);
    }

    public Button getBackButton() {
        return back_button;
    }

    public Button getBankButton() {
        return bank_button;
    }

    public Button getSoundButton() {
        return sound_button;
    }

    public Button getSettingsButton() {
        return settings_button;
    }

    @Override
    public void resize(int w, int h) {
        money_label.resize(w, h);
        bet_label.resize(w, h);
        lines_label.resize(w, h);
        award_label.resize(w, h);
        for (PixelLabel caption : captions) {
            caption.resize(w, h);
        }
    }
}
