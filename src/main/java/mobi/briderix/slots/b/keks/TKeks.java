/*
 * Builds and draws a scrolling payout table: a title bar, a hide button and a TableScroll whose
 * rows hold info images, the wild and n01–n06 symbols, a lines chart, and framed pay groups for
 * each symbol. newInstance is the only way to get one; it calls the private constructor, then sets
 * every bound and fills the rows, and ends by hiding the table. makeSymbolsLine lays out one pay
 * line of five symbol cells plus an award label, and each label is kept in a list so resize() can
 * reach it. draw() paints the background texture under all children and adds a top shadow strip in
 * one state.
 */
package mobi.briderix.slots.b.keks;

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

public class TKeks extends TBasic {
    /**
     * Holds every award label returned by makeSymbolsLine; symbols and images are not kept, so
     * resize() reaches only these labels besides the title and hide button.
     */
    private final List<PixelLabel> labels = new ArrayList<>();
    private final Texture background;

    private final TextureRegionDrawable shadow;

    private final TableTitle title_label;

    private final SettingsWindow.HideButton hide_button;

    private final TableScroll scroll;

    /**
     * Private so every instance goes through newInstance, which sets the bounds this constructor
     * leaves unset and fills the scroll.
     */
    private TKeks(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        this.background = background;

        shadow = new TextureRegionDrawable(atlas.findRegion("table_shadow"));

        title_label = TableTitle.newInstance(atlas.findRegion("title_background"), new Color(1f, 1f, 1f, 1), 0.06f, 0.06f, 0.96f, 0.90f);

        hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);


        scroll = TableScroll.newInstance();

        // Children draw in the order added, so the scroll, added last, draws over the title and
        // the hide button where they overlap.
        super.addActor(title_label);
        super.addActor(hide_button);
        super.addActor(scroll);

        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click on a disabled hide button does nothing; otherwise the table hides
                // itself.
                if (!hide_button.isDisabled()) hide();
            }
        });
    }

    public static TKeks newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        TKeks instance = new TKeks(background, atlas, symbols, windows_atlas);
        // All child bounds below are in this 1024x516 space: the title and hide button share the
        // top band, and the scroll fills the area under them.
        instance.setBounds(0, 0, 1024, 516);
        instance.title_label.setBounds(40, 406, 798, 76);
        instance.hide_button.setBounds(864, 412, 160, 60);
        instance.scroll.setBounds(29, 23, 966, 383);

        // Each drawable is made once and shared by every TableSymbol that shows that symbol in the
        // rows below.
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
        BitmapFont font = FontsFactory.getAsync("arialbd.ttf", 36f);

        // Rows are appended to the scroll in call order, so the order of newRow calls here is the
        // order the rows appear.
        Group group_row = instance.scroll.newRow(120f, 10f);
        group_row.setBounds(0, 0, 894, 100);

        DrawableActor image1 = DrawableActor.newInstance(atlas.findRegion("win_up_to"));
        image1.setBounds(134f, 0, 700f, 100f);
        group_row.addActor(image1);

        group_row = instance.scroll.newRow(645f, 20f);
        group_row.setBounds(0, 0, 894, 645);

        DrawableActor image3 = DrawableActor.newInstance(atlas.findRegion("start_bonus_game"));
        image3.setBounds(34f, 0, group_row.getWidth(), 645f);
        group_row.addActor(image3);

        // This row's group gets no bounds of its own; its children are placed by their own
        // setBounds, starting with a 966-wide band across the full scroll width.
        group_row = instance.scroll.newRow(140f, 0f);

        image1 = DrawableActor.newInstance(atlas.findRegion("blue_line"));
        image1.setBounds(0, 35f, 966f, 70f);
        group_row.addActor(image1);

        DrawableActor image4 = DrawableActor.newInstance(atlas.findRegion("wild_info"));
        image4.setBounds(165f, 38f, 130f, 60f);
        group_row.addActor(image4);

        // Only the wild cell is 140x140 and uses inset fractions; the six regular symbols after it
        // are 100x100 cells at x 290, 390, … 790.
        TableSymbol image5 = TableSymbol.newInstance(null, wild, 0.07f, 0.08f, 0.86f, 0.86f);
        image5.setBounds(30f, 0, 140f, 140f);
        group_row.addActor(image5);

        image5 = TableSymbol.newInstance(null, n01, 0f, 0f, 1f, 1f);
        image5.setBounds(290f, 20f, 100f, 100f);
        group_row.addActor(image5);

        image5 = TableSymbol.newInstance(null, n02, 0f, 0f, 1f, 1f);
        image5.setBounds(390f, 20f, 100f, 100f);
        group_row.addActor(image5);

        image5 = TableSymbol.newInstance(null, n03, 0f, 0f, 1f, 1f);
        image5.setBounds(490f, 20f, 100f, 100f);
        group_row.addActor(image5);

        image5 = TableSymbol.newInstance(null, n04, 0f, 0f, 1f, 1f);
        image5.setBounds(590f, 20f, 100f, 100f);
        group_row.addActor(image5);

        image5 = TableSymbol.newInstance(null, n05, 0f, 0f, 1f, 1f);
        image5.setBounds(690f, 20f, 100f, 100f);
        group_row.addActor(image5);

        image5 = TableSymbol.newInstance(null, n06, 0f, 0f, 1f, 1f);
        image5.setBounds(790f, 20f, 100f, 100f);
        group_row.addActor(image5);

        group_row = instance.scroll.newRow(270f, 0f);

        image1 = DrawableActor.newInstance(atlas.findRegion("lines_chart"));
        image1.setBounds(100f, 0, 766f, 270f);
        group_row.addActor(image1);

        group_row = instance.scroll.newRow(316f, 14f);

        // Each pay row holds two framed groups side by side, the left one at x 0 and the right one
        // at x 476, and each group lists one symbol's five pay lines.
        Group group = new Group();

        image1 = DrawableActor.newInstance(frame);
        image1.setBounds(14f, 0f, 462f, 316f);
        group.addActor(image1);

        group.setBounds(0, 0, 483f, 316f);

        group_row.addActor(group);

        // Rows 4 down to 0 stack from the top: row 4 shows five n07 from the left for 5000, rows 3
        // and 2 show four (right-aligned, then left-aligned) for 1000, and rows 1 and 0 show three
        // for 200.
        instance.labels.add(makeSymbolsLine(group, 5000, 4, font, yellow, n07, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 1000, 3, font, yellow, n07, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 1000, 2, font, yellow, n07, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 200, 1, font, yellow, n07, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 200, 0, font, yellow, n07, any, 3, true));

        group = new Group();

        image1 = DrawableActor.newInstance(frame);
        image1.setBounds(14f, 0f, 462f, 316f);
        group.addActor(image1);

        group.setBounds(476f, 0, 483f, 316f);

        group_row.addActor(group);

        // Same five-line layout as the n07 group, with wild as the target symbol and smaller
        // awards.
        instance.labels.add(makeSymbolsLine(group, 2000, 4, font, yellow, wild, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 500, 3, font, yellow, wild, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 500, 2, font, yellow, wild, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 100, 1, font, yellow, wild, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 100, 0, font, yellow, wild, any, 3, true));

        // The remaining pay rows repeat that pattern with lower symbols: n06/n05, then n04/n03,
        // then n02/n01, each left group before its right group.
        group_row = instance.scroll.newRow(316f, 14f);

        group = new Group();

        image1 = DrawableActor.newInstance(frame);
        image1.setBounds(14f, 0f, 462f, 316f);
        group.addActor(image1);

        group.setBounds(0, 0, 483f, 316f);

        group_row.addActor(group);

        instance.labels.add(makeSymbolsLine(group, 500, 4, font, yellow, n06, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 100, 3, font, yellow, n06, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 100, 2, font, yellow, n06, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 30, 1, font, yellow, n06, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 30, 0, font, yellow, n06, any, 3, true));

        group = new Group();

        image1 = DrawableActor.newInstance(frame);
        image1.setBounds(14f, 0f, 462f, 316f);
        group.addActor(image1);

        group.setBounds(476f, 0, 483f, 316f);

        group_row.addActor(group);

        instance.labels.add(makeSymbolsLine(group, 200, 4, font, yellow, n05, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 50, 3, font, yellow, n05, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 50, 2, font, yellow, n05, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 20, 1, font, yellow, n05, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 20, 0, font, yellow, n05, any, 3, true));

        group_row = instance.scroll.newRow(316f, 14f);

        group = new Group();

        image1 = DrawableActor.newInstance(frame);
        image1.setBounds(14f, 0f, 462f, 316f);
        group.addActor(image1);

        group.setBounds(0, 0, 483f, 316f);

        group_row.addActor(group);

        instance.labels.add(makeSymbolsLine(group, 100, 4, font, yellow, n04, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 30, 3, font, yellow, n04, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 30, 2, font, yellow, n04, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 10, 1, font, yellow, n04, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 10, 0, font, yellow, n04, any, 3, true));

        group = new Group();

        image1 = DrawableActor.newInstance(frame);
        image1.setBounds(14f, 0f, 462f, 316f);
        group.addActor(image1);

        group.setBounds(476f, 0, 483f, 316f);

        group_row.addActor(group);

        instance.labels.add(makeSymbolsLine(group, 50, 4, font, yellow, n03, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 10, 3, font, yellow, n03, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 10, 2, font, yellow, n03, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 5, 1, font, yellow, n03, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 5, 0, font, yellow, n03, any, 3, true));

        group_row = instance.scroll.newRow(316f, 14f);

        group = new Group();

        image1 = DrawableActor.newInstance(frame);
        image1.setBounds(14f, 0f, 462f, 316f);
        group.addActor(image1);

        group.setBounds(0, 0, 483f, 316f);

        group_row.addActor(group);

        instance.labels.add(makeSymbolsLine(group, 20, 4, font, yellow, n02, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 5, 3, font, yellow, n02, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 5, 2, font, yellow, n02, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 3, 1, font, yellow, n02, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 3, 0, font, yellow, n02, any, 3, true));

        group = new Group();

        image1 = DrawableActor.newInstance(frame);
        image1.setBounds(14f, 0f, 462f, 316f);
        group.addActor(image1);

        group.setBounds(476f, 0, 483f, 316f);

        group_row.addActor(group);

        instance.labels.add(makeSymbolsLine(group, 10, 4, font, yellow, n01, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 3, 3, font, yellow, n01, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 3, 2, font, yellow, n01, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 2, 1, font, yellow, n01, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 2, 0, font, yellow, n01, any, 3, true));

        // The table is fully built but starts hidden; it is not on screen until shown through
        // TBasic.
        instance.hideNow();
        return instance;
    }

    /**
     * Adds one pay line to group at height row*60 and returns its award label. The label sits at x
     * 340, and five 60-wide cells sit at x 20, 80, 140, 200 and 260. A cell shows target or the
     * any symbol depending on count and left.
     */
    private static PixelLabel makeSymbolsLine(Group group, int award, int row, BitmapFont font, Color color, TextureRegionDrawable target, TextureRegionDrawable any, int count, boolean left) {
        // Row 0 sits at y 9 and row 4 at y 249, so five rows fill the group's 316 height.
        float offest_y = row * 60;
        PixelLabel label = PixelLabel.newInstance(String.valueOf(award), "arialbd.ttf", 36, color);
        // right-aligned, vertically centred
        label.setAlignment(17);
        label.setBounds(340f, 9f + offest_y, 122f, 60f);
        group.addActor(label);

        // With left true, cell k shows target when count > k, filling from the left; with left
        // false the tests run in reverse. Example: count 3 and left false give any, any, target,
        // target, target; count 3 and left true give target, target, target, any, any.
        TableSymbol symbol_l1 = TableSymbol.newInstance(null, (left) ? ((count > 0) ? target : any) : ((count > 4) ? target : any), 0f, 0f, 1f, 1f);
        symbol_l1.setBounds(20f, 9f + offest_y, 60f, 60f);
        group.addActor(symbol_l1);

        symbol_l1 = TableSymbol.newInstance(null, (left) ? ((count > 1) ? target : any) : ((count > 3) ? target : any), 0f, 0f, 1f, 1f);
        symbol_l1.setBounds(80f, 9f + offest_y, 60f, 60f);
        group.addActor(symbol_l1);

        // The middle cell uses count > 2 either way, since it is third from both ends.
        symbol_l1 = TableSymbol.newInstance(null, (left) ? ((count > 2) ? target : any) : ((count > 2) ? target : any), 0f, 0f, 1f, 1f);
        symbol_l1.setBounds(140f, 9f + offest_y, 60f, 60f);
        group.addActor(symbol_l1);

        symbol_l1 = TableSymbol.newInstance(null, (left) ? ((count > 3) ? target : any) : ((count > 1) ? target : any), 0f, 0f, 1f, 1f);
        symbol_l1.setBounds(200f, 9f + offest_y, 60f, 60f);
        group.addActor(symbol_l1);

        symbol_l1 = TableSymbol.newInstance(null, (left) ? ((count > 4) ? target : any) : ((count > 0) ? target : any), 0f, 0f, 1f, 1f);
        symbol_l1.setBounds(260f, 9f + offest_y, 60f, 60f);
        group.addActor(symbol_l1);
        return label;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is stretched over this actor's own bounds, so it follows any setBounds or
        // move.
        float x = getX();
        float y = getY();

        float width = getWidth();
        float height = getHeight();
        batch.draw(background, x, y, width, height);

        // Only while the inherited state equals 3, a shadow strip covering the top 4% of the
        // height is drawn, starting at 96% of it.
        if (state == 3) {
            shadow.draw(batch, x, y+0.96f*height, width , 0.04f*height);
        }

        // Children are drawn after the background and shadow so they appear on top.
        super.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {

        // Only the hide button, the title and the stored award labels get the new size; the scroll
        // and the symbol cells are not passed it here.
        hide_button.resize(width, height);
        title_label.resize(width, height);

        for (PixelLabel pixelLabel : labels) {
            pixelLabel.resize(width, height);
        }
    }
}
