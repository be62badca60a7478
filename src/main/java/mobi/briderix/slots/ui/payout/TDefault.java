/*
 * Builds a whole slot pay table once, in the constructor, and then hides it. The constructor loads
 * the ordinary symbol images and the wild image, places the title, the hide button and a scroll,
 * and then fills the scroll from the top down: the top prize image, one image row per info name,
 * the wild row, the lines chart and the payout frames. Each payout number comes from the static
 * PAY table. The wild always uses PAY's last row. draw paints the background under the children,
 * and resize passes the real pixel size to every text actor.
 */
package mobi.briderix.slots.ui.payout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import mobi.briderix.slots.ui.SettingsWindow;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;

/**
 * The plain pay table of a slot whose symbols are n01 up to the count-th one and wild: a title,
 * a hide button and a scroll with the top prize, the bonus pictures, the wild row, the lines chart
 * and a frame of payouts per symbol. It is built whole and hidden.
 */
public class TDefault extends TBasic {
    /**
     * Line bet multiples for 3, 4 and 5 in a row from the left, for n01 to n11, then wild.
     */
    private static final int[][] PAY = {{5, 20, 100}, {5, 25, 100}, {10, 30, 125}, {10, 40, 150}, {15, 50, 200},
            {15, 75, 250}, {20, 100, 300}, {25, 125, 400}, {30, 150, 500}, {40, 200, 750}, {50, 250, 1000}, {100, 500, 2000}};

    /**
     * Every payout number is kept here so that resize can render each one again at the screen's
     * pixel size.
     */
    private final List<PixelLabel> labels = new ArrayList<>();
    private final Texture background;
    private final TextureRegionDrawable shadow;
    private final TableTitle title_label;
    private final SettingsWindow.HideButton hide_button;
    private final TableScroll scroll;

    /**
     * count must be at most 11 so that PAY[i] stays within the symbol rows for each ordinary
     * symbol. Each name in info becomes its own 320-unit-high image row after the top prize row.
     */
    protected TDefault(Texture background, TextureAtlas atlas, TextureAtlas windows_atlas, int count, String... info) {
        this.background = background;
        shadow = new TextureRegionDrawable(atlas.findRegion("table_shadow"));
        title_label = TableTitle.newInstance(atlas.findRegion("title_background"), new Color(1f, 1f, 1f, 1f), 0.06f, 0.06f, 0.96f, 0.9f);
        hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);
        scroll = TableScroll.newInstance();

        // The hide button is added last, so it is drawn above the title and the scroll and
        // receives touches before them.
        super.addActor(title_label);
        super.addActor(scroll);
        super.addActor(hide_button);

        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A ClickListener added to a button still fires while the button is disabled, so
                // the state is checked here.
                if (!hide_button.isDisabled()) hide();
            }
        });

        // These values are design units. The scroll is 966 wide, and the rows below are laid out
        // within that width.
        setBounds(0, 0, 1024, 516);
        title_label.setBounds(40, 406, 798, 76);
        hide_button.setBounds(864, 412, 160, 60);
        scroll.setBounds(29, 20, 966, 385);

        // Index count holds the wild, so the payout loop can read symbols[i] for every i from
        // count down to 0.
        TextureRegionDrawable[] symbols = new TextureRegionDrawable[count + 1];
        for (int i = 0; i < count; i++)
            symbols[i] = new TextureRegionDrawable(atlas.findRegion(String.format("n%02d", i + 1)));
        TextureRegionDrawable wild = symbols[count] = new TextureRegionDrawable(atlas.findRegion("wild"));
        TextureRegionDrawable any = new TextureRegionDrawable(atlas.findRegion("symbol_any"));
        TextureRegionDrawable frame = new TextureRegionDrawable(atlas.findRegion("symbols_frame"));

        Group row = scroll.newRow(120, 10);
        addImage(row, atlas, "win_up_to", 134, 0, 700, 100);
        for (String name : info)
            addImage(scroll.newRow(320, 20), atlas, name, 134, 0, 700, 320);

        // The wild stands for every symbol after it.
        row = scroll.newRow(140, 0);
        addImage(row, atlas, "blue_line", 0, 35, 966, 70);
        addImage(row, atlas, "wild_info", 165, 38, 130, 60);
        addSymbol(row, wild, 30, 0, 140, 0.07f);
        // The 676 units from x 290 to the scroll's edge at 966 are shared among the symbols. With
        // count 7, step is about 96.6 and each symbol is that wide. The size is capped at 100 so
        // that a small count does not make the symbols bigger.
        float step = 676f / count;
        for (int i = 0; i < count; i++)
            addSymbol(row, symbols[i], 290 + i * step, 20, Math.min(step, 100), 0);

        addImage(scroll.newRow(270, 0), atlas, "lines_chart", 100, 0, 766, 270);

        // Two payout frames a row, wild first, then the symbols from the highest down.
        for (int i = count; i >= 0; i--) {
            // A new row starts on every even offset from the wild. With count 7, the wild (offset
            // 0) goes left at x 0 and n07 (offset 1) goes right at x 476. Eight frames fill four
            // rows.
            if ((count - i) % 2 == 0)
                row = scroll.newRow(196, 14);
            Group group = new Group();
            group.setBounds((count - i) % 2 * 476, 0, 483, 196);
            DrawableActor back = DrawableActor.newInstance(frame);
            back.setBounds(14, 0, 462, 196);
            group.addActor(back);
            row.addActor(group);
            // With count 7, the wild reads {100, 500, 2000} and n07 reads PAY[6], which is {20,
            // 100, 300}.
            int[] pay = PAY[i == count ? PAY.length - 1 : i];
            for (int n = 3; n <= 5; n++) {
                // The rows for 3, 4 and 5 in a row sit at y 9, 69 and 129 in the 196-high frame.
                float y = 9 + (n - 3) * 60;
                for (int cell = 0; cell < 5; cell++)
                    addSymbol(group, cell < n ? symbols[i] : any, 20 + cell * 60, y, 60, 0);
                PixelLabel label = PixelLabel.newInstance(String.valueOf(pay[n - 3]), "arialbd.ttf", 36, Color.YELLOW, Align.right);
                label.setBounds(340, y, 122, 60);
                group.addActor(label);
                labels.add(label);
            }
        }

        hideNow();
    }

    private static void addImage(Group row, TextureAtlas atlas, String name, float x, float y, float width, float height) {
        DrawableActor image = DrawableActor.newInstance(atlas.findRegion(name));
        image.setBounds(x, y, width, height);
        row.addActor(image);
    }

    private static void addSymbol(Group row, TextureRegionDrawable symbol, float x, float y, float size, float inset) {
        // inset is passed for both offsets and 1 - 2 * inset for both extents. The wild row's 0.07
        // therefore leaves 0.86 of the 140-unit cell.
        TableSymbol cell = TableSymbol.newInstance(null, symbol, inset, inset, 1 - 2 * inset, 1 - 2 * inset);
        cell.setBounds(x, y, size, size);
        row.addActor(cell);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is drawn before super.draw, so every child appears above it.
        batch.draw(background, getX(), getY(), getWidth(), getHeight());
        // When the inherited state equals 3, a shadow strip covers the top 4% of the height.
        if (state == 3)
            shadow.draw(batch, getX(), getY() + getHeight() * 0.96f, getWidth(), getHeight() * 0.04f);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        // Each actor that renders text receives the real screen size in pixels.
        hide_button.resize(width, height);
        title_label.resize(width, height);
        for (PixelLabel label : labels)
            label.resize(width, height);
    }
}
