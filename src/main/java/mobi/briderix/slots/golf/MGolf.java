/*
 * Runs the golf slot machine on top of Machine.DefaultMachine and adds two things: a board of
 * timed banners and a count of free spins. The constructor builds the symbol animation table and
 * fills the board from the Golf atlas, and newInstance then places the board. start and
 * machineStopped drive the looping spin sound and the win sound, and they decide whether the board
 * returns to its normal cycle. linesShowed reads the free-spin count from Connection, shows the
 * free-spins banner and may schedule an automatic spin. act and draw pass each frame to the board
 * after the base machine.
 */
package mobi.briderix.slots.golf;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;

public class MGolf extends Machine.DefaultMachine {
    /**
     * Looping sound for the spinning reels. It is loaded in initialize, so it is null before that,
     * and every use checks it for null first.
     */
    private Sound spin_time_sound;
    /**
     * Played when a stop shows winning lines. It is loaded together with spin_time_sound, so the
     * null check on spin_time_sound also guards this field.
     */
    private Sound win_sound;
    /**
     * Free spins left, as this machine last saw them. start counts it down, linesShowed resets it
     * from Connection, and while it is above zero the board is not reset.
     */
    private int free_spins;
    private final Golf parent;
    /**
     * Banner board drawn over the machine. It is built with null here, and only newInstance gives
     * it bounds.
     */
    private MessageBoard board;
    /**
     * Banner for the free-spins state. It stays hidden until linesShowed finds free spins.
     */
    private Message free_spins_message;

    protected MGolf(Golf parent) {
        super(parent, SlotsType.GOLF);

        // One entry per symbol: the nine numbered symbols, then scatter and wild. Each entry maps
        // a symbol type to its region name and uses the same 1 and .2f arguments.
        animation = new AnimationInfo[]{
                new AnimationInfo(SymbolType.N01, "n01", 1, .2f),
                new AnimationInfo(SymbolType.N02, "n02", 1, .2f),
                new AnimationInfo(SymbolType.N03, "n03", 1, .2f),
                new AnimationInfo(SymbolType.N04, "n04", 1, .2f),
                new AnimationInfo(SymbolType.N05, "n05", 1, .2f),
                new AnimationInfo(SymbolType.N06, "n06", 1, .2f),
                new AnimationInfo(SymbolType.N07, "n07", 1, .2f),
                new AnimationInfo(SymbolType.N08, "n08", 1, .2f),
                new AnimationInfo(SymbolType.N09, "n09", 1, .2f),
                new AnimationInfo(SymbolType.SCATTER, "scatter", 1, .2f),
                new AnimationInfo(SymbolType.WILD, "wild", 1, .2f),
        };

        // AssetManager.get throws if Golf/Golf.pack is not loaded yet, so the atlas must be loaded
        // before this machine is built.
        final TextureAtlas atlas = Connection.getManager().get("Golf/Golf.pack", TextureAtlas.class);

        free_spins = 0;
        this.parent = parent;

        board = new MessageBoard(null);

        // The free-spins banner is added first and keeps the default message time. It starts
        // hidden.
        free_spins_message = new Message(1, 1);
        free_spins_message.addActor(DrawableActor.newInstance(
                atlas.findRegion(Connection.getTextureLanguage("free_spins"))));
        free_spins_message.setVisible(false);
        board.add(free_spins_message);

        {
            // This block and the seven after it alternate the w and y play_to_credits regions,
            // each with a message time of 0.25.
            final Message e = new Message(1, 1);
            e.addActor(DrawableActor.newInstance(
                    atlas.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
            e.setMessageTime(0.25f);
            board.add(e);
        }
        {
            final Message e = new Message(1, 1);
            e.addActor(DrawableActor.newInstance(
                    atlas.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
            e.setMessageTime(0.25f);
            board.add(e);
        }
        {
            final Message e = new Message(1, 1);
            e.addActor(DrawableActor.newInstance(
                    atlas.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
            e.setMessageTime(0.25f);
            board.add(e);
        }
        {
            final Message e = new Message(1, 1);
            e.addActor(DrawableActor.newInstance(
                    atlas.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
            e.setMessageTime(0.25f);
            board.add(e);
        }
        {
            final Message e = new Message(1, 1);
            e.addActor(DrawableActor.newInstance(
                    atlas.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
            e.setMessageTime(0.25f);
            board.add(e);
        }
        {
            final Message e = new Message(1, 1);
            e.addActor(DrawableActor.newInstance(
                    atlas.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
            e.setMessageTime(0.25f);
            board.add(e);
        }
        {
            final Message e = new Message(1, 1);
            e.addActor(DrawableActor.newInstance(
                    atlas.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
            e.setMessageTime(0.25f);
            board.add(e);
        }
        {
            final Message e = new Message(1, 1);
            e.addActor(DrawableActor.newInstance(
                    atlas.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
            e.setMessageTime(0.25f);
            board.add(e);
        }
        {
            // The last banner, win_up_to, has a message time of 1f, four times that of each
            // play_to_credits banner.
            final Message e = new Message(1, 1);
            e.addActor(DrawableActor.newInstance(
                    atlas.findRegion(Connection.getTextureLanguage("win_up_to"))));
            e.setMessageTime(1f);
            board.add(e);
        }
    }

    /**
     * Object creation goes through here because the constructor leaves the board without bounds.
     */
    public static MGolf newInstance(Golf parent) {
        MGolf instance = new MGolf(parent);
        instance.board.setBounds(275, 115, 450, 32);
        return instance;
    }

    /**
     * The two sounds are fetched here, not in the constructor. Until this runs, both fields are
     * null and the sound code is skipped.
     */
    @Override
    public void initialize(SlotsType type) {
        super.initialize(type);
        spin_time_sound = Connection.getManager().get("sound/ra_spin_time.ogg", Sound.class);
        win_sound = Connection.getManager().get("sound/ra_win.ogg", Sound.class);
    }

    @Override
    protected SymbolType[] getHighlightedSymbols() {
        return super.getHighlightedSymbols();
    }

    @Override
    protected void machineStopped() {
        // If the spin sound was loaded, stop the loop. Play the win sound only when sound is on
        // and lines or img_lines holds at least one entry.
        if (spin_time_sound != null) {
            spin_time_sound.stop();
            if (Connection.getInstance().isSoundOn() && (lines != null && lines.getCount() > 0
                    || img_lines != null && img_lines.getCount() > 0))
                win_sound.play();
        }
        // After the last free spin (counter at zero or below), the board goes back to its cycle
        // and the free-spins banner is hidden. While spins remain, the banner stays up.
        if (free_spins <= 0) {
            board.resetBoard();
            free_spins_message.setVisible(false);
        }

        super.machineStopped();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The board is advanced and drawn here, after the base machine, so it is painted over the
        // reels.
        board.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        board.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void start() {
        // A start while already started does nothing, so free_spins cannot be counted down twice
        // for one spin.
        if (!started) {
            super.start();

            // Example: linesShowed set the counter to 3, and the next start drops it to 2 and
            // keeps the banner. Once the counter is 0, the next start resets the board.
            if (free_spins > 0) {
                free_spins--;
            } else {
                board.resetBoard();
                free_spins_message.setVisible(false);
            }

            // Start the spin loop and cut off any win sound still playing from the last stop.
            if (Connection.getInstance().isSoundOn() && spin_time_sound != null) {
                spin_time_sound.loop();
                win_sound.stop();
            }
        }
    }

    @Override
    protected void lineShowed(int line, int award) {
        super.lineShowed(line, award);
    }

    @Override
    protected void linesShowed() {
        super.linesShowed();
        // Example: the local counter is 0 and Connection reports 10. That is more than the
        // counter, so in auto mode an automatic spin is scheduled with 2.6f, and the counter
        // becomes 10.
        if (Connection.getInstance().getFreeSpins() > 0) {
            if (Connection.getInstance().getFreeSpins() > free_spins
                    && parent.getFooter().isAutoMode())
                parent.makeAutoSpin(2.6f);
            free_spins_message.setVisible(true);
            board.setCurrentMessage(free_spins_message);
            // The counter is updated only after the comparison, so the comparison sees the old
            // count and a new award triggers it just once.
            free_spins = Connection.getInstance().getFreeSpins();

        }
    }

    @Override
    public void awardTaken() {
        super.awardTaken();
        if (Connection.getInstance().getFreeSpins() == 0)
            ;
    }

    @Override
    protected Sound getReelStopSound() {
        // Fetched from the manager on each call, so sound/ra_reel_stop.ogg must stay loaded. SGolf
        // lists it.
        return Connection.getManager().get("sound/ra_reel_stop.ogg", Sound.class);
    }

    @Override
    protected Sound getMachineStartSound() {
        return null;
    }

    @Override
    protected Sound getStartSpinSound() {
        return null;
    }

    @Override
    public void stopSound() {
        super.stopSound();
        // Also stops the loop that start began.
        if (spin_time_sound != null)
            spin_time_sound.stop();
    }

    /**
     * Sets the counter from outside. A value above zero makes the next start count down instead of
     * resetting the board.
     */
    public void setFreeSpins(int free_spins) {
        this.free_spins = free_spins;
    }
}
