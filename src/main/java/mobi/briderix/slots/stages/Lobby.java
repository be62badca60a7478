/*
 * The lobby stage. It reads the slots list from the loading handler's answer and lays out one icon
 * button per slot. A click either opens the slot or queues its package install. Each button
 * carries a hidden label that a Progress listener fills with the install percentage. Slots already
 * being installed get a new listener when the lobby loads, so their progress shows again after the
 * lobby is rebuilt. A failed list answer is logged and leaves the lobby with no buttons.
 */
package mobi.briderix.slots.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.config.SlotsConfig;
import mobi.briderix.slots.dl.InstallManager;
import mobi.briderix.slots.dl.QueueManager;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.SoundButton;

/**
 * The slots the server offers, six in a row, under the header.
 */
public class Lobby extends Header {

    private final Array<PixelLabel> labels = new Array<PixelLabel>();

    public Lobby(SBasic parent) {
        super(parent);
    }

    @Override
    public void load(LoadingHandler handler) {
        // false, so the background and buttons go in first and addActors puts the header and
        // windows above them.
        super.load(false);
        // Stays empty if the answer holds an error code, so the loop below builds no buttons.
        SlotsType[] types = new SlotsType[0];
        try {
            types = Connection.getInstance().responseSlotsList(handler.getJson());
        } catch (StringCodeException e) {
            Log.log(e);
        }

        TextureAtlas atlas = Connection.getManager().get("atlas/Lobby.pack", TextureAtlas.class);
        addActor(DrawableActor.newInstance(atlas.findRegion("background")));
        // peek is the background just added. It ends at 516, leaving the top 60 units of the
        // 576-unit height uncovered.
        getRoot().getChildren().peek().setBounds(0, 0, 1024, 516);

        for (int i = 0; i < types.length; i++) {
            TextureRegionDrawable icon = new TextureRegionDrawable(atlas.findRegion(types[i].toLowerString()));
            // The pressed state shows the same icon tinted gray.
            SoundButton button = new SoundButton(new Button.ButtonStyle(icon, icon.tint(Color.GRAY), null));
            button.setName(types[i].toLowerString());
            // The install progress of the slot's package, at the foot of its icon.
            final PixelLabel label = PixelLabel.newInstance("", "Junegull.ttf", 30, Color.YELLOW, Align.bottom);
            label.setFillParent(true);
            label.setVisible(false);
            button.addActor(label);
            labels.add(label);
            final SlotsType type = types[i];
            // An install still in progress is handed this new label's listener.
            if (QueueManager.isInProgress(type)) {
                QueueManager.install(type, new Progress(label));
            }
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    open(type, label);
                }
            });
            // Six buttons per row, 167 apart, with rows 124 down from y 396. For example, i = 7
            // gives x 17 + 167 = 184 and y 396 - 124 = 272.
            button.setBounds(17 + (i % 6) * 167, 396 - (i / 6) * 124, 155, 112);
            addActor(button);
        }

        addActors();
        // Shows the current balance as soon as the lobby is built.
        updateInfo();
    }

    /**
     * Opens the slot once the server's init answer and the slot's assets are there.
     */
    public void openSlot(SlotsType type) {
        LoadingHandler handler = new LoadingHandler();
        try {
            Connection.getInstance().requestInitSlots(type, handler);
            // Game.getSlotsScreen picks the slot's screen, and the loading screen waits for the
            // init answer in the handler.
            parent_screen.parent.showLoading(Game.getSlotsScreen(type), handler);
        } catch (StringCodeException e) {
            Log.log(e);
        }
    }

    /**
     * A slot whose art is not yet unpacked under SuperSlots/ is installed first; the notice opens
     * it then.
     */
    private void open(SlotsType type, PixelLabel label) {
        // The slot's art folder is the first part of its machine atlas's path.
        String folder = SlotsConfig.get(type).filename.split("/")[0];
        // A slot whose install is in progress goes back to the queue, even if its folder already
        // exists.
        if (QueueManager.isInProgress(type) || !Gdx.files.external("SuperSlots/" + folder).exists()) {
            QueueManager.install(type, new Progress(label));
        } else {
            openSlot(type);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        for (PixelLabel label : labels) {
            label.resize(width, height);
        }
    }

    /**
     * Shows the download as the first half of the percentage and the unpacking as the second.
     * Calls come from the install thread.
     */
    private static class Progress implements InstallManager.InstallListener {
        private final PixelLabel label;
        /**
         * Set when extraction starts, so that progress calls know which half of the percentage
         * they fill.
         */
        private boolean extract = false;

        Progress(PixelLabel label) {
            this.label = label;
        }

        private void show(final String text) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    label.setText(text);
                    // A null text hides the label.
                    label.setVisible(text != null);
                }
            });
        }

        @Override
        public void waiting() {
            show("0 %");
        }

        @Override
        public void progress(float percent) {
            // For example, 40 during the download shows "20 %", and 40 during extraction shows "70
            // %". The cast drops the fraction.
            show((int) (extract ? 50 + percent / 2 : percent / 2) + " %");
        }

        @Override
        public void download_started() {
            // Reset so that a restarted install counts from the download half again.
            extract = false;
            show("0 %");
        }

        @Override
        public void download_completed() {
        }

        @Override
        public void download_cancelled() {
            show(null);
        }

        @Override
        public void extract_started() {
            extract = true;
        }

        @Override
        public void extract_completed() {
            // The label is hidden once unpacking ends.
            show(null);
        }

        @Override
        public void extract_cancelled() {
            show(null);
        }
    }
}
