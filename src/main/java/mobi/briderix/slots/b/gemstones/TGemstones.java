/*
 * Builds a pay-table panel of fixed pixel size: a title image, a hide button, and a vertical
 * scroll holding two rows, a full-width "wild_info" picture and a PayTableInfo grid of digit
 * labels that shows each symbol group's payout per match count. newInstance calls the private
 * constructor, which creates the three top-level children and wires the hide click; the factory
 * then sets every bound, fills the scroll rows and price values, and calls hideNow last. draw
 * paints the background texture across the panel's bounds before the children, and resize forwards
 * screen size to the hide button and to each entry of labels.
 */
package mobi.briderix.slots.b.gemstones;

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

public class TGemstones extends TBasic {
    /**
     * Each PixelLabel in this list is passed the new screen width and height in resize.
     */
    private final List<PixelLabel> labels = new ArrayList<PixelLabel>();

    /**
     * Drawn in draw, stretched to this panel's current position and size, underneath all child
     * actors.
     */
    private final Texture background;

    private final TableTitle title_label;
    private final SettingsWindow.HideButton hide_button;
    private final TableScroll scroll;

    /**
     * ************************************** FACTORY **********************************************
     */

    public static TGemstones newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        // The constructor sets no bounds, so all layout is applied here: a 1024x516 panel whose
        // title spans y 431 to 516, hide button y 443 to 503 at the right edge, and scroll area y
        // 23 to 417.
        TGemstones instance = new TGemstones(background, atlas, symbols, windows_atlas);

        instance.setBounds(0, 0, 1024, 516);
        instance.title_label.setBounds(65, 431, 712, 85);
        instance.hide_button.setBounds(864, 443, 160, 60);
        instance.scroll.setBounds(0, 23, 1024, 394);
        // First scroll row: a group holding only the wild info image, sized to cover the group's
        // full 1024x480.
        Group group = instance.scroll.newRow(480, 0);
        group.setBounds(0, 0, 1024, 480);
        DrawableActor pay_table = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("wild_info")));
        pay_table.setBounds(0, 0, 1024, 480);
        group.addActor(pay_table);
        // Second scroll row holds the price grid; PayTableInfo.setBounds also stretches its own
        // background to the 1024x500 given here.
        group = instance.scroll.newRow(450, 20);
        group.setBounds(0, 0, 1024, 500);
        PayTableInfo pi = new PayTableInfo(atlas.findRegion(Connection.getTextureLanguage("pay_info")), atlas);
        pi.setBounds(0, 0, 1024, 500);
        // Each call fills one symbol group, top row first, so for N01 purple shows 5, 10 and 25
        // against the counts 3, 4 and 5; N07 takes four values because bar also pays from two
        // symbols.
        pi.setN01Prices(5, 10, 25);
        pi.setN02Prices(5, 10, 25);
        pi.setN03Prices(7, 15, 40);
        pi.setN04Prices(8, 20, 50);
        pi.setN05Prices(10, 25, 60);
        pi.setN06Prices(25, 60, 120);
        pi.setN07Prices(5, 50, 200, 250);
        group.addActor(pi);

        // Runs only after every child and row exists, so the panel is returned fully built.
        instance.hideNow();
        return instance;
    }

    /**
     * Passes the same four inset fractions for every symbol, so the symbols it builds share one
     * placement inside their background.
     */
    private static TableSymbol newTableSymbol(TextureRegionDrawable background, TextureRegionDrawable symbol) {
        return TableSymbol.newInstance(background, symbol, 0.07f, 0.085f, 0.86f, 0.85f);
    }

    /**
     * Children are added in the order title, hide button, scroll; scene2d draws later-added actors
     * above earlier ones.
     */
    private TGemstones(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
        this.background = background;
        this.title_label = TableTitle.newInstance(atlas.findRegion(Connection.getTextureLanguage("title")), new Color(0.157f, 0.149f, 0.082f, 1f), 0.05f, 0.1f, 0.96f, 0.9f);

        this.hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);

        this.scroll = TableScroll.newInstance();
        super.addActor(title_label);
        super.addActor(hide_button);
        super.addActor(scroll);
        // hide() is reached only through this listener; the isDisabled check means clicks on a
        // disabled hide button leave the panel open.
        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (!hide_button.isDisabled()) {
                    hide();
                }
            }
        });
    }

    /*****************************************************************************************************
     **********************************    P A Y     T A B L E     I N F O    *****************************
     *****************************************************************************************************/
    public static class PayTableInfo extends Group {
        /**
         * DIGIT_HEIGHT works out to 0.144 × 252 = 36.288, passed with width 27 to every digit
         * label in the grid.
         */
        private final float DIGIT_WIDTH = 27f, DIGIT_HEIGHT = 0.144f * 252f;
        private DrawableActor background;

        /**
         * Each colour has a pair of arrays: the first holds white, right-aligned payout values set
         * later by the setN0x methods, and the _lines array holds yellow, left-aligned match
         * counts fixed here.
         */
        private TextureLabel[] blue, blue_lines;
        private TextureLabel[] yellow, yellow_lines;
        private TextureLabel[] seven, seven_lines;
        private TextureLabel[] green, green_lines;
        private TextureLabel[] purple, purple_lines;
        private TextureLabel[] red, red_lines;
        private TextureLabel[] bar, bar_lines;

        public PayTableInfo(final TextureRegion back, final TextureAtlas table_atlas) {
            this.background = DrawableActor.newInstance(back);
            super.addActor(background);

            // Rows go downward from index 0: y is 285, 255, 225, so index 0 is the three-symbol
            // row.
            this.blue = new TextureLabel[3];
            for (int i = 0; i < blue.length; i++) {
                blue[i] = TextureLabel.newInstance(table_atlas, "digit_white");
                blue[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                blue[i].setBounds(500, 285 - i * 30, 120, 26);
                blue[i].setAlignment(Align.right);
                super.addActor(blue[i]);
            }

            // Sized by blue.length; both arrays have 3 entries, so the counts line up row for row
            // with the prices.
            this.blue_lines = new TextureLabel[3];
            for (int i = 0; i < blue.length; i++) {
                blue_lines[i] = TextureLabel.newInstance(table_atlas, "digit_yellow");
                blue_lines[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                // The white boxes span x 500 to 620 and these yellow boxes x 525 to 645; with
                // right and left alignment the price ends at 620 and the count starts at 525.
                blue_lines[i].setBounds(525, 285 - i * 30, 120, 26);
                blue_lines[i].setAlignment(Align.left);
                // Counts are 3, 4, 5 for i = 0, 1, 2, matching the argument order of the price
                // setters.
                blue_lines[i].setValue(i + 3);
                super.addActor(blue_lines[i]);
            }


            this.yellow = new TextureLabel[3];
            for (int i = 0; i < yellow.length; i++) {
                yellow[i] = TextureLabel.newInstance(table_atlas, "digit_white");
                yellow[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                yellow[i].setBounds(620, 410 - i * 30, 120, 26);
                yellow[i].setAlignment(Align.right);
                super.addActor(yellow[i]);
            }

            this.yellow_lines = new TextureLabel[3];
            for (int i = 0; i < yellow.length; i++) {
                yellow_lines[i] = TextureLabel.newInstance(table_atlas, "digit_yellow");
                yellow_lines[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                yellow_lines[i].setBounds(635, 410 - i * 30, 120, 26);
                yellow_lines[i].setAlignment(Align.left);
                yellow_lines[i].setValue(i + 3);
                super.addActor(yellow_lines[i]);
            }

            this.seven = new TextureLabel[3];
            for (int i = 0; i < seven.length; i++) {
                seven[i] = TextureLabel.newInstance(table_atlas, "digit_white");
                seven[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                seven[i].setBounds(420, 410 - i * 30, 120, 26);
                seven[i].setAlignment(Align.right);
                super.addActor(seven[i]);
            }

            this.seven_lines = new TextureLabel[3];
            for (int i = 0; i < seven.length; i++) {
                seven_lines[i] = TextureLabel.newInstance(table_atlas, "digit_yellow");
                seven_lines[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                // Same bounds as seven, so count and price share one 120-wide box at x 420, the
                // count on its left edge and the price on its right.
                seven_lines[i].setBounds(420, 410 - i * 30, 120, 26);
                seven_lines[i].setAlignment(Align.left);
                seven_lines[i].setValue(i + 3);
                super.addActor(seven_lines[i]);
            }

            this.green = new TextureLabel[3];
            for (int i = 0; i < green.length; i++) {
                green[i] = TextureLabel.newInstance(table_atlas, "digit_white");
                green[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                green[i].setBounds(835, 410 - i * 30, 120, 26);
                green[i].setAlignment(Align.right);
                super.addActor(green[i]);
            }

            this.green_lines = new TextureLabel[3];
            for (int i = 0; i < green.length; i++) {
                green_lines[i] = TextureLabel.newInstance(table_atlas, "digit_yellow");
                green_lines[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                green_lines[i].setBounds(860, 410 - i * 30, 120, 26);
                green_lines[i].setAlignment(Align.left);
                green_lines[i].setValue(i + 3);
                super.addActor(green_lines[i]);
            }

            this.purple = new TextureLabel[3];
            for (int i = 0; i < purple.length; i++) {
                purple[i] = TextureLabel.newInstance(table_atlas, "digit_white");
                purple[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                // Purple and red rows step by 28 rather than 30: y is 285, 257, 229.
                purple[i].setBounds(730, 285 - i * 28, 120, 26);
                purple[i].setAlignment(Align.right);
                super.addActor(purple[i]);
            }

            this.purple_lines = new TextureLabel[3];
            for (int i = 0; i < purple.length; i++) {
                purple_lines[i] = TextureLabel.newInstance(table_atlas, "digit_yellow");
                purple_lines[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                purple_lines[i].setBounds(760, 285 - i * 28, 120, 26);
                purple_lines[i].setAlignment(Align.left);
                purple_lines[i].setValue(i + 3);
                super.addActor(purple_lines[i]);
            }


            this.red = new TextureLabel[3];
            for (int i = 0; i < red.length; i++) {
                red[i] = TextureLabel.newInstance(table_atlas, "digit_white");
                red[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                red[i].setBounds(260, 285 - i * 28, 120, 26);
                red[i].setAlignment(Align.right);
                super.addActor(red[i]);
            }

            this.red_lines = new TextureLabel[3];
            for (int i = 0; i < red.length; i++) {
                red_lines[i] = TextureLabel.newInstance(table_atlas, "digit_yellow");
                red_lines[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                red_lines[i].setBounds(285, 285 - i * 28, 120, 26);
                red_lines[i].setAlignment(Align.left);
                red_lines[i].setValue(i + 3);
                super.addActor(red_lines[i]);
            }

            this.bar = new TextureLabel[4];
            for (int i = 0; i < bar.length; i++) {
                bar[i] = TextureLabel.newInstance(table_atlas, "digit_white");
                bar[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                // Four rows stepping by 25: y is 417, 392, 367, 342.
                bar[i].setBounds(200, 417 - i * 25, 120, 26);
                bar[i].setAlignment(Align.right);
                super.addActor(bar[i]);
            }

            this.bar_lines = new TextureLabel[4];
            for (int i = 0; i < bar.length; i++) {
                bar_lines[i] = TextureLabel.newInstance(table_atlas, "digit_yellow");
                bar_lines[i].setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
                // Like seven, count and price share the box at x 200, split only by alignment.
                bar_lines[i].setBounds(200, 417 - i * 25, 120, 26);
                bar_lines[i].setAlignment(Align.left);
                // Counts start at 2 (2, 3, 4, 5) because bar has a two-symbol row that the other
                // groups lack.
                bar_lines[i].setValue(i + 2);
                super.addActor(bar_lines[i]);
            }
        }

        /**
         * The N0x-to-colour mapping is: N01 purple, N02 green, N03 red, N04 yellow, N05 blue, N06
         * seven, N07 bar.
         */
        public void setN01Prices(int three_sym, int four_sym, int five_sym) {
            purple[0].setValue(three_sym);
            purple[1].setValue(four_sym);
            purple[2].setValue(five_sym);
        }

        public void setN02Prices(int three_sym, int four_sym, int five_sym) {
            green[0].setValue(three_sym);
            green[1].setValue(four_sym);
            green[2].setValue(five_sym);
        }

        public void setN03Prices(int three_sym, int four_sym, int five_sym) {
            red[0].setValue(three_sym);
            red[1].setValue(four_sym);
            red[2].setValue(five_sym);
        }

        public void setN04Prices(int three_sym, int four_sym, int five_sym) {
            yellow[0].setValue(three_sym);
            yellow[1].setValue(four_sym);
            yellow[2].setValue(five_sym);
        }

        public void setN05Prices(int three_sym, int four_sym, int five_sym) {
            blue[0].setValue(three_sym);
            blue[1].setValue(four_sym);
            blue[2].setValue(five_sym);
        }

        public void setN06Prices(int three_sym, int four_sym, int five_sym) {
            seven[0].setValue(three_sym);
            seven[1].setValue(four_sym);
            seven[2].setValue(five_sym);
        }

        /**
         * Fills bar top to bottom; indexes 0 to 3 match the counts 2 to 5 set in the constructor.
         */
        public void setN07Prices(int two_sym, int three_sym, int four_sym, int five_sym) {
            bar[0].setValue(two_sym);
            bar[1].setValue(three_sym);
            bar[2].setValue(four_sym);
            bar[3].setValue(five_sym);
        }

        @Override
        public void setBounds(final float x, final float y, final float width, final float height) {
            // Only the background follows the new size; the digit labels keep their absolute
            // coordinates inside the group, so scaling this group does not move them.
            super.setBounds(x, y, width, height);
            this.background.setBounds(0, 0, width, height);
        }

        @Override
        public void draw(final Batch batch, final float parentAlpha) {
            super.draw(batch, parentAlpha);
        }
    }


    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        // Reads the panel's own bounds each frame, so the background follows any later setBounds
        // or movement.
        float x = super.getX();
        float y = super.getY();
        float width = super.getWidth();
        float height = super.getHeight();
        batch.draw(background, x, y, width, height);
        // Children are drawn after the background texture so the title, button and scroll appear
        // on top of it.
        super.draw(batch, parentAlpha);
    }

    @Override
    public void resize(final int width, final int height) {
        // The title and scroll get no resize call here; only the hide button and the listed
        // PixelLabels receive the screen size.
        hide_button.resize(width, height);
        for (PixelLabel label : labels) label.resize(width, height);
    }
}
