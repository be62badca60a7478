/*
 * Builds the 1024x80 footer: a background, seven sound buttons and two labels, and turns clicks on
 * spin and auto into the Runnables a caller sets with setSpinClickedTask and setAutoClickedTask.
 * Listeners for the other buttons are the caller's own, attached through the getters, while the
 * disable methods set their enabled state. setAutoMode(false) reads the Connection singleton's
 * permissions and award to enable the controls again and to choose whether spin shows its take
 * picture. setTakeMode switches to that picture only after setSpinSwitchLabels(true). The bet and
 * free-spins labels lie over the bet and spin buttons and let touches pass through to them.
 */
package mobi.briderix.slots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.stages.Basic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundButton;

/**
 * The 80 high bar under the reels: pay table, lines, bet, max bet, risk, auto and spin, which
 * turns into take while an award waits.
 */
public class GameFooter extends Group implements Resizable {

    /**
     * Each button is made by button(), which also adds it as a child; spin is 224 wide and the
     * rest 120, placed 130 apart from x 10.
     */
    private final Button payout_button, lines_combo, bet_combo, max_bet_button, risk_button, auto_button, spin_button;
    /**
     * spin_style is the style spin was built with, kept so setTakeMode can switch back to it after
     * showing take_style.
     */
    private final Button.ButtonStyle spin_style, take_style;
    private final PixelLabel bet_label, free_spins_label;
    /**
     * Stays false until setSpinSwitchLabels(true), so until then setTakeMode always leaves the
     * spin picture.
     */
    private boolean switch_labels = false;
    /**
     * Both stay null until set, and while null the matching click does nothing.
     */
    private Runnable spin_task, auto_task;

    private GameFooter(TextureAtlas atlas, TextureAtlas autospin_atlas) {
        // The background is added first so every later child draws over it; peek() returns this
        // just-added last child.
        super.addActor(DrawableActor.newInstance(atlas.findRegion("footer_bg")));
        getChildren().peek().setBounds(0, 0, 1024, 80);
        payout_button = button(atlas, "payout", 10, 120);
        lines_combo = button(atlas, "lines", 140, 120);
        bet_combo = button(atlas, "bet", 270, 120);
        max_bet_button = button(atlas, "max_bet", 400, 120);
        risk_button = button(atlas, "risk", 530, 120);
        auto_button = button(autospin_atlas, "auto", 660, 120);
        // style() builds a new ButtonStyle on each call, so setting checked here changes only the
        // auto button, which then shows auto_on while isAutoMode() is true.
        auto_button.getStyle().checked = new TextureRegionDrawable(autospin_atlas.findRegion("auto_on"));
        spin_button = button(atlas, "spin", 790, 224);
        spin_style = spin_button.getStyle();
        // Takes the regions take, take_pressed and take_disabled, the same pattern each button
        // gets from style().
        take_style = style(atlas, "take");

        bet_label = PixelLabel.newInstance("", "arialbd.ttf", 22, Color.WHITE, Align.center);
        bet_label.setBounds(270, 8, 120, 30);
        // The label has the bet button's x and width, so touches on the text fall through to that
        // button.
        bet_label.setTouchable(Touchable.disabled);
        super.addActor(bet_label);
        free_spins_label = PixelLabel.newInstance("", "arialbd.ttf", 18, Color.WHITE, Align.center);
        free_spins_label.setBounds(790, 52, 224, 20);
        // Stays hidden until setFreeSpins gets a count above 0.
        free_spins_label.setVisible(false);
        free_spins_label.setTouchable(Touchable.disabled);
        super.addActor(free_spins_label);

        spin_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The task runs only while the button is enabled, so clicks do nothing while
                // setSpinButtonDisabled(true) holds.
                if (!spin_button.isDisabled() && spin_task != null) {
                    spin_task.run();
                }
            }
        });
        // The button's own listener has already switched it on or off, unless it is disabled.
        auto_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Checked means the player just turned auto on, so auto_task starts it; unchecked
                // means it was turned off, and setAutoMode(false) restores the other controls.
                // Checked with no task set leaves the button checked and runs nothing.
                if (auto_button.isDisabled()) {
                    return;
                } else if (auto_button.isChecked() && auto_task != null) {
                    auto_task.run();
                } else if (!auto_button.isChecked()) {
                    setAutoMode(false);
                }
            }
        });
        setBounds(0, 0, 1024, 80);
    }

    public static GameFooter newInstance(Basic stage, TextureAtlas atlas, TextureAtlas autospin_atlas) {
        return new GameFooter(atlas, autospin_atlas);
    }

    /**
     * Builds a new style from the regions name, name_pressed and name_disabled, with no checked
     * picture; for "spin" these are spin, spin_pressed and spin_disabled.
     */
    private static Button.ButtonStyle style(TextureAtlas atlas, String name) {
        Button.ButtonStyle style = new Button.ButtonStyle(new TextureRegionDrawable(atlas.findRegion(name)),
                new TextureRegionDrawable(atlas.findRegion(name + "_pressed")), null);
        style.disabled = new TextureRegionDrawable(atlas.findRegion(name + "_disabled"));
        return style;
    }

    /**
     * Each button is 64 high at y 8, centred in the 80 high bar, and is named after its region.
     */
    private Button button(TextureAtlas atlas, String name, float x, float width) {
        Button button = new SoundButton(style(atlas, name));
        button.setName(name);
        button.setBounds(x, 8, width, 64);
        super.addActor(button);
        return button;
    }

    public void setSpinClickedTask(Runnable task) {
        spin_task = task;
    }

    public void setAutoClickedTask(Runnable task) {
        auto_task = task;
    }

    public Button getRiskButton() {
        return risk_button;
    }

    public Button getMaxBetButton() {
        return max_bet_button;
    }

    public Button getPayoutButton() {
        return payout_button;
    }

    public Button getBetCombo() {
        return bet_combo;
    }

    public Button getLinesCombo() {
        return lines_combo;
    }

    /**
     * These four only change the disabled flag; what a click on each button does is set by the
     * caller.
     */
    public void disableRiskButton(boolean disabled) {
        risk_button.setDisabled(disabled);
    }

    public void disableMaxbetButton(boolean disabled) {
        max_bet_button.setDisabled(disabled);
    }

    public void disableLinesCombo(boolean disabled) {
        lines_combo.setDisabled(disabled);
    }

    public void disableBetCombo(boolean disabled) {
        bet_combo.setDisabled(disabled);
    }

    /**
     * AUTO spins too, so it is disabled with SPIN.
     */
    public void setSpinButtonDisabled(boolean disabled) {
        spin_button.setDisabled(disabled);
        auto_button.setDisabled(disabled);
    }

    public boolean isAutoMode() {
        // The auto button's checked flag is the only record of auto mode.
        return auto_button.isChecked();
    }

    /**
     * Switching auto off gives the player back the controls that the server allows.
     */
    public void setAutoMode(boolean auto) {
        // Turning auto on only checks the button; the other controls change only when auto is
        // turned off.
        auto_button.setChecked(auto);
        if (!auto) {
            Connection c = Connection.getInstance();
            disableBetCombo(!c.isCanChangeBet());
            disableLinesCombo(!c.isCanChangeLines());
            disableMaxbetButton(!c.isCanBetMax());
            disableRiskButton(!c.isCanRisk());
            // Spin stays enabled while an award waits even if spinning is not allowed, since the
            // button then takes the award; isCanSpin false with award 50 gives disabled false.
            setSpinButtonDisabled(!c.isCanSpin() && c.getAward() <= 0);
            // Take mode is asked for only when auto is off on the Connection and the award is
            // above 0, and setTakeMode still ignores it unless switch_labels is on.
            setTakeMode(!c.isAutoOn() && c.getAward() > 0);
        }
    }

    public void setTakeMode(boolean take) {
        // For example, take true with switch_labels false still gives spin_style.
        spin_button.setStyle(take && switch_labels ? take_style : spin_style);
    }

    /**
     * Lets the spin button switch between its spin and take pictures.
     */
    public void setSpinSwitchLabels(boolean on) {
        switch_labels = on;
    }

    public void setFreeSpins(int count) {
        // The text is set for any count, 0 included, but the label shows only above 0; a count of
        // 3 appends " 3" to the footer_free_spins string.
        free_spins_label.setText(Connection.getString("footer_free_spins") + " " + count);
        free_spins_label.setVisible(count > 0);
    }

    /**
     * Shows the bet per line.
     */
    public void updateCurrentBet() {
        // Reads the amount from Connection on each call, so it must be called again after the bet
        // changes.
        bet_label.setText(String.valueOf(Connection.getInstance().getCurrentBetMoney()));
    }

    @Override
    public void resize(int width, int height) {
        // Only the two text labels get the screen size here.
        bet_label.resize(width, height);
        free_spins_label.resize(width, height);
    }
}
