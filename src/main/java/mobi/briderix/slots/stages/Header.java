package mobi.briderix.slots.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.ui.HeaderBar;
import mobi.briderix.slots.ui.MessageWindow;

/**
 * A stage with the bar on top (money, bet, lines, award and the way back to the lobby) and the
 * shared windows above everything else.
 */
public abstract class Header extends Basic {

    protected HeaderBar header;
    private MessageWindow message_window;

    public Header(SBasic parent) {
        super(parent);
    }

    /**
     * Builds the header part; the subclass adds its own actors, then the header's.
     */
    protected void load(boolean add) {
        TextureAtlas atlas = Connection.getManager().get("atlas/Header.pack", TextureAtlas.class);
        header = HeaderBar.newInstance(atlas, new Runnable() {
            @Override
            public void run() {
                goToLobby();
            }
        });
        message_window = MessageWindow.newInstance();
        if (add) {
            addActors();
        }
    }

    protected void addActors() {
        addLowActors();
        addHighActors();
    }

    protected void addLowActors() {
        super.addActor(header);
    }

    protected void addHighActors() {
        super.addActor(message_window);
    }

    protected void updateInfo() {
        header.getMoneyLabel().setMoney(Connection.getInstance().getMoney());
    }

    public void changeUserMoney(int money, int x, float time) {
        header.getMoneyLabel().changeMoney(money, x, time);
    }

    /**
     * May be called off the render thread.
     */
    public void showMessage(final String titleKey, final String messageKey) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                message_window.show(Connection.getString(titleKey), Connection.getString(messageKey));
            }
        });
    }

    /**
     * May be called off the render thread.
     */
    public void updateUserMoney() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                header.getMoneyLabel().setMoney(Connection.getInstance().getMoney());
            }
        });
    }

    /**
     * Returns true when a back press is used up by closing an open window.
     */
    protected boolean isLobbyButtonMakeAction() {
        if (message_window.isVisible()) {
            message_window.hide();
            return true;
        }
        return false;
    }

    public void goToLobby() {
        if (!header.getBackButton().isDisabled() && !isLobbyButtonMakeAction()) {
            LoadingHandler handler = new LoadingHandler();
            try {
                Connection.getInstance().requestSlotsList(handler);
                parent_screen.parent.showLoading(new SLobby(null), handler);
            } catch (StringCodeException e) {
                Log.log(e);
                parent_screen.parent.showLoginScreen();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        header.resize(width, height);
        message_window.resize(width, height);
    }
}
