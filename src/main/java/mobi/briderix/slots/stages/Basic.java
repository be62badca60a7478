/*
 * Base stage for every screen. A FitViewport scales the fixed layout to the window while keeping
 * its aspect ratio. Subclasses build their actors in load, using the answer the loading handler
 * holds.
 */
package mobi.briderix.slots.stages;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.screens.SBasic;

/**
 * A stage laid out in the fixed 1024x576 design space.
 */
public abstract class Basic extends Stage {

    public SBasic parent_screen;

    public Basic(SBasic screen) {
        super(new FitViewport(1024, 576));
        parent_screen = screen;
    }

    public abstract void load(LoadingHandler handler);

    public void setProgress(float progress) {
    }

    public void resize(int width, int height) {
        // Passing true recentres the camera so that the design space fills the fitted area.
        getViewport().update(width, height, true);
    }

    public void hide() {
    }
}
