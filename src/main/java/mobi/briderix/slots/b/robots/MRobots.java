/*
 * Configures the robot-themed slot machine: its symbol animations, a message board drawn over the
 * reels, a sound that loops while the reels spin, and a free-spin counter. The constructor builds
 * the board from atlas regions, and act and draw pass each frame to the board after the base
 * machine. start uses up one stored free spin, or otherwise resets the board. linesShowed reads
 * the server's free-spin count after each spin, shows the free-spins message and, when the count
 * rose while the footer is in auto mode, schedules another spin. spin_time_sound is loaded only in
 * initialize; until then it is null and the play and stop calls skip it.
 */
package mobi.briderix.slots.b.robots;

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

public class MRobots extends Machine.DefaultMachine {

    private final Robots parent;
    private MessageBoard board;
    /**
     * Last free-spin count taken from the connection. start decrements it instead of resetting the
     * board, and linesShowed compares the server's count against it to detect newly won spins.
     */
    private int free_spins;
    /**
     * The constructor replaces this initial message with the one it adds to the board; the field
     * keeps that reference so start and linesShowed can hide, show and select it.
     */
    private Message free_spins_message = new Message(1, 1);

    private Sound spin_time_sound;

    protected MRobots(Robots parent)
    {
        super(parent, SlotsType.ROBOTS);

        this.parent = parent;

        // Each entry ties a symbol type to an atlas region name, a frame count and a float of 0.1.
        // Frame counts differ per symbol, from 6 for N01 to N05 up to 43 for N10.
        this.animation =  new AnimationInfo[]
        {
            new AnimationInfo(SymbolType.N01, "n01", 6, .1f),
            new AnimationInfo(SymbolType.N02, "n02", 6, .1f),
            new AnimationInfo(SymbolType.N03, "n03", 6, .1f),
            new AnimationInfo(SymbolType.N04, "n04", 6, .1f),
            new AnimationInfo(SymbolType.N05, "n05", 6, .1f),
            new AnimationInfo(SymbolType.N06, "n06", 39, .1f),
            new AnimationInfo(SymbolType.N07, "n07", 30, .1f),
            new AnimationInfo(SymbolType.N08, "n08", 37, .1f),
            new AnimationInfo(SymbolType.N09, "n09", 40, .1f),
            new AnimationInfo(SymbolType.N10, "n10", 43, .1f),
            new AnimationInfo(SymbolType.SCATTER, "scatter", 14, .1f),
            new AnimationInfo(SymbolType.WILD, "wild", 33, .1f),
        };

        // The atlas must already be loaded in the asset manager, since get does not load it on
        // demand.
        final TextureAtlas atlas = Connection.getManager().get("Robots/Robots.pack", TextureAtlas.class);

        free_spins = 0;

        board = new MessageBoard(null);

            // Three pairs of messages are added, alternating the white and yellow "play credits"
            // images, each set to 0.25 seconds, ahead of the one-second "win up to" message.
            Message credits_w_1 = new Message(1, 1);
            credits_w_1.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_credits_w"))));
            credits_w_1.setMessageTime(0.25f);
            board.add(credits_w_1);

            Message credits_y_1 = new Message(1, 1);
            credits_y_1.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_credits_y"))));
            credits_y_1.setMessageTime(0.25f);
            board.add(credits_y_1);

            Message credits_w_2 = new Message(1, 1);
            credits_w_2.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_credits_w"))));
            credits_w_2.setMessageTime(0.25f);
            board.add(credits_w_2);

            Message credits_y_2 = new Message(1, 1);
            credits_y_2.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_credits_y"))));
            credits_y_2.setMessageTime(0.25f);
            board.add(credits_y_2);

            Message credits_w_3 = new Message(1, 1);
            credits_w_3.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_credits_w"))));
            credits_w_3.setMessageTime(0.25f);
            board.add(credits_w_3);

            Message credits_y_3 = new Message(1, 1);
            credits_y_3.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_credits_y"))));
            credits_y_3.setMessageTime(0.25f);
            board.add(credits_y_3);

            Message win_up_to = new Message(1, 1);
            win_up_to.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("win_up_to"))));
            win_up_to.setMessageTime(1f);
            board.add(win_up_to);

            // This message starts hidden. linesShowed makes it visible only when the server
            // reports free spins, and start hides it again once the stored count reaches zero.
            free_spins_message = new Message(1, 1);
            free_spins_message.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_spins"))));
            free_spins_message.setMessageTime(1f);
            free_spins_message.setVisible(false);
        board.add(free_spins_message);

        // The board's position and size are fixed here; resize does not change them.
        board.setBounds(120f, 98f, 782f, 50f);
    }

    public static MRobots newInstance(Robots parent)
    {
        MRobots instance = new MRobots(parent);

        return instance;
    }

    @Override
    public void initialize(SlotsType type)
    {
        super.initialize(type);

        spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    @Override
    protected SymbolType[] getHighlightedSymbols()
    {
        return super.getHighlightedSymbols();
    }

    @Override
    protected void machineStopped()
    {
        // Here the spin sound is stopped only when sound is on, whereas stopSound stops it
        // regardless.
        if (Connection.getInstance().isSoundOn())
        {
            if (spin_time_sound != null)
                spin_time_sound.stop();
        }

        super.machineStopped();
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        board.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        board.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height)
    {
        super.resize(width, height);
    }

    @Override
    public void start()
    {
        if (!started)
        {
            super.start();

            // The whole body is guarded by started, so repeated calls during a spin do nothing.
            // Example: with free_spins at 3, three starts bring it to 0 without touching the
            // board; the fourth start resets the board and hides the free-spins message.
            if (free_spins > 0)
            {
                free_spins--;
            } else
            {
                board.resetBoard();
                free_spins_message.setVisible(false);
            }

            if (Connection.getInstance().isSoundOn())
            {
                // The loop keeps playing until machineStopped or stopSound stops it.
                if (spin_time_sound != null)
                    spin_time_sound.loop();
            }
        }
    }

    @Override
    protected void lineShowed(int line, int award)
    {
        super.lineShowed(line, award);
    }

    @Override
    protected void linesShowed()
    {
        super.linesShowed();

        // Example: the stored count is 0 and the server reports 10, so in auto mode a spin is
        // scheduled after 2.6 and the stored count becomes 10. The next start lowers it to 9; if
        // the server then reports 9, no extra auto spin is scheduled here.
        if (Connection.getInstance().getFreeSpins() > 0)
        {
            // new free spins were won: keep auto mode spinning
            if (Connection.getInstance().getFreeSpins() > free_spins)
            {
                if (parent.getFooter().isAutoMode()) {
                    parent.makeAutoSpin(2.6f);
                }
            }

            // Copying the server value after the comparison brings the local counter back in line,
            // so the next start decrements from the server's figure.
            free_spins = Connection.getInstance().getFreeSpins();

            free_spins_message.setVisible(true);
            board.setCurrentMessage(free_spins_message);
        }
        else if (Connection.getInstance().getAward() > 0)
        {
        }
    }

    @Override
    public void awardTaken()
    {
        super.awardTaken();
        if (Connection.getInstance().getFreeSpins() == 0)
        {
        }
    }

    @Override
    protected Sound getReelStopSound()
    {
        // The reel-stop sound is looked up in the asset manager on every call rather than cached.
        return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
    }

    @Override
    protected Sound getMachineStartSound()
    {
        // This machine supplies no sound for machine start or spin start.
        return null;
    }

    @Override
    protected Sound getStartSpinSound()
    {
        return null;
    }

    @Override
    public void stopSound()
    {
        super.stopSound();
        if (spin_time_sound != null)
            spin_time_sound.stop();
    }

    /**
     * Robots.load calls this to restore a pending free-spin count, so the first start uses up a
     * spin instead of resetting the board.
     */
    public void setFreeSpins(int free_spins) {
        this.free_spins = free_spins;
    }
}
