/*
 * Builds and draws a full-screen paytable panel for one slot game on top of the TBasic base: a
 * stretched background texture, a title, a hide button and a vertical scroll holding three rows of
 * information images. The factory method creates the panel, lays out every child in fixed 1024 by
 * 516 coordinates, fills the scroll and leaves the panel hidden, so a caller must show it through
 * the base class before it appears. Each of the two symbol pages lays several SymbolsLabels blocks
 * over a background image, and each block prints match counts, x marks and payout numbers using
 * digit regions from the atlas.
 */
package mobi.briderix.slots.b.luckyrabbit;

import com.badlogic.gdx.graphics.Color;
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

public class TLuckyRabbit extends TBasic {
    private final List<PixelLabel>            labels = new ArrayList<PixelLabel>();
    private final Texture                     background;
    private final TableTitle                  title_label;

    private final SettingsWindow.HideButton   hide_button;
    private final TBasic.TableScroll          scroll;

    /**
     * Only reached through newInstance, because this constructor creates the children but sets
     * none of their sizes or positions.
     */
    private TLuckyRabbit(final Texture background, final TextureAtlas atlas, final TextureAtlas symbols, final TextureAtlas windows_atlas) {
        this.background  = background;
        //title
        this.title_label = TableTitle.newInstance(atlas.findRegion(Connection.getTextureLanguage("title")), new Color(0.157f,0.149f,0.082f, 1), 0.05f, 0.1f, 0.96f, 0.9f);

        this.hide_button  = SettingsWindow.HideButton.newInstance(windows_atlas);
        this.scroll       = TableScroll.newInstance();

        // Children are added as title, hide button, then scroll, and scene2d draws them in that
        // order, so the scroll is painted last wherever they overlap.
        super.addActor(title_label);

        super.addActor(hide_button);
        super.addActor(scroll);

        hide_button.addListener(new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y) {
                // A disabled hide button ignores the click, so the panel stays open until the
                // button is enabled again.
                if(hide_button.isDisabled()) return;
                hide();
            }
        });
    }

    public static TLuckyRabbit newInstance(final Texture background, final TextureAtlas atlas, final TextureAtlas symbols, final TextureAtlas windows_atlas){
        TLuckyRabbit instance = new TLuckyRabbit(background, atlas, symbols, windows_atlas);
        // All sizes are absolute pixels inside a 1024 by 516 panel; the scroll sits below the
        // title band, which starts at y 400.
        instance.setBounds(0,0,1024, 516);

        //title
        instance.title_label.setBounds(65 ,400, 712,85);

        //hide button
        instance.hide_button.setBounds(864, 412, 160,60);

        //scroll

        instance.scroll.setBounds(85,25,894, 380);
        TableScroll scroll = instance.scroll;

        Group row;

        //wild
        {
            row = scroll.newRow(360f,20);
            // Each row is shifted 32 pixels right and shortened by the same amount, so with the
            // scroll width of 894 the row content is 862 wide; its height repeats the value passed
            // to newRow.
            row.setBounds(32,0, scroll.getWidth() - 32, 360);

            DrawableActor wild_info = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("wild_info")));
            // The wild information image is stretched to fill the whole row.
            wild_info.setBounds(0,0,row.getWidth(), row.getHeight());
            row.addActor(wild_info);
        }

        //symbols 1
        {
            row = scroll.newRow(480f,20);
            row.setBounds(32,0, scroll.getWidth() - 32, 480);

            // This page's rows are 480 high, taller than the 360 of the wild row, so its
            // fixed-position blocks fit over the background.
            SymbolsInfo1 si1 = new SymbolsInfo1(atlas);
            si1.setBounds(0,0,row.getWidth(), row.getHeight());
            row.addActor(si1);
        }

        //symbols 2
        {
            row = scroll.newRow(480f,20);
            row.setBounds(32,0, scroll.getWidth() - 32, 480);

            SymbolsInfo2 si2 = new SymbolsInfo2(atlas);
            si2.setBounds(0,0,row.getWidth(), row.getHeight());
            row.addActor(si2);
        }

        // Hidden straight away so that building the panel does not put it on screen.
        instance.hideNow();
        return instance;
    }


    /**
     * The background is stretched over the panel's own bounds before the children are drawn, so
     * every child appears over it.
     */
    @Override public void draw(Batch batch, float parentAlpha) {
        final float X = super.getX(), Y = super.getY(), width = super.getWidth(), height = super.getHeight();
        batch.draw(background, X, Y, width, height);
        super.draw(batch, parentAlpha);
    }


    /**
     * Passes the new screen size to the hide button and to each label held in the list; the title
     * and scroll are not told.
     */
    @Override public void resize(final int width, final int height) {
        hide_button.resize(width,height);

        for(PixelLabel label: labels) label.resize(width,height);
    }

    /**
     * A four-row payout block in which the left 30 percent shows the match counts 2 to 5 from top
     * to bottom, an x mark sits at 40 percent, and right-aligned prices fill the right 70 percent.
     * Rows are quarters of the height, with the count-2 row at the top because scene2d y grows
     * upward.
     */
    public static class SymbolsLabels extends Group {
        private float DIGIT_WIDTH = 15;
        /**
         * The starting digit size is 15 by 27 (15 times 1.8); the height follows the width only
         * here, because setDigitSize takes both values independently.
         */
        private float DIGIT_HEIGHT = DIGIT_WIDTH*1.8f;

        private TextureLabel
                bet2, bet3, bet4, bet5,
                price2, price3,price4,price5;
        private DrawableActor x1, x2, x3, x4;

        public SymbolsLabels(TextureAtlas atlas){

            bet2 = TextureLabel.newInstance(atlas, "digit");
            bet3 = TextureLabel.newInstance(atlas, "digit");
            bet4 = TextureLabel.newInstance(atlas, "digit");
            bet5 = TextureLabel.newInstance(atlas, "digit");

            price2 = TextureLabel.newInstance(atlas, "digit");
            price3 = TextureLabel.newInstance(atlas, "digit");
            price4 = TextureLabel.newInstance(atlas, "digit");
            price5 = TextureLabel.newInstance(atlas, "digit");

            x1 = DrawableActor.newInstance(atlas.findRegion("x"));
            x2 = DrawableActor.newInstance(atlas.findRegion("x"));
            x3 = DrawableActor.newInstance(atlas.findRegion("x"));
            x4 = DrawableActor.newInstance(atlas.findRegion("x"));

            bet2.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            bet3.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            bet4.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            bet5.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);

            // The counts are fixed at 2 to 5; only the prices change from block to block.
            bet2.setValue(2); bet3.setValue(3); bet4.setValue(4); bet5.setValue(5);

            price2.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            price3.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            price4.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            price5.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);

            price2.setAlignment(Align.right); price3.setAlignment(Align.right); price4.setAlignment(Align.right); price5.setAlignment(Align.right);

            addActor(bet2); addActor(bet3); addActor(bet4); addActor(bet5);
            addActor(x1); addActor(x2); addActor(x3); addActor(x4);
            addActor(price2); addActor(price3); addActor(price4); addActor(price5);
        }

        /**
         * Sets all four prices in order, but it does not make the top row visible again if the
         * three-price form has already hidden it.
         */
        public void setPrice(final int x2, final int x3, final int x4, final int x5){
            price2.setValue(x2);
            price3.setValue(x3);
            price4.setValue(x4);
            price5.setValue(x5);
        }

        /**
         * Hides the whole top row (count 2, its x mark and its price) and maps the three prices in
         * order to counts 3, 4 and 5.
         */
        public void setPrice(final int x3, final int x4, final int x5){
            bet2.setVisible(false);
            price2.setVisible(false);
            x1.setVisible(false);
            price3.setValue(x3);
            price4.setValue(x4);
            price5.setValue(x5);
        }

        /**
         * For a width of 150, the counts get x to x+45, the price column runs from x+45 to x+150,
         * and the x mark spans x+60 to x+75. The marks are 0.23 of the height against 0.25 for the
         * digits, so each mark is slightly shorter than its row.
         */
        @Override public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);


            bet5.setBounds(x, y + height * 0.f, width * 0.3f, height * 0.25f);
            bet4.setBounds(x, y + height * 0.25f, width * 0.3f, height * 0.25f);
            bet3.setBounds(x, y + height * 0.5f, width * 0.3f, height * 0.25f);
            bet2.setBounds(x, y + height * 0.75f, width * 0.3f, height * 0.25f);

            x4.setBounds(x + width * 0.4f, y + height * 0.f, width * 0.1f, height * 0.23f);
            x3.setBounds(x + width * 0.4f, y + height * 0.25f, width * 0.1f, height * 0.23f);
            x2.setBounds(x + width * 0.4f, y + height * 0.5f, width * 0.1f, height * 0.23f);
            x1.setBounds(x + width * 0.4f, y + height * 0.75f, width * 0.1f, height * 0.23f);

            price5.setBounds(x + width * 0.3f, y + height * 0.f, width * 0.7f, height * 0.25f);
            price4.setBounds(x + width * 0.3f, y + height * 0.25f, width * 0.7f, height * 0.25f);
            price3.setBounds(x + width * 0.3f, y + height * 0.5f, width * 0.7f, height * 0.25f);
            price2.setBounds(x + width * 0.3f, y + height * 0.75f, width * 0.7f, height * 0.25f);
        }

        /**
         * Reapplies the new size to all eight number labels with the same third argument 0 used in
         * the constructor; it does not call setBounds, so the label bounds stay as they were.
         */
        public void setDigitSize(float width, float height){
            DIGIT_WIDTH = width;
            DIGIT_HEIGHT = height;

            bet2.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            bet3.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            bet4.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            bet5.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);

            price2.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            price3.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            price4.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
            price5.setDigitSize(DIGIT_WIDTH,DIGIT_HEIGHT, 0);
        }
    }

    /**
     * The second symbol page uses a language-specific background with four payout blocks in a
     * two-by-two grid. The columns are at x 100 and 320 and the rows at y 90 and 174, and each
     * block gets three prices, so its count-2 row is hidden.
     */
    public static class SymbolsInfo2 extends Group{
        private DrawableActor bg;
        private SymbolsLabels n07;
        private SymbolsLabels n08;
        private SymbolsLabels n09;
        private SymbolsLabels n10;

        public SymbolsInfo2(TextureAtlas atlas){
            bg = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("symbols_2")));
            addActor(bg);
            {
                n07 = new SymbolsLabels(atlas);
                // Block prices 20, 100 and 500 belong to counts 3, 4 and 5.
                n07.setPrice(20,100, 500);
                n07.setBounds(320,90,150,130);
                addActor(n07);
            }
            {
                n08 = new SymbolsLabels(atlas);
                n08.setPrice(25,250,750);
                n08.setBounds(100,90,150,130);
                addActor(n08);
            }
            {
                n09 = new SymbolsLabels(atlas);
                n09.setPrice(50,250, 750);
                n09.setBounds(100,174,150,130);
                addActor(n09);
            }
            {
                n10 = new SymbolsLabels(atlas);
                n10.setPrice(100,750, 1000);
                n10.setBounds(320,174,150,130);
                addActor(n10);
            }
        }

        /**
         * Only the background follows the new size; the blocks keep the fixed positions given in
         * the constructor.
         */
        @Override public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            bg.setBounds(x,y,width,height);
        }
    }

    /**
     * The first symbol page holds six three-price blocks in rows at y 10, 90 and 174 across
     * columns x 100 and 320. Its background region name is not passed through getTextureLanguage,
     * so every language gets the same image.
     */
    public static class SymbolsInfo1 extends Group{
        private DrawableActor bg;
        private SymbolsLabels n01;
        private SymbolsLabels n02;
        private SymbolsLabels n03;
        private SymbolsLabels n04;
        private SymbolsLabels n05;
        private SymbolsLabels n06;

        public SymbolsInfo1(TextureAtlas atlas){
            bg = DrawableActor.newInstance(atlas.findRegion("symbols_"));
            addActor(bg);
            {
                n01 = new SymbolsLabels(atlas);
                // Prices 5, 25 and 50 belong to counts 3, 4 and 5; the later blocks use larger
                // values.
                n01.setPrice(5,25, 50);
                n01.setBounds(100,10,150,130);
                addActor(n01);
            }

            {
                n02 = new SymbolsLabels(atlas);
                n02.setPrice(10,25, 75);
                n02.setBounds(100,174,150,130);
                addActor(n02);
            }

            {
                n03 = new SymbolsLabels(atlas);
                n03.setPrice(10,50, 100);
                n03.setBounds(320,90,150,130);
                addActor(n03);
            }

            {
                n04 = new SymbolsLabels(atlas);
                n04.setPrice(15,50, 150);
                n04.setBounds(100,90,150,130);
                addActor(n04);
            }

            {
                n05 = new SymbolsLabels(atlas);
                n05.setPrice(15,75, 150);
                n05.setBounds(320,174,150,130);
                addActor(n05);
            }

            {
                n06 = new SymbolsLabels(atlas);
                n06.setPrice(15,75, 250);
                n06.setBounds(320,10,150,130);
                addActor(n06);
            }
        }

        /**
         * As on the second page, the background alone is resized and the six blocks stay at their
         * constructor positions.
         */
        @Override public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            bg.setBounds(x,y,width,height);
        }
    }
}
