package mobi.briderix.slots.ui.payout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;

/**
 * A pay table over the reels. It slides up from below to show and back down to hide; state is
 * 0 hidden, 1 showing, 2 hiding, 3 shown.
 */
public abstract class TBasic extends Group implements Resizable {

    protected int state = 0;

    public void show() {
        state = 1;
        setVisible(true);
        clearActions();
        addAction(Actions.sequence(Actions.moveTo(getX(), 0, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                state = 3;
            }
        })));
    }

    public void hide() {
        state = 2;
        clearActions();
        addAction(Actions.sequence(Actions.moveTo(getX(), -getHeight(), 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                hideNow();
            }
        })));
    }

    public void hideNow() {
        clearActions();
        state = 0;
        setY(-getHeight());
        setVisible(false);
    }

    /**
     * A title picture with the words "pay table" in color inside the fractions x, y, w, h of it.
     */
    public static class TableTitle extends Group implements Resizable {

        private final DrawableActor background;
        private final PixelLabel label;
        private final float[] inset;

        private TableTitle(TextureRegion region, Color color, float x, float y, float w, float h) {
            background = DrawableActor.newInstance(region);
            label = PixelLabel.newInstance(Connection.getString("pay_table_title"), "Junegull.ttf", 36, color, Align.center);
            inset = new float[]{x, y, w, h};
            addActor(background);
            addActor(label);
        }

        public static TableTitle newInstance(TextureRegion region, Color color, float x, float y, float w, float h) {
            return new TableTitle(region, color, x, y, w, h);
        }

        @Override
        protected void sizeChanged() {
            float w = getWidth(), h = getHeight();
            background.setBounds(0, 0, w, h);
            label.setBounds(w * inset[0], h * inset[1], w * inset[2], h * inset[3]);
        }

        @Override
        public void resize(int width, int height) {
            label.resize(width, height);
        }
    }

    /**
     * Rows stacked from the top, each with its gap below, scrolled up and down inside the
     * scroll's bounds.
     */
    public static class TableScroll extends ScrollPane {

        private final Table content;

        private TableScroll(Table content) {
            super(content);
            this.content = content;
            content.top();
            setScrollingDisabled(true, false);
        }

        public static TableScroll newInstance() {
            return new TableScroll(new Table());
        }

        /**
         * The row is as wide as the scroll; a caller may move it inside its own cell.
         */
        public Group newRow(float height, float gap) {
            Group cell = new Group();
            Group row = new Group();
            row.setSize(getWidth(), height);
            cell.addActor(row);
            content.add(cell).size(getWidth(), height).padBottom(gap).row();
            return row;
        }
    }

    /**
     * A symbol drawn in the fractions x, y, w, h of its bounds, over its background if any.
     */
    public static class TableSymbol extends Actor {

        private final TextureRegionDrawable background, symbol;
        private final float x, y, w, h;

        private TableSymbol(TextureRegionDrawable background, TextureRegionDrawable symbol, float x, float y, float w, float h) {
            this.background = background;
            this.symbol = symbol;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public static TableSymbol newInstance(TextureRegionDrawable background, TextureRegionDrawable symbol, float x, float y, float w, float h) {
            return new TableSymbol(background, symbol, x, y, w, h);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.setColor(1, 1, 1, parentAlpha);
            if (background != null) {
                background.draw(batch, getX(), getY(), getWidth(), getHeight());
            }
            symbol.draw(batch, getX() + getWidth() * x, getY() + getHeight() * y, getWidth() * w, getHeight() * h);
        }
    }
}
