/*
 * A group that draws an atlas region with the bonus_game_over string centred over it, for
 * subclasses to build with their own region and label style. setBounds stretches the picture over
 * the whole group and by default gives the label the same area; setLabelBounds can then narrow it.
 */
package mobi.briderix.slots.ui.bonus;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.Resizable;

/**
 * A bonus game's closing message: the region's picture with "Bonus game over" on it. Hidden by
 * hide(), shown by setVisible(true).
 */
public class BasicGameOverWindow extends Group implements Resizable {
    private final DrawableActor background;
    private final Label label;

    protected BasicGameOverWindow(TextureAtlas atlas, Label.LabelStyle style, String region) {
        background = DrawableActor.newInstance(atlas.findRegion(region));
        label = new Label(Connection.getString("bonus_game_over"), style);
        label.setAlignment(Align.center);
        super.addActor(background);
        super.addActor(label);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // The children sit at 0, 0 because their positions are relative to this group.
        super.setBounds(x, y, width, height);
        background.setBounds(0, 0, width, height);
        // A subclass can override setLabelBounds to place the label inside the picture; any label
        // area set before a later setBounds is reset by it.
        setLabelBounds(0, 0, width, height);
    }

    public void setLabelBounds(float x, float y, float width, float height) {
        label.setBounds(x, y, width, height);
    }

    public void hide() {
        setVisible(false);
    }

    @Override
    public void resize(int width, int height) {
    }
}
