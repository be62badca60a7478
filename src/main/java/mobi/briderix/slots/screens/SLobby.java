/*
 * The lobby screen. It builds a Lobby stage in the constructor and again in show() after hide()
 * has dropped it. It adds Lobby.pack to the shared atlas list.
 */
package mobi.briderix.slots.screens;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.stages.Lobby;

public class SLobby extends SBasic {

    public SLobby(Game parent) {
        super(parent);
        stage = new Lobby(this);
    }

    @Override
    public void show() {
        if (stage == null) {
            stage = new Lobby(this);
        }
        super.show();
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        return super.getAtlasList(new AtlasInfo("atlas/Lobby.pack", false));
    }
}
