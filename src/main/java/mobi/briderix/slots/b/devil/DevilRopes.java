/*
 * Shows the ropes bonus as a full-size background. A click asks the server for the Devil slot's
 * state and returns to a new Devil screen through Game's loading screen, which waits for that
 * answer.
 */
package mobi.briderix.slots.b.devil;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.ui.tools.DrawableActor;

/**
 * The ropes bonus in its plainest form: nothing opens it (Devil starts only the boxes), so it
 * shows its background and a click on it goes back to the slot.
 */
public class DevilRopes extends Header {

    public DevilRopes(SBasic parent_screen) {
        super(parent_screen);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        // The texture must already be loaded by the shared asset manager, since get() does not
        // load it.
        DrawableActor background = DrawableActor.newInstance(Connection.getManager().get("CrazyMonkey/CrazyMonkeyBonusBg", Texture.class));
        background.setBounds(0, 0, 1024, 516);
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    LoadingHandler slots = new LoadingHandler();
                    // The request goes out before showLoading(), so the loading screen can wait on
                    // its handler before the new SDevil screen appears.
                    Connection.getInstance().requestInitSlots(SlotsType.DEVIL, slots);
                    parent_screen.parent.showLoading(new SDevil(), slots);
                } catch (StringCodeException e) {
                    // On failure the error is logged and this screen stays.
                    Log.log(e);
                }
            }
        });
        // Added first, so anything added to the stage afterwards is drawn over it.
        super.addActor(background);
        super.addActors();
        super.updateInfo();
    }
}
