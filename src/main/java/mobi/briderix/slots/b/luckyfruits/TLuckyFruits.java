/*
 * Builds the pay table screen for a fruit slot game out of scene2d actors: a localized title
 * image, a hide button and a scroll holding two rows. The first row is a pay table picture with
 * digit labels laid over it for each fruit's prizes, and the second is a risk info picture.
 * newInstance is the only public entry point. It builds the children, places them in fixed pixel
 * coordinates on a 1024x516 panel, fills in the prizes and returns the table already hidden. draw
 * paints the background texture under the children, and resize passes the new screen size to the
 * hide button and to each label in labels.
 */
package mobi.briderix.slots.b.luckyfruits;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.SettingsWindow;
import mobi.briderix.slots.ui.payout.TBasic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class TLuckyFruits extends TBasic {
    private final List<PixelLabel> labels = new ArrayList<PixelLabel>();
    /**
     * Stretched over the panel's current position and size in draw, beneath every child actor.
     */
    private final Texture background;
    private final TableTitle title_label;
    private final SettingsWindow.HideButton hide_button;
    private final TableScroll scroll;

    /**
     * Attaches title, hide button and scroll in that order, and scene2d draws children in
     * insertion order, so later actors render above earlier ones. No bounds are set here;
     * newInstance assigns them after construction.
     */
    private TLuckyFruits(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        this.background = background;
        this.title_label = TableTitle.newInstance(atlas.findRegion(Connection.getTextureLanguage("title")), new Color(0.157f, 0.149f, 0.082f, 1f), 0.05f, 0.10f, 0.96f, 0.9f);
        this.hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);
        this.scroll = TableScroll.newInstance();
        super.addActor(title_label);
        super.addActor(hide_button);
        super.addActor(scroll);

        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while the button is disabled; otherwise hide() inherited from
                // TBasic closes the table.
                if (!hide_button.isDisabled()) hide();
            }
        });
    }

    /**
     * Layout in panel pixels: the title spans x 65..777 and y 400..485, the hide button takes the
     * top-right corner at x 864..1024 and y 412..472, and the scroll fills x 65..959 and y 17..382
     * below them.
     */
    public static TLuckyFruits newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        final TLuckyFruits instance = new TLuckyFruits(background, atlas, symbols, windows_atlas);
        instance.setBounds(0, 0, 1024, 516);
        instance.title_label.setBounds(65, 400, 712, 85);
        instance.hide_button.setBounds(864, 412, 160, 60);
        instance.scroll.setBounds(65, 17, 894, 365);
        // Each row group is given the full scroll width of 894 and the same height passed to
        // newRow, here 412, so its content fits the row.
        Group group = instance.scroll.newRow(412, 20);
        group.setBounds(0, 0, 894, 412);

        // The setter suffixes map to fruits as follows: N01 cherry, N02 orange, N03 lemon, N04
        // plum, N05 pineapple, N06 grapes. N07 is the seven and takes four prizes, for two to five
        // symbols; the others take three, for three to five.
        PayTableInfo pi = new PayTableInfo(atlas.findRegion(Connection.getTextureLanguage("pay_table")), atlas);
        pi.setBounds(130, 0, 700, 412);
        pi.setN01Prices(5, 10, 25);
        pi.setN02Prices(5, 10, 25);
        pi.setN03Prices(7, 15, 40);
        pi.setN04Prices(8, 20, 50);
        pi.setN05Prices(10, 25, 60);
        pi.setN06Prices(25, 60, 120);
        pi.setN07Prices(5, 50, 200, 250);
        group.addActor(pi);

        // Second scroll row: the localized risk info image at the same x 130 and width 700 as the
        // pay table, but 437 pixels tall.
        group = instance.scroll.newRow(437, 20);
        group.setBounds(0, 0, 894, 437);
        DrawableActor pay_table = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("risk_info")));
        pay_table.setBounds(130, 0, 700, 437);
        group.addActor(pay_table);


        // Hidden before it is returned, so callers receive the table in its hidden state and must
        // show it through TBasic.
        instance.hideNow();
        return instance;
    }

    private static TableSymbol newTableSymbol(TextureRegionDrawable background, TextureRegionDrawable symbol) {
        return TableSymbol.newInstance(background, symbol, 0.07f, 0.085f, 0.86f, 0.85f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // getX and getY give the position in the parent, so the background follows the panel
        // wherever it is placed.
        final float x = getX();
        final float y = getY();
        final float width = getWidth();
        final float height = getHeight();
        batch.draw(background, x, y, width, height);
        // Called after the background so the title, button and scroll are painted over it.
        super.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        // Only these actors get the new size; the scroll and its rows keep the fixed coordinates
        // set in newInstance.
        hide_button.resize(width, height);
        for (PixelLabel label : labels) {
            label.resize(width, height);
        }
    }

    /**
     * Group that lays numeric labels over a pay table image. Each symbol has a pair of parallel
     * arrays: prize labels, right-aligned, filled by the setNxxPrices methods, and count labels,
     * left-aligned, preset in the constructor. Index i in both arrays is the same row, and the
     * rows step downward from the top entry.
     */
    public static class PayTableInfo extends Group {
        private DrawableActor background;

        /**
         * Index 0..2 hold the prizes for 3, 4 and 5 pineapples; setN05Prices fills them.
         */
        private TextureLabel pineapple[];
        private TextureLabel pineapple_lines[];

        private TextureLabel plum[];
        private TextureLabel plum_lines[];

        private TextureLabel grapes[];
        private TextureLabel grapes_lines[];

        private TextureLabel orange[];
        private TextureLabel orange_lines[];

        private TextureLabel cherry[];
        private TextureLabel cherry_lines[];

        private TextureLabel lemon[];
        private TextureLabel lemon_lines[];

        /**
         * Four rows rather than three, index 0..3 for 2..5 sevens, so setN07Prices takes four
         * values.
         */
        private TextureLabel seven[];
        private TextureLabel seven_lines[];

        public PayTableInfo(TextureRegion back, TextureAtlas table_atlas) {
            background = DrawableActor.newInstance(back);
            super.addActor(background);

            pineapple = new TextureLabel[3];
            // Rows step down 30 pixels: i = 0, 1, 2 gives y = 365, 335, 305. The prize box starts
            // at x 35 and its text sits against the box's right edge at 155.
            for (int i = 0; i < pineapple.length; i++) {
                pineapple[i] = TextureLabel.newInstance(table_atlas, "digit");
                pineapple[i].setDigitSize(18, 26, 0);
                pineapple[i].setBounds(35, 365 - i * 30, 120, 26);
                pineapple[i].setAlignment(Align.right);
                super.addActor(pineapple[i]);
            }
            pineapple_lines = new TextureLabel[3];
            // Bounded by pineapple.length, which is also 3, so the count rows line up one for one
            // with the prize rows.
            for (int i = 0; i < pineapple.length; i++) {
                pineapple_lines[i] = TextureLabel.newInstance(table_atlas, "digit");
                pineapple_lines[i].setDigitSize(18, 26, 0);
                // The count box overlaps the prize box, but left alignment puts the count digit
                // near x 42 while the prize digits end near x 155, so the two texts stay apart.
                pineapple_lines[i].setBounds(42, 365 - i * 30, 120, 26);
                pineapple_lines[i].setAlignment(Align.left);
                // Rows show the symbol counts 3, 4 and 5, matching prize indices 0, 1 and 2.
                pineapple_lines[i].setValue(i + 3);
                super.addActor(pineapple_lines[i]);
            }

            plum = new TextureLabel[3];
            for (int i = 0; i < plum.length; i++) {
                plum[i] = TextureLabel.newInstance(table_atlas, "digit");
                plum[i].setDigitSize(18, 26, 0);
                // Plum occupies the left column below pineapple, starting at y 243; the rows are
                // 243, 213 and 183.
                plum[i].setBounds(0, 243 - i * 30, 120, 26);
                plum[i].setAlignment(Align.right);
                super.addActor(plum[i]);
            }
            plum_lines = new TextureLabel[3];
            for (int i = 0; i < plum.length; i++) {
                plum_lines[i] = TextureLabel.newInstance(table_atlas, "digit");
                plum_lines[i].setDigitSize(18, 26, 0);
                plum_lines[i].setBounds(15, 243 - i * 30, 120, 26);
                plum_lines[i].setAlignment(Align.left);
                plum_lines[i].setValue(i + 3);
                super.addActor(plum_lines[i]);
            }

            grapes = new TextureLabel[3];
            for (int i = 0; i < grapes.length; i++) {
                grapes[i] = TextureLabel.newInstance(table_atlas, "digit");
                grapes[i].setDigitSize(18, 26, 0);
                // Grapes mirror pineapple in the right column, using the same y values 365, 335
                // and 305.
                grapes[i].setBounds(553, 365 - i * 30, 120, 26);
                grapes[i].setAlignment(Align.right);
                super.addActor(grapes[i]);
            }
            grapes_lines = new TextureLabel[3];
            for (int i = 0; i < grapes.length; i++) {
                grapes_lines[i] = TextureLabel.newInstance(table_atlas, "digit");
                grapes_lines[i].setDigitSize(18, 26, 0);
                grapes_lines[i].setBounds(560, 365 - i * 30, 120, 26);
                grapes_lines[i].setAlignment(Align.left);
                grapes_lines[i].setValue(i + 3);
                super.addActor(grapes_lines[i]);
            }

            orange = new TextureLabel[3];
            for (int i = 0; i < orange.length; i++) {
                orange[i] = TextureLabel.newInstance(table_atlas, "digit");
                orange[i].setDigitSize(18, 26, 0);
                orange[i].setBounds(557, 243 - i * 30, 120, 26);
                orange[i].setAlignment(Align.right);
                super.addActor(orange[i]);
            }
            orange_lines = new TextureLabel[3];
            for (int i = 0; i < orange.length; i++) {
                orange_lines[i] = TextureLabel.newInstance(table_atlas, "digit");
                orange_lines[i].setDigitSize(18, 26, 0);
                orange_lines[i].setBounds(572, 243 - i * 30, 120, 26);
                orange_lines[i].setAlignment(Align.left);
                orange_lines[i].setValue(i + 3);
                super.addActor(orange_lines[i]);
            }

            cherry = new TextureLabel[3];
            for (int i = 0; i < cherry.length; i++) {
                cherry[i] = TextureLabel.newInstance(table_atlas, "digit");
                cherry[i].setDigitSize(18, 26, 0);
                // Cherry and lemon rows step 28 pixels instead of 30: y = 131, 103, 75.
                cherry[i].setBounds(526, 131 - i * 28, 120, 26);
                cherry[i].setAlignment(Align.right);
                super.addActor(cherry[i]);
            }
            cherry_lines = new TextureLabel[3];
            for (int i = 0; i < cherry.length; i++) {
                cherry_lines[i] = TextureLabel.newInstance(table_atlas, "digit");
                cherry_lines[i].setDigitSize(18, 26, 0);
                cherry_lines[i].setBounds(555, 131 - i * 28, 120, 26);
                cherry_lines[i].setAlignment(Align.left);
                cherry_lines[i].setValue(i + 3);
                super.addActor(cherry_lines[i]);
            }

            lemon = new TextureLabel[3];
            for (int i = 0; i < lemon.length; i++) {
                lemon[i] = TextureLabel.newInstance(table_atlas, "digit");
                lemon[i].setDigitSize(18, 26, 0);
                lemon[i].setBounds(17, 131 - i * 28, 120, 26);
                lemon[i].setAlignment(Align.right);
                super.addActor(lemon[i]);
            }
            lemon_lines = new TextureLabel[3];
            for (int i = 0; i < lemon.length; i++) {
                lemon_lines[i] = TextureLabel.newInstance(table_atlas, "digit");
                lemon_lines[i].setDigitSize(18, 26, 0);
                lemon_lines[i].setBounds(49, 131 - i * 28, 120, 26);
                lemon_lines[i].setAlignment(Align.left);
                lemon_lines[i].setValue(i + 3);
                super.addActor(lemon_lines[i]);
            }

            // Seven sits in the middle column from y 272 down to 182; the four rows are 272, 242,
            // 212 and 182.
            seven = new TextureLabel[4];
            for (int i = 0; i < seven.length; i++) {
                seven[i] = TextureLabel.newInstance(table_atlas, "digit");
                seven[i].setDigitSize(18, 26, 0);
                seven[i].setBounds(305, 272 - i * 30, 120, 26);
                seven[i].setAlignment(Align.right);
                super.addActor(seven[i]);
            }
            seven_lines = new TextureLabel[4];
            for (int i = 0; i < seven_lines.length; i++) {
                seven_lines[i] = TextureLabel.newInstance(table_atlas, "digit");
                seven_lines[i].setDigitSize(18, 26, 0);
                // Its count box starts at x 290, left of the prize box at 305, unlike the other
                // symbols whose count box starts to the right.
                seven_lines[i].setBounds(290, 272 - i * 30, 120, 26);
                seven_lines[i].setAlignment(Align.left);
                // Counts start at 2 rather than 3, so the four rows read 2, 3, 4 and 5.
                seven_lines[i].setValue(i + 2);
                super.addActor(seven_lines[i]);
            }
        }

        /**
         * Arguments go to rows 0, 1 and 2, which show the counts 3, 4 and 5; newInstance passes 5,
         * 10 and 25 for cherry.
         */
        public void setN01Prices(int three_sym, int four_sym, int five_sym) {
            cherry[0].setValue(three_sym);
            cherry[1].setValue(four_sym);
            cherry[2].setValue(five_sym);
        }

        public void setN02Prices(int three_sym, int four_sym, int five_sym) {
            orange[0].setValue(three_sym);
            orange[1].setValue(four_sym);
            orange[2].setValue(five_sym);
        }

        public void setN03Prices(int three_sym, int four_sym, int five_sym) {
            lemon[0].setValue(three_sym);
            lemon[1].setValue(four_sym);
            lemon[2].setValue(five_sym);
        }

        public void setN04Prices(int three_sym, int four_sym, int five_sym) {
            plum[0].setValue(three_sym);
            plum[1].setValue(four_sym);
            plum[2].setValue(five_sym);
        }

        public void setN05Prices(int three_sym, int four_sym, int five_sym) {
            pineapple[0].setValue(three_sym);
            pineapple[1].setValue(four_sym);
            pineapple[2].setValue(five_sym);
        }

        public void setN06Prices(int three_sym, int four_sym, int five_sym) {
            grapes[0].setValue(three_sym);
            grapes[1].setValue(four_sym);
            grapes[2].setValue(five_sym);
        }

        /**
         * newInstance passes 5, 50, 200 and 250, shown beside the counts 2, 3, 4 and 5.
         */
        public void setN07Prices(int two_sym, int three_sym, int four_sym, int five_sym) {
            seven[0].setValue(two_sym);
            seven[1].setValue(three_sym);
            seven[2].setValue(four_sym);
            seven[3].setValue(five_sym);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            // Only the background image follows the new size; the labels keep their fixed offsets
            // inside the group, so a different width or height moves the picture relative to the
            // digits.
            super.setBounds(x, y, width, height);
            background.setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }
    }

}
