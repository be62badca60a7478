package mobi.briderix.slots.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.SoundButton;

/**
 * The slots the server offers, six in a row, under the header.
 */
public class Lobby extends Header {

    public Lobby(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        super.load(false);
        SlotsType[] types = new SlotsType[0];
        try {
            types = Connection.getInstance().responseSlotsList(handler.getJson());
        } catch (StringCodeException e) {
            Log.log(e);
        }

        TextureAtlas atlas = Connection.getManager().get("atlas/Lobby.pack", TextureAtlas.class);
        addActor(DrawableActor.newInstance(atlas.findRegion("background")));
        getRoot().getChildren().peek().setBounds(0, 0, 1024, 516);

        for (int i = 0; i < types.length; i++) {
            TextureRegionDrawable icon = new TextureRegionDrawable(atlas.findRegion(types[i].toLowerString()));
            SoundButton button = new SoundButton(new Button.ButtonStyle(icon, icon.tint(Color.GRAY), null));
            button.setName(types[i].toLowerString());
            button.setBounds(17 + (i % 6) * 167, 396 - (i / 6) * 124, 155, 112);
            addActor(button);
        }

        addActors();
        updateInfo();
    }
}
