/*
 * Builds a hidden 1024x516 payout panel: a background texture stretched under a title, a hide
 * button and a vertical scroll of three 480-pixel rows. The first row is a single localized image.
 * The other two are SymbolsInfo1 and SymbolsInfo2, which lay SymbolsLabels digit blocks over
 * localized background images at fixed pixel positions. The constructor only creates and attaches
 * the children, so instances must come from newInstance, which sets every bound, fills the scroll
 * and hides the panel. resize passes the new screen size to the hide button and to each entry in
 * labels.
 */
package mobi.briderix.slots.b.robots;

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

public class TRobots extends TBasic {

    /**
     * Labels that resize forwards the screen size to; nothing else in this class reads the list.
     */
    private final List<PixelLabel> labels = new ArrayList<PixelLabel>();

    private final Texture background;
    private final TableTitle title_label;
    private final SettingsWindow.HideButton hide_button;
    private final TableScroll scroll;

    /**
     * Private so that callers go through newInstance, which supplies the layout this constructor
     * leaves unset.
     */
    private TRobots(final Texture background,
                     final TextureAtlas atlas,
                     final TextureAtlas symbols,
                     final TextureAtlas windows_atlas
    ){

        this.background = background;

        // The title image is looked up through Connection.getTextureLanguage, so a different
        // region is chosen per language; the colour and four fractions go to TableTitle unchanged.
        title_label = TableTitle.newInstance(
                atlas.findRegion(Connection.getTextureLanguage("title")),
                new Color(0.157f, 0.149f, 0.082f, 1f),
                0.05f, 0.1f, 0.96f, 0.90f
        );

        hide_button = SettingsWindow.HideButton.newInstance(windows_atlas);

        scroll = TableScroll.newInstance();

        super.addActor(title_label);
        super.addActor(hide_button);
        super.addActor(scroll);

        // Clicks on a disabled button are swallowed, so hide() runs only while the button is
        // enabled.
        hide_button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(hide_button.isDisabled()){
                    return;
                }
                hide();
            }
        });

    }

    /**
     * All positions are in the panel's own 1024x516 space. The scroll must get its bounds before
     * the rows are built, because each row takes instance.scroll.getWidth(), which is 894 here.
     */
    public static TRobots newInstance(final Texture background,
                                        final TextureAtlas atlas,
                                        final TextureAtlas symbols,
                                        final TextureAtlas windows_atlas
    ){

        TRobots instance = new TRobots(background, atlas, symbols, windows_atlas);
        instance.setBounds(0,0,1024,516);

        instance.title_label.setBounds(65f, 400f, 712f, 85f);

        instance.hide_button.setBounds(864f, 412f, 160f, 60f);

        instance.scroll.setBounds(65f,17f,894f,365f);
        {
            // Each row is 894 wide and 480 high, and the actor inside is stretched to exactly that
            // size, so the image is scaled to fill the row.
            Group row = instance.scroll.newRow(480,20f);
            row.setBounds(0,0,instance.scroll.getWidth(),480f);
            DrawableActor wild_info = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("wild_info")));
            wild_info.setBounds(0,0,row.getWidth(),row.getHeight());
            row.addActor(wild_info);
        }
        {
            Group row = instance.scroll.newRow(480,20f);
            row.setBounds(0,0,instance.scroll.getWidth(),480f);
            // The second row shows the five three-tier payout blocks.
            SymbolsInfo1 si1 = new SymbolsInfo1(atlas);
            si1.setBounds(0,0,row.getWidth(),row.getHeight());
            row.addActor(si1);
        }
        {
            Group row = instance.scroll.newRow(480,20f);
            row.setBounds(0,0,instance.scroll.getWidth(),480f);
            // The third row holds SymbolsInfo2, whose blocks include two with four payout tiers.
            SymbolsInfo2 si2 = new SymbolsInfo2(atlas);
            si2.setBounds(0,0,row.getWidth(),row.getHeight());
            row.addActor(si2);
        }

        // The panel is returned already hidden, so creating it never puts it on screen.
        instance.hideNow();

        return instance;

    }

    /**
     * The background is drawn first, over the panel's current bounds, so the title, button and
     * scroll paint on top of it.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = super.getX();
        float y = super.getY();
        float width = super.getWidth();
        float height = super.getHeight();

        batch.draw(
                background,
                x, y,
                width,
                height
        );

        super.draw(batch, parentAlpha);
    }

    /**
     * Only the hide button and the PixelLabels in labels react to a screen resize; the title and
     * scroll keep their bounds.
     */
    @Override
    public void resize(int w, int h){

        hide_button.resize(w, h);

        for(PixelLabel label : labels){
            label.resize(w, h);
        }

    }

    /**
     * One payout block with four rows: a yellow match count (fixed at 2, 3, 4 and 5) on the left
     * and a right-aligned white payout on the right. The 2 row is at the top and the 5 row at the
     * bottom.
     */
    public static class SymbolsLabels extends Group {

        /**
         * These defaults give 13-pixel-wide digits, 20.8 pixels tall, until setDigitSize replaces
         * them.
         */
        private float DIGIT_WIDTH = 13.0f;
        private float DIGIT_HEIGHT = DIGIT_WIDTH * 1.6f;

        private TextureLabel bet2;
        private TextureLabel bet3;
        private TextureLabel bet4;
        private TextureLabel bet5;

        private TextureLabel price2;
        private TextureLabel price3;
        private TextureLabel price4;
        private TextureLabel price5;

        public SymbolsLabels(TextureAtlas atlas) {
            bet2 = TextureLabel.newInstance(atlas, "digit_yellow");
            bet3 = TextureLabel.newInstance(atlas, "digit_yellow");
            bet4 = TextureLabel.newInstance(atlas, "digit_yellow");
            bet5 = TextureLabel.newInstance(atlas, "digit_yellow");

            price2 = TextureLabel.newInstance(atlas, "digit_white");
            price3 = TextureLabel.newInstance(atlas, "digit_white");
            price4 = TextureLabel.newInstance(atlas, "digit_white");
            price5 = TextureLabel.newInstance(atlas, "digit_white");

            bet2.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            bet3.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            bet4.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            bet5.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);

            // The left column always shows the counts 2 to 5; only the payouts change from symbol
            // to symbol.
            bet2.setValue(2);
            bet3.setValue(3);
            bet4.setValue(4);
            bet5.setValue(5);

            price2.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            price3.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            price4.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            price5.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            price2.setAlignment(Align.right);
            price3.setAlignment(Align.right);
            price4.setAlignment(Align.right);
            price5.setAlignment(Align.right);

            super.addActor(bet2);
            super.addActor(bet3);
            super.addActor(bet4);
            super.addActor(bet5);

            super.addActor(price2);
            super.addActor(price3);
            super.addActor(price4);
            super.addActor(price5);
        }

        /**
         * Fills all four payout rows, from the 2-match payout down to the 5-match payout.
         */
        public void setPrice(int price2, int price3, int price4, int price5){
            this.price2.setValue(price2);
            this.price3.setValue(price3);
            this.price4.setValue(price4);
            this.price5.setValue(price5);
        }

        /**
         * For symbols that pay from three matches: the top row's count and payout are hidden, and
         * the 2-match payout is never set.
         */
        public void setPrice(int price3, int price4, int price5){
            this.bet2.setVisible(false);
            this.price2.setVisible(false);
            this.price3.setValue(price3);
            this.price4.setValue(price4);
            this.price5.setValue(price5);
        }

        /**
         * Splits the block into four rows, each 25% of the height: the count takes the left 30%
         * and the payout the right 70%. With 150x100, counts are 45 wide, payouts 105 wide, and
         * each row is 25 high, with the 5 row at the bottom. Child positions also add x and y.
         */
        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            bet5.setBounds(x, height * 0.00f + y, width * 0.3f, height * 0.25f);
            bet4.setBounds(x, height * 0.25f + y, width * 0.3f, height * 0.25f);
            bet3.setBounds(x, height * 0.50f + y, width * 0.3f, height * 0.25f);
            bet2.setBounds(x, height * 0.75f + y, width * 0.3f, height * 0.25f);

            price5.setBounds(width * 0.3f + x, height * 0.00f + y, width * 0.7f, height * 0.25f);
            price4.setBounds(width * 0.3f + x, height * 0.25f + y, width * 0.7f, height * 0.25f);
            price3.setBounds(width * 0.3f + x, height * 0.50f + y, width * 0.7f, height * 0.25f);
            price2.setBounds(width * 0.3f + x, height * 0.75f + y, width * 0.7f, height * 0.25f);

        }

        /**
         * Stores the new size so it stays as the block's digit size, then applies it to all eight
         * labels. The four-tier blocks in SymbolsInfo2 use 13x17.6 with height 82, giving rows
         * 20.5 high.
         */
        public void setDigitSize(float width, float height){
            DIGIT_WIDTH = width;
            DIGIT_HEIGHT = height;
            bet2.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            bet3.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            bet4.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            bet5.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);

            price2.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            price3.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            price4.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
            price5.setDigitSize(DIGIT_WIDTH, DIGIT_HEIGHT, 0f);
        }
    }

    /**
     * A localized background image with five SymbolsLabels blocks at fixed pixel spots. n09 and
     * n10 show four payout tiers with smaller digits and shorter blocks, and the other three show
     * three tiers.
     */
    public static class SymbolsInfo2 extends Group {

        private DrawableActor bg;

        private SymbolsLabels n06;
        private SymbolsLabels n07;
        private SymbolsLabels n08;
        private SymbolsLabels n09;
        private SymbolsLabels n10;

        public SymbolsInfo2(TextureAtlas atlas) {
            bg = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("symbols_info_2")));
            super.addActor(bg);

            n06 = new SymbolsLabels(atlas);
            // Pays 4, 10 and 100 for three, four and five matches; the 2 row stays hidden.
            n06.setPrice(4, 10, 100);
            n06.setBounds(225f, 55f, 150f, 100f);
            super.addActor(n06);

            n07 = new SymbolsLabels(atlas);
            n07.setPrice(4, 10, 100);
            n07.setBounds(112f, 118f, 150f, 100f);
            super.addActor(n07);

            n08 = new SymbolsLabels(atlas);
            n08.setPrice(4, 10, 100);
            n08.setBounds(337f, 118f, 150f, 100f);
            super.addActor(n08);

            n09 = new SymbolsLabels(atlas);
            // Four tiers here, so the 2-match row stays visible with a payout of 2.
            n09.setPrice(2, 20, 40, 200);
            n09.setDigitSize(13f, 17.6f);
            n09.setBounds(337f, 182f, 150f, 82f);
            super.addActor(n09);

            n10 = new SymbolsLabels(atlas);
            n10.setPrice(5, 50, 100, 2000);
            n10.setDigitSize(13f, 17.6f);
            n10.setBounds(112f, 182f, 150f, 82f);
            super.addActor(n10);
        }

        /**
         * Stretches the background to the same bounds as the group, including its x and y, so the
         * image covers the whole row area given by TRobots.
         */
        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            bg.setBounds(x, y, width, height);
        }
    }

    /**
     * Same structure as SymbolsInfo2, except that all five blocks use the three-tier setPrice and
     * the default digit size.
     */
    public static class SymbolsInfo1 extends Group {

        private DrawableActor bg;

        private SymbolsLabels n01;
        private SymbolsLabels n02;
        private SymbolsLabels n03;
        private SymbolsLabels n04;
        private SymbolsLabels n05;

        public SymbolsInfo1(TextureAtlas atlas) {
            bg = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("symbols_info_1")));
            super.addActor(bg);

            n01 = new SymbolsLabels(atlas);
            // The blocks' positions are tuned by hand to the symbols_info_1 image and are not
            // derived from the group's size.
            n01.setPrice(4, 10, 100);
            n01.setBounds(225f, 55f, 150f, 100f);
            super.addActor(n01);

            n02 = new SymbolsLabels(atlas);
            n02.setPrice(4, 10, 100);
            n02.setBounds(337f, 118f, 150f, 100f);
            super.addActor(n02);

            n03 = new SymbolsLabels(atlas);
            n03.setPrice(5, 15, 120);
            n03.setBounds(112f, 118f, 150f, 100f);
            super.addActor(n03);

            n04 = new SymbolsLabels(atlas);
            n04.setPrice(5, 15, 120);
            n04.setBounds(337f, 184f, 150f, 100f);
            super.addActor(n04);

            n05 = new SymbolsLabels(atlas);
            n05.setPrice(8, 20, 125);
            n05.setBounds(112f, 184f, 150f, 100f);
            super.addActor(n05);
        }

        /**
         * As in SymbolsInfo2, the background receives the same bounds as the group.
         */
        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            bg.setBounds(x, y, width, height);
        }
    }

}
