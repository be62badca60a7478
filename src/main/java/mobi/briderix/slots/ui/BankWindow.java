/*
 * A modal window that lists chip packages for sale. It is built from the Windows atlas and has a
 * hide button centred at its bottom. setItems removes the previous rows and adds a chips label and
 * a price button for each BankInfo. A click on a price calls the app wrapper's purchase with that
 * item's id. Every row actor is kept in rows, so the next setItems can remove it and resize can
 * pass screen size changes to it.
 */
package mobi.briderix.slots.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.containers.BankInfo;
import mobi.briderix.slots.tools.FontsFactory;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.SoundWindow;

/**
 * The chip packages, one row each: its chips and a button with its price that buys it.
 */
public class BankWindow extends SoundWindow implements Resizable {

    private final TextureAtlas atlas;
    /**
     * Holds the chip labels and price buttons, two per item, in item order.
     */
    private final Array<Actor> rows = new Array<Actor>();

    private BankWindow(TextureAtlas atlas) {
        super(Connection.getString("bank_title"), new Window.WindowStyle(FontsFactory.getAsync("Junegull.ttf", 30), Color.WHITE,
                new TextureRegionDrawable(atlas.findRegion("message_background"))));
        this.atlas = atlas;
        getTitleLabel().setAlignment(Align.center);
        SettingsWindow.HideButton hide_button = SettingsWindow.HideButton.newInstance(atlas);
        // Centred across the 642-wide window: 241 + 160 / 2 = 321.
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
        // Centred across the 1024-wide layout: 191 + 642 / 2 = 512.
        setBounds(191, 40, 642, 440);
    }

    public static BankWindow newInstance() {
        return new BankWindow(Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class));
    }

    /**
     * Replaces the rows by the priced items; a click on a price buys its item.
     */
    public void setItems(BankInfo[] items) {
        // The old rows are removed from the window before new ones are added, so repeated calls do
        // not stack rows.
        for (Actor row : rows) {
            row.remove();
        }
        rows.clear();
        for (int i = 0; i < items.length; i++) {
            // Held in a final local so each click listener buys its own row's item.
            final String sku = items[i].getId();
            PixelLabel chips = PixelLabel.newInstance(items[i].getChips() + " " + Connection.getString("bank_chips"),
                    "Taurus.ttf", 28, Color.WHITE, Align.left);
            // Rows step down by 64 with a height of 56, leaving 8 between them: row 0 sits at y
            // 320 and row 5 at y 0.
            chips.setBounds(60, 320 - i * 64, 300, 56);
            MessageWindow.CloseButton buy = MessageWindow.CloseButton.newInstance(atlas);
            buy.setText(items[i].getPriceString());
            buy.setBounds(400, 320 - i * 64, 180, 56);
            buy.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Connection.getWrapper().purchase(sku);
                }
            });
            super.addActor(chips);
            super.addActor(buy);
            rows.add(chips);
            rows.add(buy);
        }
        // New rows are sized to the current screen at once, without waiting for the next resize.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void resize(int w, int h) {
        // Each row actor is cast to Resizable, so anything added to rows must implement it.
        for (Actor row : rows) {
            ((Resizable) row).resize(w, h);
        }
    }
}
