/*
 * Builds the loading stage. On load it detaches notice and queue hooks left by the previous stage,
 * loads the loading-screen atlas, and stacks a full-screen background, a tilted progress bar and a
 * front image. Progress, mode and download-text calls are passed straight to the bar, so load must
 * run before them, or loadingBar is still null.
 */
package mobi.briderix.slots.stages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.dl.NoticeManager;
import mobi.briderix.slots.dl.QueueManager;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.tools.AtlasLoader;
import mobi.briderix.slots.ui.LoadingBar;

public class Loading extends Basic {

    private TextureAtlas atlas;
    private LoadingBar loadingBar;

    public Loading(SBasic screen) {
        super(screen);
    }

    @Override
    public void load(final LoadingHandler handler) {
        // Detach notices and queued listeners from the previous stage
        NoticeManager.setStage(null);
        QueueManager.clearListeners();
        atlas = AtlasLoader.get("atlas/LoadingScreen.pack");

        // Actors draw in the order they are added, so this background sits behind the bar.
        addActor(new Background(atlas.findRegion("background")));

        loadingBar = new LoadingBar(atlas);
        loadingBar.setBounds(395, 45, 300, 100);
        addActor(loadingBar);
        loadingBar.setPivotPoint(0, 0.5f);
        loadingBar.setAngle(8);
        // Starts the bar empty before any real progress arrives.
        setProgress(0);

        // Added last, so this image is drawn over the bar.
        addActor(new Background(atlas.findRegion("loading")));
    }

    public void setMode(boolean download) {
        loadingBar.setMode(download);
    }

    public void setDownloadText() {
        System.out.println("download");
        loadingBar.setDownloadText();
    }

    @Override
    public void setProgress(float progress) {
        loadingBar.setProgress(progress);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        loadingBar.resize(width, height);
    }

    private static class Background extends Actor {
        private final TextureRegion texture;

        public Background(TextureRegion texture) {
            this.texture = texture;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Draws the region at the origin, stretched to a fixed 1024 by 576, ignoring the
            // actor's own bounds and parentAlpha.
            batch.draw(texture, 0, 0, 1024, 576);
        }
    }
}
