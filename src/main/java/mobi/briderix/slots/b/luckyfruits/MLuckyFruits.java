/*
 * Sets up the Lucky Fruits reel machine with symbol animations, a looping spin sound and a banner
 * showing remaining free spins. start() hides the banner, lowers the local free_spins counter and
 * loops the spin sound when sound is on. machineStopped() stops that sound and shows the banner
 * with the count reported by Connection when it is positive. linesShowed() compares the reported
 * count with free_spins to request an auto spin when free spins grow in auto mode, then stores the
 * reported count. setFreeSpins also writes that counter.
 */
package mobi.briderix.slots.b.luckyfruits;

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

public class MLuckyFruits extends Machine.DefaultMachine {

    /**
     * Kept to reach the footer's auto mode and to request auto spins from linesShowed.
     */
    private final LuckyFruits parent;

    private FreeSpinsInfo free_spins_info;

    /**
     * Local copy of the free-spin count; compared against the count from Connection to detect
     * newly awarded spins.
     */
    private int free_spins;

    /**
     * Fetched in initialize, not the constructor, so it stays null until then; every use is
     * null-checked for that reason.
     */
    private Sound spin_time_sound;

    protected MLuckyFruits(LuckyFruits parent) {
        super(parent, SlotsType.LUCKY_FRUITS);

        animation = new AnimationInfo[]{
                new AnimationInfo(SymbolType.N01, "n01", 16, 0.15f),
                new AnimationInfo(SymbolType.N02, "n02", 26, 0.15f),
                new AnimationInfo(SymbolType.N03, "n03", 20, 0.15f),
                new AnimationInfo(SymbolType.N04, "n04", 19, 0.15f),
                new AnimationInfo(SymbolType.N05, "n05", 20, 0.15f),
                new AnimationInfo(SymbolType.N06, "n06", 20, 0.15f),
                new AnimationInfo(SymbolType.N07, "n07", 20, 0.15f),

                new AnimationInfo(SymbolType.WILD, "wild", 1, 0.2f),
        };

        // AssetManager.get only returns assets that are already loaded, so this atlas must be
        // loaded before the machine is built.
        TextureAtlas atlas = Connection.getManager().get("LuckyFruits/LuckyFruits.pack", TextureAtlas.class);

        free_spins = 0;
        this.parent = parent;

        // Created hidden; only machineStopped shows it, and start hides it again.
        free_spins_info = new FreeSpinsInfo(atlas);
        free_spins_info.setVisible(false);
        super.addActor(free_spins_info);
    }

    /**
     * Bounds are set after construction so FreeSpinsInfo.setBounds can lay out its children: at
     * 240x21 the number takes x 0 to 43.2, the image x 48 to 240, and each digit is 14 by 21.
     */
    public static MLuckyFruits newInstance(LuckyFruits parent) {
        MLuckyFruits instance = new MLuckyFruits(parent);
        instance.free_spins_info.setBounds(390, 22, 240, 21);
        return instance;
    }

    @Override
    public void initialize(SlotsType type) {
        super.initialize(type);

        // load sounds
        spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    @Override
    protected SymbolType[] getHighlightedSymbols() {
        return super.getHighlightedSymbols();
    }

    @Override
    protected void machineStopped() {
        // stop sound
        if(spin_time_sound != null)  spin_time_sound.stop();

        super.machineStopped();
        // Read after the base stop handling; when it is 0 the banner stays hidden, as start left
        // it.
        int spins = Connection.getInstance().getFreeSpins();
        if (spins > 0) {
            free_spins_info.setVisible(true);
            free_spins_info.setValue(spins);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void start() {
        // The started guard keeps a repeated call during a spin from decrementing free_spins again
        // or starting a second loop of the sound.
        if(!started) {
            super.start();
            free_spins_info.setVisible(false);
            // Only decremented while positive, so the counter never drops below zero.
            if (free_spins > 0) free_spins--;

            // start sound
            if(Connection.getInstance().isSoundOn()) if(spin_time_sound != null)  spin_time_sound.loop();
        }
    }

    @Override
    protected void lineShowed(int line, int award) {
        super.lineShowed(line, award);
    }

    @Override
    protected void linesShowed() {
        super.linesShowed();

        // Example: free_spins is 4 before a spin and start lowers it to 3; if Connection then
        // reports 13, 13 > 3 and, in auto mode, an auto spin is requested, and free_spins becomes
        // 13. If it reports 3, nothing is requested.
        if (Connection.getInstance().getFreeSpins() > 0) {
            if (Connection.getInstance().getFreeSpins() > free_spins && parent.getFooter().isAutoMode())
                parent.makeAutoSpin(2.6f);
            free_spins = Connection.getInstance().getFreeSpins();
        } else
        if (Connection.getInstance().getAward() > 0) {
            SequenceAction sequence = Actions.sequence();
            sequence.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
                @Override
                public void run() {
                }
            })));
            if (Connection.getInstance().isCanRisk())
                sequence.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                    }
                })));
        }
    }

    @Override
    public void awardTaken() {
        super.awardTaken();
        if (Connection.getInstance().getFreeSpins() == 0) {
        }
    }

    @Override
    protected Sound getReelStopSound() {
        // Looked up on each call; this sound is among those SLuckyFruits asks to load.
        return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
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
        // The spin loop belongs to this class, so it is stopped here as well as the sounds the
        // base class stops.
        if (spin_time_sound != null) spin_time_sound.stop();
    }

    /**
     * Resets the counter that linesShowed compares against, so a caller can make the next
     * comparison start from a known value.
     */
    public void setFreeSpins(int free_spins) {
        this.free_spins = free_spins;
    }

    /**
     * Banner with a number label on the left and a language-specific image on the right.
     */
    public static class FreeSpinsInfo extends Group {

        private DrawableActor you_win;
        private TextureLabel   free_spins_number;

        public FreeSpinsInfo(TextureAtlas atlas) {

            // Region name comes from Connection.getTextureLanguage, so each language picks its own
            // image in the atlas.
            you_win = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("free_spins")));
            free_spins_number = TextureLabel.newInstance(atlas, "digit_yellow");
            // Placeholder size; setBounds replaces it with one scaled to the banner height.
            free_spins_number.setDigitSize(20, 30, 0);
            free_spins_number.setDebugMode(false);

            super.addActor(you_win);
            super.addActor(free_spins_number);

        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Children are drawn only while the banner is visible.
            if(super.isVisible()) super.draw(batch, parentAlpha);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            you_win.setBounds(0.20f * width, 0, 0.80f * width, height);
            free_spins_number.setBounds(0, 0, 0.18f * width, height);
            free_spins_number.setDigitSize(height / 1.5f, height, 0);
        }

        public void setValue(int spins) {
            free_spins_number.setValue(spins);
        }

    }
}
