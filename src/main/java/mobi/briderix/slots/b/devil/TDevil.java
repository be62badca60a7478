/*
 * Builds and draws a paytable panel: a title, a hide button and a scrolling list of rows holding
 * header images, a line chart and framed payout boxes for the symbols n01 to n09. Instances come
 * only from newInstance, which sets every bound, fills the scroll rows by calling makeSymbolsLine
 * once for each payout entry, keeps each returned award label in labels, and returns the panel
 * hidden. draw paints the background texture under the children, and resize passes new screen
 * sizes on to the title, the hide button and those award labels.
 */
package mobi.briderix.slots.b.devil;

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

public class TDevil extends TBasic {
    /**
     * Holds every award label made by newInstance, five per payout box, so that resize can reach
     * them; the symbol cells are not kept here.
     */
    private final List<PixelLabel> labels = new ArrayList<PixelLabel>();

    /**
     * Stretched over the panel's full bounds on each draw.
     */
    private final Texture background;
    /**
     * A strip painted along the top edge of the panel, but only while state is 3.
     */
    private final TextureRegionDrawable shadow;
    private final TableTitle  title_label;
    private final SettingsWindow.HideButton hide_button;
    private final TableScroll scroll;

    /**
     * Private, so callers must go through newInstance, which is where all bounds and scroll
     * content are set.
     */
    private TDevil(Texture background,
                   TextureAtlas atlas,
                   TextureAtlas symbols,
                   TextureAtlas windows_atlas) {

        this.background = background;
        this.shadow = new TextureRegionDrawable(atlas.findRegion("table_shadow"));
        this.title_label = TableTitle.newInstance(
            atlas.findRegion("title_background"),
            new Color(1f, 1f, 1f, 1f),
            0.06f, 0.06f, 0.96f, 0.9f
        );
        this.hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);
        this.scroll = TableScroll.newInstance();

        // Children draw in the order they are added, so the hide button paints over the scroll and
        // the scroll over the title.
        super.addActor(title_label);
        super.addActor(scroll);
        super.addActor(hide_button);

        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // ClickListener does not check the button's disabled flag by itself, so this test
                // is what keeps a disabled button from hiding the panel.
                if (!hide_button.isDisabled()) {
                    TDevil.this.hide();
                }
            }
        });
    }

    public static TDevil newInstance(Texture background,
                                     TextureAtlas atlas,
                                     TextureAtlas symbols,
                                     TextureAtlas windows_atlas) {

        final TDevil instance = new TDevil(background, atlas, symbols, windows_atlas);

        // The panel is 1024 by 516; the title covers y 406 to 482 and the scroll y 20 to 405, so
        // they do not overlap, and the hide button starts at x 864, past the title's right edge at
        // 838.
        instance.setBounds(0f, 0f, 1024f, 516f);
        instance.title_label.setBounds(40f, 406f, 798f, 76f);
        instance.hide_button.setBounds(864f, 412f, 160f, 60f);
        instance.scroll.setBounds(29f, 20f, 966, 385f);

        // Each of these nine symbol images gets one framed payout box further down; any fills the
        // cells outside the matched run, and frame is the box background.
        TextureRegionDrawable n01 = new TextureRegionDrawable(atlas.findRegion("n01"));
        TextureRegionDrawable n02 = new TextureRegionDrawable(atlas.findRegion("n02"));
        TextureRegionDrawable n03 = new TextureRegionDrawable(atlas.findRegion("n03"));
        TextureRegionDrawable n04 = new TextureRegionDrawable(atlas.findRegion("n04"));
        TextureRegionDrawable n05 = new TextureRegionDrawable(atlas.findRegion("n05"));
        TextureRegionDrawable n06 = new TextureRegionDrawable(atlas.findRegion("n06"));
        TextureRegionDrawable n07 = new TextureRegionDrawable(atlas.findRegion("n07"));
        TextureRegionDrawable n08 = new TextureRegionDrawable(atlas.findRegion("n08"));
        TextureRegionDrawable n09 = new TextureRegionDrawable(atlas.findRegion("n09"));
        TextureRegionDrawable any = new TextureRegionDrawable(atlas.findRegion("symbol_any"));
        TextureRegionDrawable frame = new TextureRegionDrawable(atlas.findRegion("symbols_frame"));

        Color color = new Color(1f, 1f, 0f, 1f);
        BitmapFont font = FontsFactory.getAsync("arialbd.ttf", 36f);

        //top row
        Group row = instance.scroll.newRow(120f, 10f);
        row.setBounds(0f, 0f, 894f, 100f);
        DrawableActor row_label = DrawableActor.newInstance(atlas.findRegion("win_up_to"));
        row_label.setBounds(134f, 0f, 700f, 100f);
        row.addActor(row_label);

        //pg2
        row = instance.scroll.newRow(550f, 20f);
        row.setBounds(0f, 0f, 894f, 550f);
        row_label = DrawableActor.newInstance(atlas.findRegion("pg2"));
        row_label.setBounds(34f, 0f, row.getWidth(), 550f);
        row.addActor(row_label);

        //lines chart
        row = instance.scroll.newRow(270f, 0f);
        row_label = DrawableActor.newInstance(atlas.findRegion("lines_chart"));
        row_label.setBounds(100f, 0f, 766f, 270f);
        row.addActor(row_label);

        //n09, n08
        row = instance.scroll.newRow(316f, 14f);
        // Each payout box is a Group holding the frame image at x 14 and five lines from
        // makeSymbolsLine; the left box sits at x 0 and the right box at x 476 in the same row.
        Group group = new Group();
        DrawableActor btn = DrawableActor.newInstance(frame);
        btn.setBounds(14f, 0f, 462f, 316f);
        group.addActor(btn);
        group.setBounds(0f, 0f, 483f, 316f);
        row.addActor(group);
        instance.labels.add(makeSymbolsLine(group, 10000, 4, font, color, n09, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 1000, 3, font, color, n09, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 1000, 2, font, color, n09, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 200, 1, font, color, n09, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 200, 0, font, color, n09, any, 3, true));

        group = new Group();
        btn = DrawableActor.newInstance(frame);
        btn.setBounds(14f, 0f, 462f, 316f);
        group.addActor(btn);
        group.setBounds(476f, 0f, 483f, 316f);
        row.addActor(group);
        // Same five-line layout as the left box, filled with n08 and its awards.
        instance.labels.add(makeSymbolsLine(group, 2500, 4, font, color, n08, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 500, 3, font, color, n08, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 500, 2, font, color, n08, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 100, 1, font, color, n08, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 100, 0, font, color, n08, any, 3, true));

        //n07, n06
        row = instance.scroll.newRow(316f, 14f);
        group = new Group();
        btn = DrawableActor.newInstance(frame);
        btn.setBounds(14f, 0f, 462f, 316f);
        group.addActor(btn);
        group.setBounds(0f, 0f, 483f, 316f);
        row.addActor(group);
        instance.labels.add(makeSymbolsLine(group, 200, 4, font, color, n07, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 100, 3, font, color, n07, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 100, 2, font, color, n07, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 20, 1, font, color, n07, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 20, 0, font, color, n07, any, 3, true));

        group = new Group();
        btn = DrawableActor.newInstance(frame);
        btn.setBounds(14f, 0f, 462f, 316f);
        group.addActor(btn);
        group.setBounds(476f, 0f, 483f, 316f);
        row.addActor(group);
        // The right box of this row repeats the pattern with n06; only the symbol and the award
        // numbers differ from box to box.
        instance.labels.add(makeSymbolsLine(group, 100, 4, font, color, n06, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 50, 3, font, color, n06, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 50, 2, font, color, n06, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 20, 1, font, color, n06, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 20, 0, font, color, n06, any, 3, true));

        //n05, n04
        row = instance.scroll.newRow(316f, 14f);
        group = new Group();
        btn = DrawableActor.newInstance(frame);
        btn.setBounds(14f, 0f, 462f, 316f);
        group.addActor(btn);
        group.setBounds(0f, 0f, 483f, 316f);
        row.addActor(group);
        instance.labels.add(makeSymbolsLine(group, 100, 4, font, color, n05, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 20, 3, font, color, n05, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 20, 2, font, color, n05, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 10, 1, font, color, n05, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 10, 0, font, color, n05, any, 3, true));

        group = new Group();
        btn = DrawableActor.newInstance(frame);
        btn.setBounds(14f, 0f, 462f, 316f);
        group.addActor(btn);
        group.setBounds(476f, 0f, 483f, 316f);
        row.addActor(group);
        instance.labels.add(makeSymbolsLine(group, 50, 4, font, color, n04, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 20, 3, font, color, n04, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 20, 2, font, color, n04, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 10, 1, font, color, n04, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 10, 0, font, color, n04, any, 3, true));

        //n03, n02
        row = instance.scroll.newRow(316f, 14f);
        group = new Group();
        btn = DrawableActor.newInstance(frame);
        btn.setBounds(14f, 0f, 462f, 316f);
        group.addActor(btn);
        group.setBounds(0f, 0f, 483f, 316f);
        row.addActor(group);
        instance.labels.add(makeSymbolsLine(group, 50, 4, font, color, n03, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 10, 3, font, color, n03, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 10, 2, font, color, n03, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 5, 1, font, color, n03, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 5, 0, font, color, n03, any, 3, true));

        group = new Group();
        btn = DrawableActor.newInstance(frame);
        btn.setBounds(14f, 0f, 462f, 316f);
        group.addActor(btn);
        group.setBounds(476f, 0f, 483f, 316f);
        row.addActor(group);
        instance.labels.add(makeSymbolsLine(group, 20, 4, font, color, n02, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 10, 3, font, color, n02, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 10, 2, font, color, n02, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 5, 1, font, color, n02, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 5, 0, font, color, n02, any, 3, true));

        //n01
        row = instance.scroll.newRow(316f, 14f);
        // The last row holds a single box, on the left side only.
        group = new Group();
        btn = DrawableActor.newInstance(frame);
        btn.setBounds(14f, 0f, 462f, 316f);
        group.addActor(btn);
        group.setBounds(0f, 0f, 483f, 316f);
        row.addActor(group);
        instance.labels.add(makeSymbolsLine(group, 10, 4, font, color, n01, any, 5, true));
        instance.labels.add(makeSymbolsLine(group, 5, 3, font, color, n01, any, 4, false));
        instance.labels.add(makeSymbolsLine(group, 5, 2, font, color, n01, any, 4, true));
        instance.labels.add(makeSymbolsLine(group, 2, 1, font, color, n01, any, 3, false));
        instance.labels.add(makeSymbolsLine(group, 2, 0, font, color, n01, any, 3, true));

        // The panel is returned hidden, with all of its content already built.
        instance.hideNow();

        return instance;
    }

    private static PixelLabel makeSymbolsLine(Group parent,
                                                int award,
                                                int line,
                                                BitmapFont font,
                                                Color color,
                                                TextureRegionDrawable sym1,
                                                TextureRegionDrawable sym2,
                                                int sym1_count,
                                                boolean asc) {

        float y_pos = line * 60f;
        // The label is built from the font name and size rather than the BitmapFont passed in.
        PixelLabel label = PixelLabel.newInstance(String.valueOf(award), "arialbd.ttf", 36f, color);

        // Right alignment inside the 122-wide cell starting at x 340 keeps the last digit of every
        // award at x 462, whatever its length.
        label.setAlignment(Align.right | Align.center);
        label.setBounds(340f, 9f + y_pos, 122f, 60f);
        parent.addActor(label);
        // Cell i, counting 0 to 4 from the left, shows sym1 when asc and sym1_count is above i, or
        // when not asc and sym1_count is above 4 minus i, and sym2 otherwise. A count of 3 gives
        // sym1, sym1, sym1, sym2, sym2 with asc and sym2, sym2, sym1, sym1, sym1 without.
        TableSymbol symbol = TableSymbol.newInstance(null, asc ? sym1_count > 0 ? sym1 : sym2 :
                                                                 sym1_count > 4 ? sym1 : sym2, 0f, 0f, 1f, 1f);
        // The five cells sit 60 apart at x 20, 80, 140, 200 and 260, so together they span x 20 to
        // 320, left of the label.
        symbol.setBounds(20f, 9f + y_pos, 60f, 60f);
        parent.addActor(symbol);
        symbol = TableSymbol.newInstance(null, asc ? sym1_count > 1 ? sym1 : sym2 :
                                                    sym1_count > 3 ? sym1 : sym2, 0f, 0f, 1f, 1f);
        symbol.setBounds(80f, 9f + y_pos, 60f, 60f);
        parent.addActor(symbol);
        // The middle cell uses the same test either way, so it shows sym1 whenever sym1_count is
        // at least 3.
        symbol = TableSymbol.newInstance(null, asc ? sym1_count > 2 ? sym1 : sym2 :
                                                     sym1_count > 2 ? sym1 : sym2, 0f, 0f, 1f, 1f);
        symbol.setBounds(140f, 9f + y_pos, 60f, 60f);
        parent.addActor(symbol);
        symbol = TableSymbol.newInstance(null, asc ? sym1_count > 3 ? sym1 : sym2 :
                                                     sym1_count > 1 ? sym1 : sym2, 0f, 0f, 1f, 1f);
        symbol.setBounds(200f, 9f + y_pos, 60f, 60f);
        parent.addActor(symbol);
        symbol = TableSymbol.newInstance(null, asc ? sym1_count > 4 ? sym1 : sym2 :
                                                     sym1_count > 0 ? sym1 : sym2, 0f, 0f, 1f, 1f);
        symbol.setBounds(260f, 9f + y_pos, 60f, 60f);
        parent.addActor(symbol);

        // Only the label is returned; the caller keeps it in labels so resize can reach it.
        return label;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is drawn first, so the children drawn by super.draw appear over it.
        final float x = super.getX();
        final float y = super.getY();
        final float w = super.getWidth();
        final float h = super.getHeight();

        batch.draw(background, x, y, w, h);
        if (state == 3) {
            // Covers the top 4 percent of the panel: with the 516 height set in newInstance it
            // starts at y plus 495.36 and is 20.64 high.
            shadow.draw(batch, x, y + 0.96f * h, w , 0.04f * h);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        // Only these actors are given the new size here; the scroll, the header images and the
        // symbol cells are not passed it.
        hide_button.resize(width, height);
        title_label.resize(width, height);
        for (PixelLabel label : labels) {
            label.resize(width, height);
        }
    }
}
