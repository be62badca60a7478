/*
 * Pay-table panel for the golf machine. It draws a background texture stretched to its bounds,
 * then a title, a hide button and a scrolling table. newInstance lays everything out in fixed 1024
 * by 516 units and adds three rows: a wild info image, a lines chart and a payout grid. The panel
 * is hidden when it is returned. In the grid, SymbolsInfo places nine SymbolsLabels blocks over a
 * symbols image, and each block pairs the win counts 2 to 5 with their payouts.
 */
package mobi.briderix.slots.golf;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.SettingsWindow;
import mobi.briderix.slots.ui.payout.TBasic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class TGolf extends TBasic {

    private final List<PixelLabel> labels = new ArrayList<>();

    private final Texture background;
    private final DrawableActor title_label;
    private final SettingsWindow.HideButton hide_button;
    private final TableScroll scroll;

    /**
     * The constructor is private: only newInstance sets the bounds and fills the table.
     */
    private TGolf(Texture background, TextureAtlas atlas,
                  TextureAtlas symbols, TextureAtlas windows_atlas) {
        super();

        this.background = background;

        title_label = DrawableActor.newInstance(
                atlas.findRegion(Connection.getTextureLanguage("title")));
        hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);
        scroll = TableScroll.newInstance();

        super.addActor(title_label);
        super.addActor(hide_button);
        super.addActor(scroll);

        // Clicks on the button are ignored while it is disabled. An enabled click hides the panel.
        hide_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!hide_button.isDisabled()) {
                    hide();
                }
            }
        });
    }

    public static TGolf newInstance(Texture background, TextureAtlas atlas,
                                    TextureAtlas symbols, TextureAtlas windows_atlas) {
        TGolf instance = new TGolf(background, atlas, symbols, windows_atlas);

        // All positions below are fixed design coordinates inside the 1024 by 516 panel.
        instance.setBounds(0, 0, 1024, 516);
        instance.title_label.setBounds(45, 400, 712, 85);
        instance.hide_button.setBounds(864, 412, 160, 60);
        instance.scroll.setBounds(65, 22, 894, 380);

        Group row;

        row = instance.scroll.newRow(350, 50);
        final DrawableActor wild_info = DrawableActor.newInstance(
                atlas.findRegion(Connection.getTextureLanguage("wild_info")));
        row.addActor(wild_info);
        // The image fills the middle 80% of the row. Example: a row 1000 wide puts it at x 100
        // with width 800.
        wild_info.setBounds(row.getWidth() * .1f, 0, row.getWidth() * .8f, row.getHeight());

        row = instance.scroll.newRow(250, 20);
        final DrawableActor lines_chart = DrawableActor.newInstance(
                atlas.findRegion(Connection.getTextureLanguage("lines_chart")));
        row.addActor(lines_chart);
        // The chart gets 15% margins on each side, so a row 1000 wide places it at x 150 with
        // width 700.
        lines_chart.setBounds(row.getWidth() * .15f, 0, row.getWidth() * .7f, row.getHeight());

        row = instance.scroll.newRow(400, 20);
        final SymbolsInfo symbols_info = new SymbolsInfo(atlas);
        row.addActor(symbols_info);
        // The payout grid takes the full row width and height.
        symbols_info.setBounds(row.getWidth() * 0, 0, row.getWidth() * 1f, row.getHeight());

        // The panel is hidden at once, so it is only seen after an explicit show.
        instance.hideNow();
        return instance;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = getX(), y = getY();
        float width = getWidth(), height = getHeight();

        // The background is drawn before the children, stretched to the panel's bounds, so the
        // children appear over it.
        batch.draw(background, x, y, width, height);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        // Screen size changes are passed to the hide button and to each PixelLabel in labels.
        hide_button.resize(width, height);

        for (PixelLabel label : labels)
            label.resize(width, height);
    }

    /**
     * A block of four rows. The left 30% shows the counts 2 to 5 and the right 70% shows their
     * payouts, aligned right. The rows run from 5 at the bottom to 2 at the top.
     */
    public static class SymbolsLabels extends Group {

        private float DIGIT_WIDTH = 16;
        /**
         * Digits are 1.3 times as tall as they are wide: 16 wide gives 20.8 tall.
         */
        private float DIGIT_HEIGHT = DIGIT_WIDTH * 1.3f;

        private TextureLabel bet2, bet3, bet4, bet5;
        private TextureLabel price2, price3, price4, price5;

        public SymbolsLabels(final TextureAtlas atlas) {
            super();

            bet2 = TextureLabel.newInstance(atlas, "digit_yellow");
            bet3 = TextureLabel.newInstance(atlas, "digit_yellow");
            bet4 = TextureLabel.newInstance(atlas, "digit_yellow");
            bet5 = TextureLabel.newInstance(atlas, "digit_yellow");

            price2 = TextureLabel.newInstance(atlas, "digit_yellow");
            price3 = TextureLabel.newInstance(atlas, "digit_yellow");
            price4 = TextureLabel.newInstance(atlas, "digit_yellow");
            price5 = TextureLabel.newInstance(atlas, "digit_yellow");

            bet2.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            bet3.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            bet4.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            bet5.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            bet2.setValue(2);
            bet3.setValue(3);
            bet4.setValue(4);
            bet5.setValue(5);

            price2.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            price3.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            price4.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            price5.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            price2.setAlignment(Align.right);
            price3.setAlignment(Align.right);
            price4.setAlignment(Align.right);
            price5.setAlignment(Align.right);

            addActor(bet2);
            addActor(bet3);
            addActor(bet4);
            addActor(bet5);
            addActor(price2);
            addActor(price3);
            addActor(price4);
            addActor(price5);
        }

        /**
         * Fills all four payouts, for symbols that pay from two matches.
         */
        public void setPrice(int two, int three, int four, int five) {
            price2.setValue(two);
            price3.setValue(three);
            price4.setValue(four);
            price5.setValue(five);
        }

        /**
         * For symbols that pay from three matches: the 2 row is hidden and only three payouts are
         * set.
         */
        public void setPrice(int three, int four, int five) {
            bet2.setVisible(false);
            price2.setVisible(false);
            price3.setValue(three);
            price4.setValue(four);
            price5.setValue(five);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            // Each row takes a quarter of the height. Example: a height of 130 gives rows 32.5
            // tall, starting at 0, 0.25, 0.5 and 0.75 of the height.
            bet5.setBounds(x, height * 0.00f + y, width * 0.3f, height * 0.25f);
            bet4.setBounds(x, height * 0.25f + y, width * 0.3f, height * 0.25f);
            bet3.setBounds(x, height * 0.50f + y, width * 0.3f, height * 0.25f);
            bet2.setBounds(x, height * 0.75f + y, width * 0.3f, height * 0.25f);

            price5.setBounds(x + width * 0.3f, y + height * 0.00f, width * 0.7f, height * 0.25f);
            price4.setBounds(x + width * 0.3f, y + height * 0.25f, width * 0.7f, height * 0.25f);
            price3.setBounds(x + width * 0.3f, y + height * 0.50f, width * 0.7f, height * 0.25f);
            price2.setBounds(x + width * 0.3f, y + height * 0.75f, width * 0.7f, height * 0.25f);
        }

        /**
         * Saves the new size, then applies it to all eight labels. The height is taken as given,
         * with no 1.3 ratio applied.
         */
        public void setDigitSize(float width, float height) {
            DIGIT_WIDTH = width;
            DIGIT_HEIGHT = height;

            bet2.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            bet3.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            bet4.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            bet5.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            price2.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            price3.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            price4.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
            price5.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0);
        }
    }

    /**
     * Payout grid: a symbols image scaled to the group, under nine SymbolsLabels blocks set in
     * three columns (x 65, 227, 389) and three bands. The block positions are fixed numbers and do
     * not scale with the group.
     */
    public static class SymbolsInfo extends Group {

        private DrawableActor back;
        private SymbolsLabels n01, n02, n03, n04, n05, n06, n07, n08, n09;

        public SymbolsInfo(final TextureAtlas atlas) {
            super();

            back = DrawableActor.newInstance(atlas.findRegion("symbols"));
            super.addActor(back);

            n01 = new SymbolsLabels(atlas);
            n02 = new SymbolsLabels(atlas);
            n03 = new SymbolsLabels(atlas);
            n04 = new SymbolsLabels(atlas);
            n05 = new SymbolsLabels(atlas);
            n06 = new SymbolsLabels(atlas);
            n07 = new SymbolsLabels(atlas);
            n08 = new SymbolsLabels(atlas);
            n09 = new SymbolsLabels(atlas);

            // n05, n07 and n09 use the four-value setPrice and a height of 110. The rest use three
            // values and 130.
            n01.setBounds(65, 147.5f, 110, 130f);
            n01.setPrice(2, 25, 100);

            n02.setBounds(227, 147.5f, 110, 130f);
            n02.setPrice(5, 25, 100);

            n03.setBounds(389, 147.5f, 110, 130f);
            n03.setPrice(5, 20, 125);

            n04.setBounds(65, 74, 110, 130f);
            n04.setPrice(5, 50, 150);

            n05.setBounds(227, 72, 110, 110f);
            n05.setPrice(2, 15, 75, 250);

            n06.setBounds(389, 74, 110, 130f);
            n06.setPrice(15, 75, 500);

            n07.setBounds(65, 1, 110, 110f);
            n07.setPrice(2, 25, 100, 500);

            n08.setBounds(227, 3, 110, 130f);
            n08.setPrice(10, 75, 250);

            n09.setBounds(389, 1, 110, 110f);
            n09.setPrice(3, 25, 100, 750);

            super.addActor(n01);
            super.addActor(n02);
            super.addActor(n03);
            super.addActor(n04);
            super.addActor(n05);
            super.addActor(n06);
            super.addActor(n07);
            super.addActor(n08);
            super.addActor(n09);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // Only the background follows the new size. The nine blocks keep their fixed
            // positions.
            back.setBounds(0, 0, width, height);
        }
    }
}
