/*
 * Provides a speech-frame actor for the risk game that shows a localized win or loss message over
 * a frame region, which can be mirrored. The label is not a child actor: setBounds() places it and
 * draw() draws it, so both must be changed together.
 */
package mobi.briderix.slots.b.crazymonkey;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;

/**
 * The risk game's parts that other slots' risk groups share.
 */
public class RiskMonkeyGroup {

    /**
     * A speech frame (region "message_frame" of the risk atlas) that tells a win or a loss. It
     * starts hidden.
     */
    public static class MessageFrame extends Actor implements Resizable {

        private final TextureRegion frame;
        /**
         * Drawn by draw() in the frame's own coordinates rather than added to a stage.
         */
        private final PixelLabel text = PixelLabel.newInstance("", "arialbd.ttf", 24, Color.BLACK, Align.center);
        private boolean flip_x = false;

        private MessageFrame(TextureAtlas atlas) {
            frame = atlas.findRegion("message_frame");
            setVisible(false);
        }

        public static MessageFrame newInstance(TextureAtlas risk_atlas) {
            return new MessageFrame(risk_atlas);
        }

        /**
         * Mirrors the frame, not its text.
         */
        public void setFlipX(boolean flip) {
            flip_x = flip;
        }

        public void showWin() {
            // The text comes from Connection's string bundle, under risk_win here and risk_loss
            // below.
            text.setText(Connection.getString("risk_win"));
            setVisible(true);
        }

        public void showLoss() {
            text.setText(Connection.getString("risk_loss"));
            setVisible(true);
        }

        public void hide() {
            setVisible(false);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // The text takes the middle band across the full width: a frame of height 100 at y 0
            // puts it from y 30 to y 70.
            text.setBounds(x, y + height * 0.3f, width, height * 0.4f);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Resetting the batch colour keeps a tint left by earlier draws off the frame.
            batch.setColor(Color.WHITE);
            // Mirroring draws from the right edge with a negative width: x 100 and width 200 draw
            // from 300 back to 100, covering the same area.
            batch.draw(frame, flip_x ? getX() + getWidth() : getX(), getY(), flip_x ? -getWidth() : getWidth(), getHeight());
            text.draw(batch, parentAlpha);
        }

        @Override
        public void resize(int width, int height) {
            // Only the label is told about the new window size.
            text.resize(width, height);
        }
    }
}
