/*
 * Builds a fixed 1024 by 516 pay-table panel for the pirate slot, with a title bar, a hide button
 * and a scrolling list of rows that hold info images and payout lines for each symbol. newInstance
 * creates the panel through the private constructor, sets every bound in absolute pixels, fills
 * the scroll with rows, and leaves the panel hidden. makeSymbolsLine lays out one payout line of
 * five symbol cells plus an award label, and returns the label. newInstance keeps each returned
 * label in labels so that resize can pass screen-size changes to it along with the hide button.
 * draw paints the background texture on every call, but paints the children only in one value of
 * the inherited state field.
 */
package mobi.briderix.slots.b.pirate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import mobi.briderix.slots.tools.FontsFactory;
import mobi.briderix.slots.ui.SettingsWindow;
import mobi.briderix.slots.ui.payout.TBasic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;

public class TPirate extends TBasic {
    /**
     * Award labels from every makeSymbolsLine call, 40 in total (four two-column rows, two columns
     * each, five lines per column). They are kept here only so resize can reach them, since they
     * otherwise sit deep inside scroll rows.
     */
    private final List<PixelLabel> labels = new ArrayList<>();
    /**
     * Drawn by draw, stretched over the panel's whole bounds, whatever the state.
     */
    private final Texture background;
    private final TableTitle title_label;
    private final SettingsWindow.HideButton hide_button;
    private final TableScroll scroll;

    /**
     * Private so that panels are built through newInstance, which supplies all bounds and content.
     * The constructor only creates the three top-level actors and wires the hide button.
     */
    private TPirate(Texture background, TextureAtlas atlas, TextureAtlas symbols,
                    TextureAtlas windows_atlas) {
        this.background = background;
        title_label = TableTitle.newInstance(atlas.findRegion("title_background"),
                new Color(1.0f, 1.0f, 1.0f, 1.0f), 0.06f, 0.06f, 0.96f, 0.9f);
        hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);
        scroll = TableScroll.newInstance();

        // Children are drawn in the order they are added, so where these overlap the scroll is
        // painted over the button, and the button over the title.
        super.addActor(title_label);
        super.addActor(hide_button);
        super.addActor(scroll);

        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener itself checks the disabled flag, so hide runs only while the button
                // is enabled.
                if (!hide_button.isDisabled()) {
                    hide();
                }
            }
        });
    }

    public static TPirate newInstance(Texture background, TextureAtlas atlas,
                                      TextureAtlas symbols, TextureAtlas windows_atlas) {
        final TPirate instance = new TPirate(background, atlas, symbols, windows_atlas);

        // Coordinates are y-up pixels. The scroll covers y 20 to 405, and the title sits just
        // above it from 406 to 482. The 160-wide hide button ends at the panel's right edge, since
        // 864 + 160 = 1024.
        instance.setBounds(0, 0, 1024, 516);
        instance.title_label.setBounds(40, 406, 798, 76);
        instance.hide_button.setBounds(864, 412, 160, 60);
        instance.scroll.setBounds(29, 20, 966, 385);


        // Symbol art for the pay lines. n01 to n07 and wild are the symbols shown on the lines,
        // any fills the cells that makeSymbolsLine does not give that symbol, and frame is the
        // backdrop behind each column.
        final TextureRegionDrawable n01 = new TextureRegionDrawable(atlas.findRegion("n01"));
        final TextureRegionDrawable n02 = new TextureRegionDrawable(atlas.findRegion("n02"));
        final TextureRegionDrawable n03 = new TextureRegionDrawable(atlas.findRegion("n03"));
        final TextureRegionDrawable n04 = new TextureRegionDrawable(atlas.findRegion("n04"));
        final TextureRegionDrawable n05 = new TextureRegionDrawable(atlas.findRegion("n05"));
        final TextureRegionDrawable n06 = new TextureRegionDrawable(atlas.findRegion("n06"));
        final TextureRegionDrawable n07 = new TextureRegionDrawable(atlas.findRegion("n07"));
        final TextureRegionDrawable wild = new TextureRegionDrawable(atlas.findRegion("wild"));
        final TextureRegionDrawable any = new TextureRegionDrawable(atlas.findRegion("symbol_any"));
        final TextureRegionDrawable frame = new TextureRegionDrawable(atlas.findRegion("symbols_frame"));

        final Color yellow = new Color(1.0f, 1.0f, 0.0f, 1.0f);
        final BitmapFont font = FontsFactory.getAsync("arialbd.ttf", 36);

        // ROW
        {
            // Rows are requested from the scroll in block order, and this code then sizes and
            // fills the Group each call returns.
            Group row = instance.scroll.newRow(120, 10);
            row.setBounds(0, 0, 894, 100);

            DrawableActor info = DrawableActor.newInstance(atlas.findRegion("win_up_to"));
            info.setBounds(134, 0, 700, 100);
            row.addActor(info);
        }

        // ROW
        {
            Group row = instance.scroll.newRow(252, 20);
            row.setBounds(0, 0, 894, 252);

            DrawableActor info = DrawableActor.newInstance(atlas.findRegion("keg_bonus_info"));
            // row.getWidth() reads the 894 set just above, so the image spans x 34 to 928. If this
            // ran before setBounds, it would read the row's earlier width instead.
            info.setBounds(34, 0, row.getWidth(), 252);
            row.addActor(info);
        }

        // ROW
        {
            Group row = instance.scroll.newRow(252, 20);
            row.setBounds(0, 0, 894, 252);

            DrawableActor info = DrawableActor.newInstance(atlas.findRegion("chests_bonus_info"));
            info.setBounds(34, 0, row.getWidth(), 252);
            row.addActor(info);
        }

        // ROW
        {
            // Unlike the rows above, this row and the next never get setBounds here. Only the
            // image inside them is placed.
            Group row = instance.scroll.newRow(180, 0);
            DrawableActor info = DrawableActor.newInstance(atlas.findRegion("wild_info"));
            info.setBounds(100, 38, 764, 110);
            row.addActor(info);
        }

        // ROW
        {
            Group row = instance.scroll.newRow(270, 0);
            DrawableActor lines_info = DrawableActor.newInstance(atlas.findRegion("lines_chart"));
            lines_info.setBounds(100, 0, 766, 270);
            row.addActor(lines_info);
        }

        // ROW
        {
            // Two-column row. Each column is a 483 by 316 group holding a framed backdrop and five
            // payout lines for one symbol, built with row indexes 4 down to 0. The right column
            // starts at 14 + 462 = 476 and ends at 959, inside the 966-wide scroll.
            Group row = instance.scroll.newRow(316, 14);

            {
                Group group = new Group();
                DrawableActor bg = DrawableActor.newInstance(frame);
                bg.setBounds(14, 0, 462, 316);
                group.addActor(bg);
                group.setBounds(0, 0, 483, 316);
                row.addActor(group);

                // Line pattern repeated for every symbol. Row 4 is five symbols, rows 3 and 2 are
                // four, and rows 1 and 0 are three. At each count the ltr false line fills from
                // the right and the true line from the left, and both carry the same award, here
                // 1000 and 200.
                instance.labels.add(makeSymbolsLine(group, 5000, 4, font, yellow, n07, any, 5, true));
                instance.labels.add(makeSymbolsLine(group, 1000, 3, font, yellow, n07, any, 4, false));
                instance.labels.add(makeSymbolsLine(group, 1000, 2, font, yellow, n07, any, 4, true));
                instance.labels.add(makeSymbolsLine(group, 200, 1, font, yellow, n07, any, 3, false));
                instance.labels.add(makeSymbolsLine(group, 200, 0, font, yellow, n07, any, 3, true));
            }

            {
                Group group = new Group();
                DrawableActor bg = DrawableActor.newInstance(frame);
                bg.setBounds(14, 0, 462, 316);
                group.addActor(bg);
                // Same layout as the left column, shifted right by 476.
                group.setBounds(14 + 462, 0, 483, 316);
                row.addActor(group);

                instance.labels.add(makeSymbolsLine(group, 2000, 4, font, yellow, wild, any, 5, true));
                instance.labels.add(makeSymbolsLine(group, 500, 3, font, yellow, wild, any, 4, false));
                instance.labels.add(makeSymbolsLine(group, 500, 2, font, yellow, wild, any, 4, true));
                instance.labels.add(makeSymbolsLine(group, 100, 1, font, yellow, wild, any, 3, false));
                instance.labels.add(makeSymbolsLine(group, 100, 0, font, yellow, wild, any, 3, true));
            }
        }

        // ROW
        {
            Group row = instance.scroll.newRow(316, 14);

            {
                Group group = new Group();
                DrawableActor bg = DrawableActor.newInstance(frame);
                bg.setBounds(14, 0, 462, 316);
                group.addActor(bg);
                group.setBounds(0, 0, 483, 316);
                row.addActor(group);

                instance.labels.add(makeSymbolsLine(group, 500, 4, font, yellow, n06, any, 5, true));
                instance.labels.add(makeSymbolsLine(group, 100, 3, font, yellow, n06, any, 4, false));
                instance.labels.add(makeSymbolsLine(group, 100, 2, font, yellow, n06, any, 4, true));
                instance.labels.add(makeSymbolsLine(group, 30, 1, font, yellow, n06, any, 3, false));
                instance.labels.add(makeSymbolsLine(group, 30, 0, font, yellow, n06, any, 3, true));
            }

            {
                Group group = new Group();
                DrawableActor bg = DrawableActor.newInstance(frame);
                bg.setBounds(14, 0, 462, 316);
                group.addActor(bg);
                group.setBounds(14 + 462, 0, 483, 316);
                row.addActor(group);

                instance.labels.add(makeSymbolsLine(group, 200, 4, font, yellow, n05, any, 5, true));
                instance.labels.add(makeSymbolsLine(group, 50, 3, font, yellow, n05, any, 4, false));
                instance.labels.add(makeSymbolsLine(group, 50, 2, font, yellow, n05, any, 4, true));
                instance.labels.add(makeSymbolsLine(group, 20, 1, font, yellow, n05, any, 3, false));
                instance.labels.add(makeSymbolsLine(group, 20, 0, font, yellow, n05, any, 3, true));
            }
        }

        // ROW
        {
            Group row = instance.scroll.newRow(316, 14);

            {
                Group group = new Group();
                DrawableActor bg = DrawableActor.newInstance(frame);
                bg.setBounds(14, 0, 462, 316);
                group.addActor(bg);
                group.setBounds(0, 0, 483, 316);
                row.addActor(group);

                instance.labels.add(makeSymbolsLine(group, 100, 4, font, yellow, n04, any, 5, true));
                instance.labels.add(makeSymbolsLine(group, 30, 3, font, yellow, n04, any, 4, false));
                instance.labels.add(makeSymbolsLine(group, 30, 2, font, yellow, n04, any, 4, true));
                instance.labels.add(makeSymbolsLine(group, 10, 1, font, yellow, n04, any, 3, false));
                instance.labels.add(makeSymbolsLine(group, 10, 0, font, yellow, n04, any, 3, true));
            }

            {
                Group group = new Group();
                DrawableActor bg = DrawableActor.newInstance(frame);
                bg.setBounds(14, 0, 462, 316);
                group.addActor(bg);
                group.setBounds(14 + 462, 0, 483, 316);
                row.addActor(group);

                instance.labels.add(makeSymbolsLine(group, 50, 4, font, yellow, n03, any, 5, true));
                instance.labels.add(makeSymbolsLine(group, 10, 3, font, yellow, n03, any, 4, false));
                instance.labels.add(makeSymbolsLine(group, 10, 2, font, yellow, n03, any, 4, true));
                instance.labels.add(makeSymbolsLine(group, 5, 1, font, yellow, n03, any, 3, false));
                instance.labels.add(makeSymbolsLine(group, 5, 0, font, yellow, n03, any, 3, true));
            }
        }

        // ROW
        {
            Group row = instance.scroll.newRow(316, 14);

            {
                Group group = new Group();
                DrawableActor bg = DrawableActor.newInstance(frame);
                bg.setBounds(14, 0, 462, 316);
                group.addActor(bg);
                group.setBounds(0, 0, 483, 316);
                row.addActor(group);

                instance.labels.add(makeSymbolsLine(group, 20, 4, font, yellow, n02, any, 5, true));
                instance.labels.add(makeSymbolsLine(group, 5, 3, font, yellow, n02, any, 4, false));
                instance.labels.add(makeSymbolsLine(group, 5, 2, font, yellow, n02, any, 4, true));
                instance.labels.add(makeSymbolsLine(group, 3, 1, font, yellow, n02, any, 3, false));
                instance.labels.add(makeSymbolsLine(group, 3, 0, font, yellow, n02, any, 3, true));
            }

            {
                Group group = new Group();
                DrawableActor bg = DrawableActor.newInstance(frame);
                bg.setBounds(14, 0, 462, 316);
                group.addActor(bg);
                group.setBounds(14 + 462, 0, 483, 316);
                row.addActor(group);

                instance.labels.add(makeSymbolsLine(group, 10, 4, font, yellow, n01, any, 5, true));
                instance.labels.add(makeSymbolsLine(group, 3, 3, font, yellow, n01, any, 4, false));
                instance.labels.add(makeSymbolsLine(group, 3, 2, font, yellow, n01, any, 4, true));
                instance.labels.add(makeSymbolsLine(group, 2, 1, font, yellow, n01, any, 3, false));
                instance.labels.add(makeSymbolsLine(group, 2, 0, font, yellow, n01, any, 3, true));
            }
        }

        // Every built panel starts in the hidden state.
        instance.hideNow();
        return instance;
    }

    /**
     * Places one payout line in group. The award text goes at x 340, and five 60-pixel cells go at
     * x 20, 80, 140, 200 and 260, all at height 9 + row * 60. Cell k (0 to 4) gets symbol when i >
     * k for ltr, and when i > 4 - k otherwise; every other cell gets any. Example: i = 3 with ltr
     * false gives any, any, symbol, symbol, symbol, and with ltr true it gives symbol, symbol,
     * symbol, any, any. With i = 5 every cell gets symbol either way.
     */
    private static PixelLabel makeSymbolsLine(Group group, int award, int row, BitmapFont font, Color color, TextureRegionDrawable symbol, TextureRegionDrawable any, int i, boolean ltr) {
        // Row 0 sits at the bottom of the column. Row 4 tops out at 9 + 240 + 60 = 309, inside the
        // 316-high frame.
        float y = row * 60.0f;
        PixelLabel label = PixelLabel.newInstance(String.valueOf(award), "arialbd.ttf", 36, color);
        // Right alignment makes the digits end at x 462, the right end of the 122-wide box.
        label.setAlignment(Align.center | Align.right);
        label.setBounds(340, 9 + y, 122, 60);
        group.addActor(label);

        // Leftmost cell: it shows symbol whenever i > 0 when filling from the left, but only for i
        // = 5 when filling from the right.
        TableSymbol box = TableSymbol.newInstance(null, ltr ? (i > 0 ? symbol : any): (i > 4 ? symbol : any), 0, 0, 1, 1);
        box.setBounds(20, 9 + y, 60, 60);
        group.addActor(box);
        box = TableSymbol.newInstance(null, ltr ? (i > 1 ? symbol : any) : (i > 3 ? symbol : any), 0, 0, 1, 1);
        box.setBounds(20 + 60, 9 + y, 60, 60);
        group.addActor(box);
        // Middle cell: the same test, i > 2, applies in both directions, so every three-symbol
        // line covers it.
        box = TableSymbol.newInstance(null, ltr ? (i > 2 ? symbol : any) : (i > 2 ? symbol : any), 0, 0, 1, 1);
        box.setBounds(20 + 60 * 2, 9 + y, 60, 60);
        group.addActor(box);
        box = TableSymbol.newInstance(null, ltr ? (i > 3 ? symbol : any): (i > 1 ? symbol : any), 0, 0, 1, 1);
        box.setBounds(20 + 60 * 3, 9 + y, 60, 60);
        group.addActor(box);
        // Rightmost cell mirrors the first: it shows symbol only for i = 5 from the left, and for
        // any i > 0 from the right.
        box = TableSymbol.newInstance(null, ltr ? (i > 4 ? symbol : any): (i > 0 ? symbol : any), 0, 0, 1, 1);
        box.setBounds(20 + 60 * 4, 9 + y, 60, 60);
        group.addActor(box);

        return label;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Stretched over the panel's own bounds, which are 1024 by 516 as set by newInstance.
        float x = getX(), y = getY(), w = getWidth(), h = getHeight();
        batch.draw(background, x, y, w, h);

        // children are drawn only in the shown state
        if (state == 3) {
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Only the hide button and the award labels receive the new screen size. The title, the
        // scroll and the symbol cells are not passed it here.
        hide_button.resize(width, height);
        for (PixelLabel label : labels) {
            label.resize(width, height);
        }
    }

}
