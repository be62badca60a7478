/*
 * Builds a scrolling pay-table panel for the fruit-cocktail slot out of scene2d actors.
 * newInstance creates the panel through the private constructor and fixes the bounds of the panel,
 * title, hide button and scroll area. It then adds rows to the scroll from top to bottom: a
 * win-up-to banner, bonus info, a wild row, a lines chart, and four rows of two framed payout
 * charts built by makeSymbolsLine, before calling hideNow. Award labels are kept in labels so
 * resize can reach them, and draw paints the background texture, plus a top shadow strip in state
 * 3, beneath the child actors.
 */
package mobi.briderix.slots.b.fruitcocktail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import mobi.briderix.slots.tools.FontsFactory;
import mobi.briderix.slots.ui.SettingsWindow;
import mobi.briderix.slots.ui.payout.TBasic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;

public class TFruitCocktail extends TBasic {
    /**
     * Only the award labels made by makeSymbolsLine are collected here, so the other actors in the
     * rows are not resized.
     */
    private final List<PixelLabel> labels;
    private final Texture background;
    private final TextureRegionDrawable shadow;
    private final TableTitle title_label;
    private final SettingsWindow.HideButton hide_button;
    private final TableScroll scroll;

    /**
     * Creates the fixed children and adds them in the order title, hide button, scroll; their
     * positions are set afterwards by newInstance.
     */
    private TFruitCocktail(Texture background, TextureAtlas atlas, TextureAtlas symbols,
                             TextureAtlas windows_atlas) {
        super();
        labels = new ArrayList<PixelLabel>();
        this.background = background;
        shadow = new TextureRegionDrawable(atlas.findRegion("table_shadow"));
        title_label = TableTitle.newInstance(atlas.findRegion("title_background"), new Color(1, 1, 1, 1),
                0.06f, 0.06f, 0.96f, 0.90f);
        hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);
        scroll = TableScroll.newInstance();
        super.addActor(title_label);
        super.addActor(hide_button);
        super.addActor(scroll);
        // The click hides the panel only while the button is not disabled.
        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!hide_button.isDisabled()) {
                    hide();
                }
            }
        });
    }

    public static TFruitCocktail newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols,
                                               TextureAtlas windows_atlas) {
        TFruitCocktail instance = new TFruitCocktail(background, atlas, symbols, windows_atlas);
        // The panel is 1024 by 516. The title ends at 40 + 798 = 838 and the hide button fills 864
        // to 1024 on the right, while the scroll top at 20 + 385 = 405 sits just under the title
        // at 406.
        instance.setBounds(0, 0, 1024, 516);
        instance.title_label.setBounds(40, 406, 798, 76);
        instance.hide_button.setBounds(864, 412, 160, 60);
        instance.scroll.setBounds(29, 20, 966, 385);

        TextureRegionDrawable n01 = new TextureRegionDrawable(atlas.findRegion("n01"));
        TextureRegionDrawable n02 = new TextureRegionDrawable(atlas.findRegion("n02"));
        TextureRegionDrawable n03 = new TextureRegionDrawable(atlas.findRegion("n03"));
        TextureRegionDrawable n04 = new TextureRegionDrawable(atlas.findRegion("n04"));
        TextureRegionDrawable n05 = new TextureRegionDrawable(atlas.findRegion("n05"));
        TextureRegionDrawable n06 = new TextureRegionDrawable(atlas.findRegion("n06"));
        TextureRegionDrawable n07 = new TextureRegionDrawable(atlas.findRegion("n07"));
        TextureRegionDrawable wild = new TextureRegionDrawable(atlas.findRegion("wild"));
        TextureRegionDrawable any = new TextureRegionDrawable(atlas.findRegion("symbol_any"));
        TextureRegionDrawable frame = new TextureRegionDrawable(atlas.findRegion("symbols_frame"));

        Color yellow = new Color(1, 1, 0, 1);
        BitmapFont font = FontsFactory.getAsync("arialbd.ttf", 36);
        Group row;
        DrawableActor actor;
        TableSymbol symbol;
        Group frame_group;

        /** Win upto Row */
        row = instance.scroll.newRow(120, 10);
        // The row actor itself is sized 894 by 100, and the banner at x 134 with width 700 ends at
        // 834 inside it.
        row.setBounds(0, 0, 894, 100);

        actor = DrawableActor.newInstance(atlas.findRegion("win_up_to"));
        actor.setBounds(134, 0, 700, 100);
        row.addActor(actor);
        /** Win upto Row */

        /** Bonus info Row */
        row = instance.scroll.newRow(467, 20);
        row.setBounds(0, 0, 894, 467);

        actor = DrawableActor.newInstance(atlas.findRegion("bonus_info"));
        // The width is read back from the row just sized to 894, so this call must stay after the
        // row's setBounds; the image then spans 34 to 928.
        actor.setBounds(34, 0, row.getWidth(), 467);
        row.addActor(actor);
        /** Bonus info Row */

        /** Wild Row */
        row = instance.scroll.newRow(130, 0);

        DrawableActor wild_bg = DrawableActor.newInstance(atlas.findRegion("blue_line"));
        // A 60-high strip at y 35 runs the full 966 scroll width behind the wild row.
        wild_bg.setBounds(0, 35, 966, 60);
        row.addActor(wild_bg);

        DrawableActor wild_info = DrawableActor.newInstance(atlas.findRegion("wild_info"));
        wild_info.setBounds(145, 37, 120, 55);
        row.addActor(wild_info);

        symbol = TableSymbol.newInstance(null, wild, 0.07f, 0.08f, 0.86f, 0.86f);
        // The wild symbol is drawn larger than the others and starts at y -10, below the row's
        // origin.
        symbol.setBounds(20, -10, 150, 150);
        row.addActor(symbol);

        symbol = TableSymbol.newInstance(null, n01, 0, 0, 1, 1);
        // n01 to n06 follow at a step of 110 from x 250, each 110 square, so n06 ends at 910; n07
        // is not shown in this row.
        symbol.setBounds(250, 10, 110, 110);
        row.addActor(symbol);

        symbol = TableSymbol.newInstance(null, n02, 0, 0, 1, 1);
        symbol.setBounds(360, 10, 110, 110);
        row.addActor(symbol);

        symbol = TableSymbol.newInstance(null, n03, 0, 0, 1, 1);
        symbol.setBounds(470, 10, 110, 110);
        row.addActor(symbol);

        symbol = TableSymbol.newInstance(null, n04, 0, 0, 1, 1);
        symbol.setBounds(580, 10, 110, 110);
        row.addActor(symbol);

        symbol = TableSymbol.newInstance(null, n05, 0, 0, 1, 1);
        symbol.setBounds(690, 10, 110, 110);
        row.addActor(symbol);

        symbol = TableSymbol.newInstance(null, n06, 0, 0, 1, 1);
        symbol.setBounds(800, 10, 110, 110);
        row.addActor(symbol);
        /** Wild Row */

        /** Lines chart Row */
        row = instance.scroll.newRow(270, 0);

        actor = DrawableActor.newInstance(atlas.findRegion("lines_chart"));
        actor.setBounds(100, 0, 766, 270);
        row.addActor(actor);
        /** Lines chart Row */

        /** Symbols chart */
        row = instance.scroll.newRow(316, 14);
        // Each chart row holds two frame groups 483 wide, one at x 0 and one at x 476. Inside each
        // group the frame image covers 14 to 476, and makeSymbolsLine places the cells and the
        // award label on it.
        frame_group = new Group();
        actor = DrawableActor.newInstance(frame);
        actor.setBounds(14, 0, 462, 316);
        frame_group.addActor(actor);
        frame_group.setBounds(0, 0, 483, 316);
        row.addActor(frame_group);

        // Rows are passed as 4 down to 0, which makeSymbolsLine turns into y 249 down to 9, so
        // this first call is the top line. It shows five n07 for 5000, then four from the right
        // and four from the left for 1000, then three from the right and three from the left for
        // 200.
        instance.labels.add(makeSymbolsLine(frame_group, 5000, 4, font, yellow, n07, any, 5, true));
        instance.labels.add(makeSymbolsLine(frame_group, 1000, 3, font, yellow, n07, any, 4, false));
        instance.labels.add(makeSymbolsLine(frame_group, 1000, 2, font, yellow, n07, any, 4, true));
        instance.labels.add(makeSymbolsLine(frame_group, 200, 1, font, yellow, n07, any, 3, false));
        instance.labels.add(makeSymbolsLine(frame_group, 200, 0, font, yellow, n07, any, 3, true));

        frame_group = new Group();
        actor = DrawableActor.newInstance(frame);
        actor.setBounds(14, 0, 462, 316);
        frame_group.addActor(actor);
        frame_group.setBounds(476, 0, 483, 316);
        row.addActor(frame_group);

        // The same pattern for the wild symbol pays 2000, 500 and 100.
        instance.labels.add(makeSymbolsLine(frame_group, 2000, 4, font, yellow, wild, any, 5, true));
        instance.labels.add(makeSymbolsLine(frame_group, 500, 3, font, yellow, wild, any, 4, false));
        instance.labels.add(makeSymbolsLine(frame_group, 500, 2, font, yellow, wild, any, 4, true));
        instance.labels.add(makeSymbolsLine(frame_group, 100, 1, font, yellow, wild, any, 3, false));
        instance.labels.add(makeSymbolsLine(frame_group, 100, 0, font, yellow, wild, any, 3, true));

        // The remaining chart rows pair n06 with n05, n04 with n03 and n02 with n01 in the same
        // five-line layout, with awards falling from one symbol to the next.
        row = instance.scroll.newRow(316, 14);
        frame_group = new Group();
        actor = DrawableActor.newInstance(frame);
        actor.setBounds(14, 0, 462, 316);
        frame_group.addActor(actor);
        frame_group.setBounds(0, 0, 483, 316);
        row.addActor(frame_group);

        instance.labels.add(makeSymbolsLine(frame_group, 500, 4, font, yellow, n06, any, 5, true));
        instance.labels.add(makeSymbolsLine(frame_group, 100, 3, font, yellow, n06, any, 4, false));
        instance.labels.add(makeSymbolsLine(frame_group, 100, 2, font, yellow, n06, any, 4, true));
        instance.labels.add(makeSymbolsLine(frame_group, 30, 1, font, yellow, n06, any, 3, false));
        instance.labels.add(makeSymbolsLine(frame_group, 30, 0, font, yellow, n06, any, 3, true));

        frame_group = new Group();
        actor = DrawableActor.newInstance(frame);
        actor.setBounds(14, 0, 462, 316);
        frame_group.addActor(actor);
        frame_group.setBounds(476, 0, 483, 316);
        row.addActor(frame_group);

        instance.labels.add(makeSymbolsLine(frame_group, 200, 4, font, yellow, n05, any, 5, true));
        instance.labels.add(makeSymbolsLine(frame_group, 50, 3, font, yellow, n05, any, 4, false));
        instance.labels.add(makeSymbolsLine(frame_group, 50, 2, font, yellow, n05, any, 4, true));
        instance.labels.add(makeSymbolsLine(frame_group, 20, 1, font, yellow, n05, any, 3, false));
        instance.labels.add(makeSymbolsLine(frame_group, 20, 0, font, yellow, n05, any, 3, true));

        row = instance.scroll.newRow(316, 14);
        frame_group = new Group();
        actor = DrawableActor.newInstance(frame);
        actor.setBounds(14, 0, 462, 316);
        frame_group.addActor(actor);
        frame_group.setBounds(0, 0, 483, 316);
        row.addActor(frame_group);

        instance.labels.add(makeSymbolsLine(frame_group, 100, 4, font, yellow, n04, any, 5, true));
        instance.labels.add(makeSymbolsLine(frame_group, 30, 3, font, yellow, n04, any, 4, false));
        instance.labels.add(makeSymbolsLine(frame_group, 30, 2, font, yellow, n04, any, 4, true));
        instance.labels.add(makeSymbolsLine(frame_group, 10, 1, font, yellow, n04, any, 3, false));
        instance.labels.add(makeSymbolsLine(frame_group, 10, 0, font, yellow, n04, any, 3, true));

        frame_group = new Group();
        actor = DrawableActor.newInstance(frame);
        actor.setBounds(14, 0, 462, 316);
        frame_group.addActor(actor);
        frame_group.setBounds(476, 0, 483, 316);
        row.addActor(frame_group);

        instance.labels.add(makeSymbolsLine(frame_group, 50, 4, font, yellow, n03, any, 5, true));
        instance.labels.add(makeSymbolsLine(frame_group, 10, 3, font, yellow, n03, any, 4, false));
        instance.labels.add(makeSymbolsLine(frame_group, 10, 2, font, yellow, n03, any, 4, true));
        instance.labels.add(makeSymbolsLine(frame_group, 5, 1, font, yellow, n03, any, 3, false));
        instance.labels.add(makeSymbolsLine(frame_group, 5, 0, font, yellow, n03, any, 3, true));

        row = instance.scroll.newRow(316, 14);
        frame_group = new Group();
        actor = DrawableActor.newInstance(frame);
        actor.setBounds(14, 0, 462, 316);
        frame_group.addActor(actor);
        frame_group.setBounds(0, 0, 483, 316);
        row.addActor(frame_group);

        instance.labels.add(makeSymbolsLine(frame_group, 20, 4, font, yellow, n02, any, 5, true));
        instance.labels.add(makeSymbolsLine(frame_group, 5, 3, font, yellow, n02, any, 4, false));
        instance.labels.add(makeSymbolsLine(frame_group, 5, 2, font, yellow, n02, any, 4, true));
        instance.labels.add(makeSymbolsLine(frame_group, 3, 1, font, yellow, n02, any, 3, false));
        instance.labels.add(makeSymbolsLine(frame_group, 3, 0, font, yellow, n02, any, 3, true));

        frame_group = new Group();
        actor = DrawableActor.newInstance(frame);
        actor.setBounds(14, 0, 462, 316);
        frame_group.addActor(actor);
        frame_group.setBounds(476, 0, 483, 316);
        row.addActor(frame_group);

        // n01 has the smallest awards: 10, then 3 and 3, then 2 and 2.
        instance.labels.add(makeSymbolsLine(frame_group, 10, 4, font, yellow, n01, any, 5, true));
        instance.labels.add(makeSymbolsLine(frame_group, 3, 3, font, yellow, n01, any, 4, false));
        instance.labels.add(makeSymbolsLine(frame_group, 3, 2, font, yellow, n01, any, 4, true));
        instance.labels.add(makeSymbolsLine(frame_group, 2, 1, font, yellow, n01, any, 3, false));
        instance.labels.add(makeSymbolsLine(frame_group, 2, 0, font, yellow, n01, any, 3, true));
        /** Symbols chart */

        instance.hideNow();
        return instance;
    }

    /**
     * Adds one payout line to group: an award label at x 340 and five 60-square symbol cells at x
     * 20, 80, 140, 200 and 260, all at y 9 + row * 60. Each cell shows target or any. With left
     * true, cell i (0 to 4) gets target when count > i, so targets fill from the left; with left
     * false the test is count > 4 - i, so they fill from the right. For count 4, left gives four
     * targets then any, and right gives any then four targets; count 5 fills all five either way.
     */
    private static PixelLabel makeSymbolsLine(Group group, int award, int row, BitmapFont font, Color color,
                                              TextureRegionDrawable target, TextureRegionDrawable any, int count, boolean left) {
        // Lines are 60 apart, so row 0 sits at y 9 and row 4 at 249, whose 60-high cells end at
        // 309 inside the 316-high frame.
        float offset = row * 60;

        // Only this label is returned, so it is the only part of the line that resize reaches.
        PixelLabel pl = PixelLabel.newInstance(String.valueOf(award), "arialbd.ttf", 36, color);
        pl.setAlignment(17);
        // The label spans 340 to 462, ending inside the frame image edge at 476.
        pl.setBounds(340, 9 + offset, 122, 60);
        group.addActor(pl);

        TableSymbol symbol = TableSymbol.newInstance(null, left ? count > 0 ? target : any : count > 4 ? target : any, 0, 0, 1, 1);
        symbol.setBounds(20, 9 + offset, 60, 60);
        group.addActor(symbol);

        symbol = TableSymbol.newInstance(null, left ? count > 1 ? target : any : count > 3 ? target : any, 0, 0, 1, 1);
        symbol.setBounds(80, 9 + offset, 60, 60);
        group.addActor(symbol);

        symbol = TableSymbol.newInstance(null, left ? count > 2 ? target : any : count > 2 ? target : any, 0, 0, 1, 1);
        symbol.setBounds(140, 9 + offset, 60, 60);
        group.addActor(symbol);

        symbol = TableSymbol.newInstance(null, left ? count > 3 ? target : any : count > 1 ? target : any, 0, 0, 1, 1);
        symbol.setBounds(200, 9 + offset, 60, 60);
        group.addActor(symbol);

        // The last cell mirrors the first: it tests count > 4 when left and count > 0 when not.
        symbol = TableSymbol.newInstance(null, left ? count > 4 ? target : any : count > 0 ? target : any, 0, 0, 1, 1);
        symbol.setBounds(260, 9 + offset, 60, 60);
        group.addActor(symbol);

        return pl;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is drawn first, stretched over the panel's own bounds, so the children
        // drawn by super.draw appear on top of it.
        float x = super.getX();
        float y = super.getY();
        float width = super.getWidth();
        float height = super.getHeight();
        batch.draw(background, x, y, width, height);
        // In state 3 a strip covering the top 4% is added: for a height of 516 it starts 495.36
        // above y and is 20.64 high.
        if (state == 3) {
            shadow.draw(batch, x, y + 0.96f * height, width, 0.04f * height);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        // Only the hide button, the title and the award labels get the new size; the scroll and
        // its other actors are not passed it.
        hide_button.resize(width, height);
        title_label.resize(width, height);
        for (PixelLabel label : labels) {
            label.resize(width, height);
        }
    }
}
