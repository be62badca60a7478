/*
 * Shows the login screen, or finishes a login already answered. Built with auth set, load reads
 * the handler's JSON as the login reply, asks for the slots list and hands it to the lobby through
 * a loading screen. When auth is false, or that reply fails, it builds the screen: the background,
 * a button for each entry of TYPES and a message window. The message window shows the error, if
 * there was one. A device login stores an id and asks for the authorised login screen, while the
 * other types go to the app wrapper's authorize.
 */
package mobi.briderix.slots.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mobi.briderix.slots.api.AppWrapper;
import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.api.SlotsApi;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.ui.MessageWindow;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.SoundButton;

/**
 * One button for each way in: this device's id, OK, Facebook and Google.
 */
public class Login extends Basic {

    /**
     * The order sets both the button order, top to bottom, and the label keys.
     */
    private static final SlotsApi.LoginType[] TYPES = {
            SlotsApi.LoginType.DEVICE, SlotsApi.LoginType.OK, SlotsApi.LoginType.FACEBOOK, SlotsApi.LoginType.GOOGLE};

    /**
     * Set when the handler passed to load already holds a login reply to process.
     */
    private final boolean auth;
    private final PixelLabel[] labels = new PixelLabel[TYPES.length];
    private MessageWindow message_window;

    public Login(SBasic screen, boolean auth) {
        super(screen);
        this.auth = auth;
    }

    @Override
    public void load(LoadingHandler handler) {
        String error = null;
        if (auth) {
            try {
                Connection.getInstance().responseLogin(handler.getJson());
                LoadingHandler list_handler = new LoadingHandler();
                Connection.getInstance().requestSlotsList(list_handler);
                // The return skips building this stage's UI, since the lobby is being loaded in
                // its place.
                parent_screen.parent.showLoading(new SLobby(null), list_handler);
                return;
            } catch (StringCodeException e) {
                Log.log(e);
                error = e.getMessage();
            }
        }

        TextureAtlas atlas = Connection.getManager().get("atlas/Login.pack", TextureAtlas.class);
        addActor(DrawableActor.newInstance(atlas.findRegion("background")));
        // peek returns the last child added, so this sizes the background just added to the full
        // 1024x576 layout.
        getRoot().getChildren().peek().setBounds(0, 0, 1024, 576);

        for (int i = 0; i < TYPES.length; i++) {
            final SlotsApi.LoginType type = TYPES[i];
            SoundButton button = new SoundButton(new Button.ButtonStyle(new TextureRegionDrawable(atlas.findRegion("button")),
                    new TextureRegionDrawable(atlas.findRegion("button_pressed")), null));
            // Buttons step down by 90 with a height of 70, leaving 20 between them: i = 0 sits at
            // y 400 and i = 3 at y 130.
            button.setBounds(362, 400 - i * 90, 300, 70);
            // The key comes from the enum name in lower case, so FACEBOOK reads "login_facebook".
            labels[i] = PixelLabel.newInstance(Connection.getString("login_" + type.name().toLowerCase()), "Junegull.ttf", 30, Color.WHITE, Align.center);
            labels[i].setFillParent(true);
            button.addActor(labels[i]);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    login(type);
                }
            });
            addActor(button);
        }

        // Added after the buttons so it is drawn above them.
        message_window = MessageWindow.newInstance();
        addActor(message_window);
        if (error != null) {
            message_window.show(Connection.getString("title_error"), Connection.getString(error));
        }
    }

    private void login(SlotsApi.LoginType type) {
        AppWrapper wrapper = Connection.getWrapper();
        if (type == SlotsApi.LoginType.DEVICE) {
            String id = wrapper.readDeviceId();
            // If no stored id can be read, the Android id is used instead.
            Connection.getInstance().setDeviceId(id != null ? id : wrapper.getAndroidId());
            parent_screen.parent.showLoginScreenAuth();
        } else {
            wrapper.authorize(type);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        for (PixelLabel label : labels) {
            label.resize(width, height);
        }
        // Relies on load having built the labels and the message window.
        message_window.resize(width, height);
    }
}
