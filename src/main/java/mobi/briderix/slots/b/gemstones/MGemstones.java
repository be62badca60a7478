/*
 * Implements the Gemstones slot machine on top of the default machine. It defines the symbol
 * animations and builds two overlays from the Gemstones atlas: a message board and a free-spins
 * panel. Neither overlay is added with addActor here, so act and draw tick and paint them after
 * the base machine. A local free-spin counter is reduced in start and compared in linesShowed with
 * the count reported by Connection, so a rise in free spins can trigger an automatic spin in auto
 * mode. machineStopped shows either the panel or the board, based on that reported count.
 */
package mobi.briderix.slots.b.gemstones;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.ui.tools.messageboard.Message;
import mobi.briderix.slots.ui.tools.messageboard.MessageBoard;

public class MGemstones extends Machine.DefaultMachine {

    private Sound spin_time_sound;
    private int free_spins;

    private final Gemstones parent;
    private MessageBoard info_board;
    private FreeSpinsInfo free_spins_info;

    protected MGemstones(Gemstones parent) {
        super(parent, SlotsType.GEMSTONES);

        // The entries share one pattern and differ in the count (5 for N01 to N05, 8 for N06 and
        // N07, 6 for WILD) and the float (0.15f, or 0.2f for WILD).
        animation = new AnimationInfo[]{
                new AnimationInfo(SymbolType.N01, "n01", 5, 0.15f),
                new AnimationInfo(SymbolType.N02, "n02", 5, 0.15f),
                new AnimationInfo(SymbolType.N03, "n03", 5, 0.15f),
                new AnimationInfo(SymbolType.N04, "n04", 5, 0.15f),
                new AnimationInfo(SymbolType.N05, "n05", 5, 0.15f),
                new AnimationInfo(SymbolType.N06, "n06", 8, 0.15f),
                new AnimationInfo(SymbolType.N07, "n07", 8, 0.15f),
                new AnimationInfo(SymbolType.WILD, "wild", 6, 0.2f),
        };

        // AssetManager.get throws if this atlas has not finished loading, so the machine must be
        // built after the screen's assets are loaded.
        TextureAtlas atlas = Connection.getManager().get("Gemstones/Gemstones.pack", TextureAtlas.class);
        free_spins=0;
        this.parent = parent;
        info_board = new MessageBoard(atlas.findRegion("info_bg"));
        // The two messages get the same time and padding, so they differ only in their
        // language-specific texture region.
        Message message = new Message(2, 1);
        message.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_credits_w"))));
        message.setMessageTime(0.15f);
        message.setVerticalPadding(45);
        info_board.add(message);

        message = new Message(2, 1);
        message.add(DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("play_to_credits_y"))));
        message.setMessageTime(0.15f);
        message.setVerticalPadding(45);
        info_board.add(message);

        // Kept hidden until machineStopped sees a positive free-spin count.
        free_spins_info = new FreeSpinsInfo(atlas);
        free_spins_info.setVisible(false);
    }

    /**
     * Bounds are set here, not in the constructor, so FreeSpinsInfo.setBounds can lay out its
     * children: 340x55 gives a digit area 61.2 wide and a caption from x=68 that is 272 wide.
     */
    public static MGemstones newInstance(Gemstones parent){
        MGemstones instance = new MGemstones(parent);
        instance.free_spins_info.setBounds(340,83,340,55);
        instance.info_board.setBounds(300,38,450,99);
        return instance;
    }

    @Override
    public void initialize(SlotsType type){
        super.initialize(type);
        // Loaded after base initialization, so the sound is null until then, which the null checks
        // in start, stop and machineStopped allow for.
        spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    @Override
    protected SymbolType[] getHighlightedSymbols() {
        return super.getHighlightedSymbols();
    }

    @Override
    protected void machineStopped() {
        // Ends the loop started in start before the base machine handles the stop.
        if(spin_time_sound!=null) spin_time_sound.stop();
        super.machineStopped();
        // The count from Connection decides the overlay: with 3 remaining, the board's message is
        // cleared and the panel shows 3; at zero or below, the board is reset and the panel is
        // hidden.
        int spins = Connection.getInstance().getFreeSpins();
        if(spins>0){
            info_board.setCurrentMessage(null);
            free_spins_info.setValue(spins);
            free_spins_info.setVisible(true);
        } else {
            info_board.resetBoard();
            free_spins_info.setVisible(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Ticked and drawn after super so the overlays animate and render on top of the base
        // machine.
        info_board.act(delta);
        free_spins_info.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        info_board.draw(batch, parentAlpha);
        free_spins_info.draw(batch, parentAlpha);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void start() {
        // The guard stops a repeated call during a spin from taking a second free spin or
        // restarting the sound loop.
        if(!started) {
            super.start();
            free_spins_info.setVisible(false);
            // Takes one spin per start and never goes below zero, for example 3 becomes 2.
            if(free_spins>0) free_spins--;
            if (Connection.getInstance().isSoundOn() && spin_time_sound!=null) spin_time_sound.loop();
        }
    }

    @Override
    protected void lineShowed(final int line, final int award) {
        super.lineShowed(line, award);
    }

    @Override
    protected void linesShowed() {
        super.linesShowed();
        // When the count from Connection is above the reduced local count, spins were added during
        // this spin. For example, local 2 against reported 5 schedules an auto spin after 2.6 s
        // when auto mode is on, while reported 2 schedules none.
        if(Connection.getInstance().getFreeSpins()>0) {
            if(Connection.getInstance().getFreeSpins()>free_spins && parent.getFooter().isAutoMode()) parent.makeAutoSpin(2.6f);
            // Syncing here means the next comparison sees only spins added after this point.
            free_spins = Connection.getInstance().getFreeSpins();
        } else if(Connection.getInstance().getAward()>0){
            SequenceAction sequence = Actions.sequence();
            sequence.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {

                @Override
                public void run() {
                }
            })));
            if(Connection.getInstance().isCanRisk()) sequence.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {

                @Override
                public void run() {
                }
            })));
        }
    }

    @Override
    public void awardTaken() {
        super.awardTaken();
        if(Connection.getInstance().getFreeSpins()==0){
        }
    }

    @Override
    protected Sound getReelStopSound() {
        // This sound is fetched from the manager on each call and is listed in
        // SGemstones.getSoundList.
        return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
    }

    @Override
    protected Sound getMachineStartSound() {
        // Returns null; this machine's spin audio is the spin-time loop started in start.
        return null;
    }

    @Override
    protected Sound getStartSpinSound() {
        return null;
    }

    @Override
    public void stopSound() {
        super.stopSound();
        // The base class does not know about the spin-time loop, so it is stopped here as well.
        if(spin_time_sound!=null) spin_time_sound.stop();
    }

    /**
     * Seeds the local counter that linesShowed compares with the reported free-spin count.
     */
    public void setFreeSpins(int free_spins) {
        this.free_spins = free_spins;
    }

    /**
     * Panel that shows a free-spins caption, with a digit label on its left holding the remaining
     * count.
     */
    public static class FreeSpinsInfo extends Group{

        private DrawableActor you_win;
        private TextureLabel free_spins_number;

        public FreeSpinsInfo(TextureAtlas atlas) {
            you_win = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_spins")));
            free_spins_number = TextureLabel.newInstance(atlas, "digit_yellow");
            // Only a starting size; setBounds resizes the digits from the panel height.
            free_spins_number.setDigitSize(20,30,0);
            free_spins_number.setDebugMode(false);
            super.addActor(you_win);
            super.addActor(free_spins_number);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The panel is drawn directly from MGemstones.draw, not by a parent group, which is
            // where scene2d would skip hidden actors, so visibility is checked here.
            if(super.isVisible()) super.draw(batch, parentAlpha);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // The caption takes the right 80% and the digits the left 18%, leaving a 2% gap; digit
            // width is height/1.5, so a height of 55 gives 36.67x55 digits.
            you_win.setBounds(0.2f*width, 0, 0.8f*width, height);
            free_spins_number.setBounds(0, 0, 0.18f * width, height);
            free_spins_number.setDigitSize(height/1.5f, height, 0);
        }

        public void setValue(int spins) {
            free_spins_number.setValue(spins);
        }
    }
}
