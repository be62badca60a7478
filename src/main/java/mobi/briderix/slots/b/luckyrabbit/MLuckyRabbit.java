/*
 * Builds the Lucky Rabbit reel machine on top of the default machine, and registers one animation
 * entry for each symbol. It also adds a message board that cycles through red and black gamble
 * prompts, a win prompt and a hidden free-spins prompt. The board is advanced and drawn after the
 * machine on every frame. Remaining free spins are counted locally: start() uses one when any are
 * left and otherwise resets the board, while linesShowed() copies the count from Connection and
 * can schedule an auto spin. A looping spin sound starts with each spin and is stopped in
 * machineStopped() and stopSound().
 */
package mobi.briderix.slots.b.luckyrabbit;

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

public class MLuckyRabbit extends Machine.DefaultMachine {
    /**
     * Used in linesShowed() to read the footer's auto-mode flag and to schedule the next auto
     * spin.
     */
    private final LuckyRabbit parent;

    /**
     * Assigned only in initialize(), so it is null until then; every use checks for null first.
     */
    private Sound      spin_time_sound;

    private Message    free_spins_message = new Message(1, 1);

    /**
     * Local count of free spins left; linesShowed() compares it with the count in Connection to
     * detect newly won spins.
     */
    private int        free_spins;

    private MessageBoard board;

    protected MLuckyRabbit(LuckyRabbit parent) {
        super(parent, SlotsType.LUCKY_RABBIT);
        // Each entry pairs a symbol type with a name and two numbers; N01 to N06 share 28 while
        // N07 to N10, SCATTER and WILD each have their own.
        animation = new AnimationInfo[] {
                new AnimationInfo(SymbolType.N01, "n01", 28, 0.1f),
                new AnimationInfo(SymbolType.N02, "n02", 28, 0.1f),
                new AnimationInfo(SymbolType.N03, "n03", 28, 0.1f),
                new AnimationInfo(SymbolType.N04, "n04", 28, 0.1f),
                new AnimationInfo(SymbolType.N05, "n05", 28, 0.1f),
                new AnimationInfo(SymbolType.N06, "n06", 28, 0.1f),
                new AnimationInfo(SymbolType.N07, "n07", 18, 0.1f),
                new AnimationInfo(SymbolType.N08, "n08", 26, 0.1f),
                new AnimationInfo(SymbolType.N09, "n09", 20, 0.1f),
                new AnimationInfo(SymbolType.N10, "n10", 37, 0.1f),
                new AnimationInfo(SymbolType.SCATTER, "scatter", 16, 0.1f),
                new AnimationInfo(SymbolType.WILD, "wild", 18, 0.1f) };
        // The atlas is only looked up here, not loaded, so it must already be in the manager
        // before this machine is built.
        TextureAtlas atlas = Connection.getManager().get("LuckyRabbit/LuckyRabbit.pack", TextureAtlas.class);
        free_spins = 0;
        this.parent = parent;
        board = new MessageBoard(null);
        // Three red/black pairs are added in turn, each with message time 0.25, so together they
        // take 1.5 against the win prompt's 1.
        Message red_message = new Message(1, 1);
        // The region name goes through getTextureLanguage, so the prompt image follows the current
        // language.
        red_message.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_red"))));
        red_message.setMessageTime(0.25f);
        board.add(red_message);
        Message black_message = new Message(1, 1);
        black_message.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_black"))));
        black_message.setMessageTime(0.25f);
        board.add(black_message);
        Message red_message1 = new Message(1, 1);
        red_message1.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_red"))));
        red_message1.setMessageTime(0.25f);
        board.add(red_message1);
        Message black_message1 = new Message(1, 1);
        black_message1.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_black"))));
        black_message1.setMessageTime(0.25f);
        board.add(black_message1);
        Message red_message2 = new Message(1, 1);
        red_message2.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_red"))));
        red_message2.setMessageTime(0.25f);
        board.add(red_message2);
        Message black_message2 = new Message(1, 1);
        black_message2.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_black"))));
        black_message2.setMessageTime(0.25f);
        board.add(black_message2);
        Message win_message = new Message(1, 1);
        win_message.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("win_up_to"))));
        win_message.setMessageTime(1f);
        board.add(win_message);
        // Added last and hidden; it is shown only when linesShowed() makes it the current message.
        free_spins_message = new Message(1, 1);
        free_spins_message.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_spins"))));
        free_spins_message.setMessageTime(1f);
        free_spins_message.setVisible(false);
        board.add(free_spins_message);
        // Places the board at x 350, y 107, 330 wide and 35 high.
        board.setBounds(350, 107, 330, 35);
    }

    public static MLuckyRabbit newInstance(LuckyRabbit parent) {
        MLuckyRabbit instance = new MLuckyRabbit(parent);
        return instance;
    }

    /**
     * The spin sound is fetched here and not in the constructor, so sound calls made before
     * initialize() do nothing.
     */
    public void initialize(SlotsType type) {
        super.initialize(type);
        spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    protected SymbolType[] getHighlightedSymbols() {
        return super.getHighlightedSymbols();
    }

    /**
     * Ends the looping spin sound before the parent handles the stop.
     */
    protected void machineStopped() {
        if (spin_time_sound != null) spin_time_sound.stop();
        super.machineStopped();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The board is advanced after the machine with the same delta, so its message timing
        // follows the frame.
        board.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn after the machine, so the board appears on top of the reels.
        board.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    public void start() {
        // Calls made while a spin is already running do nothing.
        if (!started) {
            super.start();
            // During free spins the board keeps its current message, for example a count of 3
            // drops to 2. At 0 the spin is paid, so the board is reset and the free-spins prompt
            // hidden.
            if (free_spins > 0) {
                free_spins--;
            } else {
                board.resetBoard();
                free_spins_message.setVisible(false);
            }
            // Plays only when sound is on; the loop runs until machineStopped() or stopSound().
            if (Connection.getInstance().isSoundOn() && spin_time_sound != null) spin_time_sound.loop();
        }
    }

    protected void lineShowed(int line, int award) {
        super.lineShowed(line, award);
    }

    @Override
    protected void linesShowed() {
        super.linesShowed();
        if (Connection.getInstance().getFreeSpins() > 0) {
            // New free spins were won: keep auto mode spinning
            if (Connection.getInstance().getFreeSpins() > free_spins && parent.getFooter().isAutoMode()) {
                // If the local count is 2 and Connection reports 12, then 12 > 2, so a spin is
                // scheduled with 2.6 passed. If the counts are equal, no spin is scheduled here.
                parent.makeAutoSpin(2.6f);
            }
            // Syncing here means the next start() counts down from Connection's value.
            free_spins = Connection.getInstance().getFreeSpins();
            free_spins_message.setVisible(true);
            board.setCurrentMessage(free_spins_message);
        } else if (Connection.getInstance().getAward() > 0) {
        }
    }

    public void awardTaken() {
        super.awardTaken();
        if (Connection.getInstance().getFreeSpins() == 0) {
        }
    }

    protected Sound getReelStopSound() {
        // The reel stop sound is fetched from the manager on every call, not cached.
        return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
    }

    protected Sound getMachineStartSound() {
        return null;
    }

    protected Sound getStartSpinSound() {
        return null;
    }

    public void stopSound() {
        // Also stops the spin loop, which the parent call leaves to this class.
        super.stopSound();
        if (spin_time_sound != null)
            spin_time_sound.stop();
    }

    public void setFreeSpins(int free_spins) {
        // Overwrites the local count that start() decrements and linesShowed() compares against.
        this.free_spins = free_spins;
    }
}
