/*
 * Shows COUNT items over a 1024x516 background, each a closed picture, an open picture and an
 * amount label in one slot, with an award caption and number below. A click on a closed item only
 * reports its index to the PickListener. The caller then opens it with setItem and updates the
 * total with setAward, so the group keeps no game state. The constructor places only the
 * background, so newInstance must be used, as it sets every other position.
 */
package mobi.briderix.slots.ui.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.IntClickListener;
import mobi.briderix.slots.ui.tools.NumberLabel;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;

/**
 * A row of closed items (regions item and item + "_open") to pick one by one, each showing its
 * amount once opened, over the bonus win.
 */
public class PickGroup extends Group implements Resizable {

    public static final int COUNT = 5;

    public interface PickListener {
        void picked(int index);
    }

    /**
     * closed, opened and amounts are parallel arrays indexed by item.
     */
    private final DrawableActor[] closed = new DrawableActor[COUNT], opened = new DrawableActor[COUNT];
    private final PixelLabel[] amounts = new PixelLabel[COUNT];
    private final PixelLabel award_title;
    private final NumberLabel award;
    private PickListener listener;

    private PickGroup(Texture background, TextureAtlas atlas, String item) {
        DrawableActor back = DrawableActor.newInstance(background);
        back.setBounds(0f, 0f, 1024f, 516f);
        super.addActor(back);
        for (int i = 0; i < COUNT; i++) {
            closed[i] = DrawableActor.newInstance(atlas.findRegion(item));
            opened[i] = DrawableActor.newInstance(atlas.findRegion(item + "_open"));
            amounts[i] = PixelLabel.newInstance("", "Junegull.ttf", 36, Color.YELLOW, Align.center);
            // Only closed pictures listen, so once setItem hides an item's closed picture it
            // cannot be picked again.
            closed[i].addListener(new IntClickListener(i) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // value is the index i given to IntClickListener; with no listener set, clicks
                    // are ignored.
                    if (listener != null) listener.picked(value);
                }
            });
            // Open pictures start hidden over their closed ones, so every item begins closed.
            opened[i].setVisible(false);
            super.addActor(closed[i]);
            super.addActor(opened[i]);
            super.addActor(amounts[i]);
        }
        award_title = PixelLabel.newInstance(Connection.getString("common_award"), "Junegull.ttf", 36, Color.WHITE, Align.right);
        award = NumberLabel.newInstance(0, "Junegull.ttf", 36, Color.YELLOW, Align.left);
        super.addActor(award_title);
        super.addActor(award);
    }

    public static PickGroup newInstance(Texture background, TextureAtlas atlas, String item) {
        PickGroup instance = new PickGroup(background, atlas, item);
        instance.setBounds(0f, 0f, 1024f, 516f);
        for (int i = 0; i < COUNT; i++) {
            // Slots are 160 wide at a 184 stride from x 64: item 0 sits at 64 and item 4 at 800,
            // ending at 960 and leaving 64 on the right.
            instance.closed[i].setBounds(64f + i * 184f, 170f, 160f, 210f);
            instance.opened[i].setBounds(64f + i * 184f, 170f, 160f, 210f);
            // The amount fills the 50 high strip just below each item.
            instance.amounts[i].setBounds(64f + i * 184f, 120f, 160f, 50f);
        }
        // The right-aligned caption ends at 502 and the left-aligned number starts at 522, leaving
        // a 20 gap.
        instance.award_title.setBounds(262f, 30f, 240f, 60f);
        instance.award.setBounds(522f, 30f, 240f, 60f);
        return instance;
    }

    @Override
    public void resize(int width, int height) {
        for (PixelLabel label : amounts) label.resize(width, height);
        award_title.resize(width, height);
        award.resize(width, height);
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    public void setItem(int index, boolean open, int amount) {
        closed[index].setVisible(!open);
        opened[index].setVisible(open);
        // Closing an item again also clears its amount text.
        amounts[index].setText(open ? String.valueOf(amount) : "");
    }

    public void setAward(int value, boolean count) {
        // count true animates to value over 0.6 seconds with no sound; false sets it at once.
        if (count) award.changeValue(value, 0.6f, false);
        else award.setValue(value);
    }
}
