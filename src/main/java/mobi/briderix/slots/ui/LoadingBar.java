/*
 * A one-frame progress bar animation that shrinks its own width to the current percentage of the
 * width given to setBounds. A centered label shows the percentage, or a fixed downloading text
 * when download mode is on.
 */
package mobi.briderix.slots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.utils.animation.DefaultAnimation;

public class LoadingBar extends DefaultAnimation implements Resizable {

    private float MAX_WIDTH;
    private final String downloading = "Закачка...";

    private boolean download = false;
    private int percents = 0;

    private PixelLabel label;

    public LoadingBar(TextureAtlas atlas) {
        super(new TextureRegion[][]{Machine.loadTextures(atlas, "loading_bar", 1, 0)});
        loop(false);

        label = PixelLabel.newInstance("0 %", "Junegull.ttf", 28, Color.WHITE);
        label.setAlignment(Align.center);
        super.addActor(label);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // The label keeps the full width, 20 units up, so its text stays centered on the whole bar
        // while the bar itself narrows.
        label.setBounds(0, 20, width, height);

        // The width passed in becomes the full length, so setBounds must be given the full bar
        // width rather than the current shrunk width.
        MAX_WIDTH = width;
        setWidth(percents / 100.f * MAX_WIDTH);
    }

    public void setProgress(float progress) {
        // In download mode, progress updates are ignored, which leaves both the width and the
        // label unchanged.
        if (!download) {
            // The cast truncates, so 0.456 becomes 45 and the bar is set to 0.45 of MAX_WIDTH.
            percents = (int) (progress * 100);
            setWidth(percents / 100.f * MAX_WIDTH);
            label.setText(percents + " %");
        }
    }

    public void setDownloadText() {
        // The text is replaced only when download mode is on, so setMode(true) has to be called
        // first.
        if(download) {
            label.setText(downloading);
        }
    }

    public void setMode(boolean download) {
        this.download = download;
    }

    @Override
    public void resize(int w, int h) {
        label.resize(w, h);
    }
}
