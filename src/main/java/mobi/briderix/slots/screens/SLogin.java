package mobi.briderix.slots.screens;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.stages.Login;

public class SLogin extends SBasic {

    private final boolean auth;

    /**
     * With auth set, the stage reads the server's answer to a login first.
     */
    public SLogin(Game parent, boolean auth) {
        super(parent);
        this.auth = auth;
        stage = new Login(this, auth);
    }

    @Override
    public void show() {
        if (stage == null) {
            stage = new Login(this, auth);
        }
        super.show();
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        return super.getAtlasList(new AtlasInfo("atlas/Login.pack", false));
    }
}
