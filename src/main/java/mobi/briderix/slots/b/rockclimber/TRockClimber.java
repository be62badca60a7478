/*
 * Builds and paints a fixed 1024x516 payout panel: a title, a hide button and a scroll whose rows
 * hold a banner, a bonus image, a wild row, a lines chart and four rows of paired frames, each
 * frame listing five prize lines for one symbol. newInstance is the only way in; it sizes the
 * three top-level actors, appends the rows in order and hides the panel before returning it. draw
 * paints the background texture, then the shadow strip when the inherited state is 3, then the
 * children. resize passes the screen size on to the title, the button and every award label kept
 * in labels.
 */
package mobi.briderix.slots.b.rockclimber;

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

public class TRockClimber extends TBasic {

    /**
     * Holds every award label made by makeSymbolsLine so resize can reach them; newInstance adds
     * 50 (ten frames of five lines), and nothing else writes to it.
     */
    private final List<PixelLabel> labels = new ArrayList<PixelLabel>();
    /**
     * Stretched over the whole panel bounds in draw, beneath every child actor.
     */
    private final Texture background;
    private final TextureRegionDrawable shadow;
    private final TableTitle title_label;
    private final SettingsWindow.HideButton hide_button;
    private final TableScroll scroll;

    /**
     * Creates the children but leaves them unsized; newInstance sets every bound afterwards, so
     * building through this constructor alone gives zero-sized actors.
     */
    private TRockClimber(Texture background, TextureAtlas atlas,
                         TextureAtlas symbols, TextureAtlas windows_atlas) {
        this.background = background;

        shadow = new TextureRegionDrawable(atlas.findRegion("table_shadow"));
        title_label = TableTitle.newInstance(atlas.findRegion("title_background"), new Color(1f, 1f, 1f, 1f), 0.06f, 0.06f, 0.96f, 0.9f);
        hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);
        scroll = TableScroll.newInstance();

        // Children are drawn in the order they are added, so the scroll, added last, paints over
        // the title and button where they overlap.
        super.addActor(title_label);
        super.addActor(hide_button);
        super.addActor(scroll);

        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks still reach this listener while the button is disabled, so the check is
                // what keeps the panel from hiding then.
                if (!hide_button.isDisabled()) hide();
            }
        });
    }

    public static TRockClimber newInstance(Texture background, TextureAtlas atlas,
                                           TextureAtlas symbols, TextureAtlas windows_atlas) {
        TRockClimber instance = new TRockClimber(background, atlas, symbols, windows_atlas);
        // All bounds are absolute pixels in this 1024x516 layout: the title's top (406+76=482)
        // sits just above the scroll's top (20+385=405), and the button's right edge lands at
        // 864+160=1024.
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
        Color coins_color = new Color(1f, 1f, 0, 1f);
        BitmapFont font = FontsFactory.getAsync("arialbd.ttf", 36);

        Group group = instance.scroll.newRow(120, 10);
        group.setBounds(0, 0, 894, 100);

        DrawableActor actor = DrawableActor.newInstance(atlas.findRegion("win_up_to"));
        actor.setBounds(134, 0, 700, 100);
        group.addActor(actor);

        group = instance.scroll.newRow(640, 20);
        group.setBounds(0, 0, 894, 640);

        actor = DrawableActor.newInstance(atlas.findRegion("bonus_info"));
        // The x offset of 34 plus the group width of 894 makes the image reach x=928 inside its
        // row.
        actor.setBounds(34, 0, group.getWidth(), 640);
        group.addActor(actor);

        group = instance.scroll.newRow(140, 0);

        DrawableActor wild_bg = DrawableActor.newInstance(atlas.findRegion("blue_line"));
        wild_bg.setBounds(0, 35, 966, 70);
        group.addActor(wild_bg);

        DrawableActor wild_info = DrawableActor.newInstance(atlas.findRegion("wild_info"));
        wild_info.setBounds(160, 38, 130, 60);
        group.addActor(wild_info);

        // The wild sits at the left of the blue strip at 140x140, then n01 to n06 follow at
        // 100-pixel steps from x=290 to x=790; n07 is not shown in this row.
        TableSymbol symbol = TableSymbol.newInstance(null, wild, 0.07f, 0.08f, 0.86f, 0.86f);
        symbol.setBounds(30, 0, 140, 140);
        group.addActor(symbol);

        symbol = TableSymbol.newInstance(null, n01, 0, 0, 1, 1);
        symbol.setBounds(290, 22, 100, 96);
        group.addActor(symbol);
        symbol = TableSymbol.newInstance(null, n02, 0, 0, 1, 1);
        symbol.setBounds(390, 22, 100, 96);
        group.addActor(symbol);
        symbol = TableSymbol.newInstance(null, n03, 0, 0, 1, 1);
        symbol.setBounds(490, 22, 100, 96);
        group.addActor(symbol);
        symbol = TableSymbol.newInstance(null, n04, 0, 0, 1, 1);
        symbol.setBounds(590, 22, 100, 96);
        group.addActor(symbol);
        symbol = TableSymbol.newInstance(null, n05, 0, 0, 1, 1);
        symbol.setBounds(690, 22, 100, 96);
        group.addActor(symbol);
        symbol = TableSymbol.newInstance(null, n06, 0, 0, 1, 1);
        symbol.setBounds(790, 22, 100, 96);
        group.addActor(symbol);

        group = instance.scroll.newRow(270, 0);

        DrawableActor lines = DrawableActor.newInstance(atlas.findRegion("lines_chart"));
        lines.setBounds(100, 0, 766, 270);
        group.addActor(lines);

        // Each pay row holds two frames side by side: the left inner group at x=0 and the right at
        // x=476, both 483 wide, with the frame image inset by 14 pixels.
        group = instance.scroll.newRow(316, 14);
        Group inner;
        inner = new Group();
        DrawableActor bg = DrawableActor.newInstance(frame);
        bg.setBounds(14, 0, 462, 316);
        inner.addActor(bg);
        inner.setBounds(0, 0, 483, 316);
        group.addActor(inner);
        // The five lines of a frame share a pattern: five of a kind on row 4, four of a kind on
        // rows 3 and 2 with the same award, three of a kind on rows 1 and 0; for n07 that is 5000,
        // 1000, 1000, 200, 200.
        instance.labels.add(makeSymbolsLine(inner, 5000, 4, font, coins_color, n07, any, 5, true));
        instance.labels.add(makeSymbolsLine(inner, 1000, 3, font, coins_color, n07, any, 4, false));
        instance.labels.add(makeSymbolsLine(inner, 1000, 2, font, coins_color, n07, any, 4, true));
        instance.labels.add(makeSymbolsLine(inner, 200, 1, font, coins_color, n07, any, 3, false));
        instance.labels.add(makeSymbolsLine(inner, 200, 0, font, coins_color, n07, any, 3, true));

        inner = new Group();
        bg = DrawableActor.newInstance(frame);
        bg.setBounds(14, 0, 462, 316);
        inner.addActor(bg);
        inner.setBounds(476, 0, 483, 316);
        group.addActor(inner);
        instance.labels.add(makeSymbolsLine(inner, 2000, 4, font, coins_color, wild, any, 5, true));
        instance.labels.add(makeSymbolsLine(inner, 500, 3, font, coins_color, wild, any, 4, false));
        instance.labels.add(makeSymbolsLine(inner, 500, 2, font, coins_color, wild, any, 4, true));
        instance.labels.add(makeSymbolsLine(inner, 100, 1, font, coins_color, wild, any, 3, false));
        instance.labels.add(makeSymbolsLine(inner, 100, 0, font, coins_color, wild, any, 3, true));

        group = instance.scroll.newRow(316, 14);
        inner = new Group();
        bg = DrawableActor.newInstance(frame);
        bg.setBounds(14, 0, 462, 316);
        inner.addActor(bg);
        inner.setBounds(0, 0, 483, 316);
        group.addActor(inner);
        instance.labels.add(makeSymbolsLine(inner, 500, 4, font, coins_color, n06, any, 5, true));
        instance.labels.add(makeSymbolsLine(inner, 100, 3, font, coins_color, n06, any, 4, false));
        instance.labels.add(makeSymbolsLine(inner, 100, 2, font, coins_color, n06, any, 4, true));
        instance.labels.add(makeSymbolsLine(inner, 30, 1, font, coins_color, n06, any, 3, false));
        instance.labels.add(makeSymbolsLine(inner, 30, 0, font, coins_color, n06, any, 3, true));

        inner = new Group();
        bg = DrawableActor.newInstance(frame);
        bg.setBounds(14, 0, 462, 316);
        inner.addActor(bg);
        inner.setBounds(476, 0, 483, 316);
        group.addActor(inner);
        instance.labels.add(makeSymbolsLine(inner, 200, 4, font, coins_color, n05, any, 5, true));
        instance.labels.add(makeSymbolsLine(inner, 50, 3, font, coins_color, n05, any, 4, false));
        instance.labels.add(makeSymbolsLine(inner, 50, 2, font, coins_color, n05, any, 4, true));
        instance.labels.add(makeSymbolsLine(inner, 20, 1, font, coins_color, n05, any, 3, false));
        instance.labels.add(makeSymbolsLine(inner, 20, 0, font, coins_color, n05, any, 3, true));

        group = instance.scroll.newRow(316, 14);
        inner = new Group();
        bg = DrawableActor.newInstance(frame);
        bg.setBounds(14, 0, 462, 316);
        inner.addActor(bg);
        inner.setBounds(0, 0, 483, 316);
        group.addActor(inner);
        instance.labels.add(makeSymbolsLine(inner, 100, 4, font, coins_color, n04, any, 5, true));
        instance.labels.add(makeSymbolsLine(inner, 30, 3, font, coins_color, n04, any, 4, false));
        instance.labels.add(makeSymbolsLine(inner, 30, 2, font, coins_color, n04, any, 4, true));
        instance.labels.add(makeSymbolsLine(inner, 10, 1, font, coins_color, n04, any, 3, false));
        instance.labels.add(makeSymbolsLine(inner, 10, 0, font, coins_color, n04, any, 3, true));

        inner = new Group();
        bg = DrawableActor.newInstance(frame);
        bg.setBounds(14, 0, 462, 316);
        inner.addActor(bg);
        inner.setBounds(476, 0, 483, 316);
        group.addActor(inner);
        instance.labels.add(makeSymbolsLine(inner, 50, 4, font, coins_color, n03, any, 5, true));
        instance.labels.add(makeSymbolsLine(inner, 10, 3, font, coins_color, n03, any, 4, false));
        instance.labels.add(makeSymbolsLine(inner, 10, 2, font, coins_color, n03, any, 4, true));
        instance.labels.add(makeSymbolsLine(inner, 5, 1, font, coins_color, n03, any, 3, false));
        instance.labels.add(makeSymbolsLine(inner, 5, 0, font, coins_color, n03, any, 3, true));

        group = instance.scroll.newRow(316, 14);
        inner = new Group();
        bg = DrawableActor.newInstance(frame);
        bg.setBounds(14, 0, 462, 316);
        inner.addActor(bg);
        inner.setBounds(0, 0, 483, 316);
        group.addActor(inner);
        instance.labels.add(makeSymbolsLine(inner, 20, 4, font, coins_color, n02, any, 5, true));
        instance.labels.add(makeSymbolsLine(inner, 5, 3, font, coins_color, n02, any, 4, false));
        instance.labels.add(makeSymbolsLine(inner, 5, 2, font, coins_color, n02, any, 4, true));
        instance.labels.add(makeSymbolsLine(inner, 3, 1, font, coins_color, n02, any, 3, false));
        instance.labels.add(makeSymbolsLine(inner, 3, 0, font, coins_color, n02, any, 3, true));

        inner = new Group();
        bg = DrawableActor.newInstance(frame);
        bg.setBounds(14, 0, 462, 316);
        inner.addActor(bg);
        inner.setBounds(476, 0, 483, 316);
        group.addActor(inner);
        instance.labels.add(makeSymbolsLine(inner, 10, 4, font, coins_color, n01, any, 5, true));
        instance.labels.add(makeSymbolsLine(inner, 3, 3, font, coins_color, n01, any, 4, false));
        instance.labels.add(makeSymbolsLine(inner, 3, 2, font, coins_color, n01, any, 4, true));
        instance.labels.add(makeSymbolsLine(inner, 2, 1, font, coins_color, n01, any, 3, false));
        instance.labels.add(makeSymbolsLine(inner, 2, 0, font, coins_color, n01, any, 3, true));

        // The panel goes back to the caller in the hidden state set by the inherited hideNow.
        instance.hideNow();
        return instance;
    }

    /**
     * Adds one prize line to group: an award label on the right and five 60-pixel cells from x=20
     * to x=260, of which count show target and the rest show any; left picks whether the target
     * cells fill from the left or from the right end. Only the label is returned, so resize
     * reaches the labels but not the cells.
     */
    private static PixelLabel makeSymbolsLine(Group group, int award, int row, BitmapFont font, Color color, TextureRegionDrawable target, TextureRegionDrawable any, int count, boolean left) {
        // Rows stack at 60-pixel steps above an offset of 9: row 0 at y=9 and row 4 at y=249, so
        // row 4 is the top line of the frame.
        float y = row * 60;

        // The text is just the award's decimal form, with no currency or separators, so 5000 shows
        // as "5000".
        PixelLabel label = PixelLabel.newInstance(String.valueOf(award), "arialbd.ttf", 36, color);
        label.setAlignment(17);
        // At x=340 and 122 wide the label spans 340 to 462, which matches the right edge of the
        // frame image (14+462=476 minus its inset).
        label.setBounds(340, 9 + y, 122, 60);
        group.addActor(label);

        TableSymbol symbol;

        // Cell i (0 to 4) shows target when left and count > i, or when not left and count > 4 -
        // i. For count 4, left true gives target, target, target, target, any; left false gives
        // any, target, target, target, target.
        symbol = TableSymbol.newInstance(null, left ? (count > 0 ? target : any) : (count > 4 ? target : any), 0, 0, 1, 1);
        symbol.setBounds(20, 9 + y, 60, 60);
        group.addActor(symbol);
        symbol = TableSymbol.newInstance(null, left ? (count > 1 ? target : any) : (count > 3 ? target : any), 0, 0, 1, 1);
        symbol.setBounds(80, 9 + y, 60, 60);
        group.addActor(symbol);
        // The middle cell uses count > 2 on both branches, so it shows target for any count of 3
        // or more whatever left is.
        symbol = TableSymbol.newInstance(null, left ? (count > 2 ? target : any) : (count > 2 ? target : any), 0, 0, 1, 1);
        symbol.setBounds(140, 9 + y, 60, 60);
        group.addActor(symbol);
        symbol = TableSymbol.newInstance(null, left ? (count > 3 ? target : any) : (count > 1 ? target : any), 0, 0, 1, 1);
        symbol.setBounds(200, 9 + y, 60, 60);
        group.addActor(symbol);
        // A count of 5 or more fills all five cells with target, and 0 or less leaves all five as
        // any, on either side.
        symbol = TableSymbol.newInstance(null, left ? (count > 4 ? target : any) : (count > 0 ? target : any), 0, 0, 1, 1);
        symbol.setBounds(260, 9 + y, 60, 60);
        group.addActor(symbol);
        return label;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The panel's own position and size are read so the background and shadow follow wherever
        // the panel is placed.
        float x = super.getX();
        float y = super.getY();
        float width = super.getWidth();
        float height = super.getHeight();
        // Painted first so every child, including the scroll's rows, appears on top of it.
        batch.draw(background, x, y, width, height);
        // The shadow is a strip over the top 4% of the panel: at 516 high it starts at y + 495.36
        // and is 20.64 tall.
        if (state == 3)
            shadow.draw(batch, x, y + height * 0.96f, width, height * 0.04f);
        // Children are drawn last, on top of the background and the shadow.
        super.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int screen_width, int screen_height) {
        // Only the button, the title and the stored award labels get the new screen size; the
        // symbol cells and image actors are not passed it.
        hide_button.resize(screen_width, screen_height);
        title_label.resize(screen_width, screen_height);
        for (PixelLabel label : labels) {
            label.resize(screen_width, screen_height);
        }
    }
}
