/*
 * Island slot machine built on the shared default machine, adding island artwork, a looping wave
 * animation, a message board and three decorative actors (bird, man, lifebuoy). The board and
 * decorations are not scene children: act advances them and draw paints them in a fixed order
 * after the reels' layers. Spin events from the base class drive them: start loops the spin sound
 * and shows a symbol hint, each shown line puts its number and award on the board, and the end of
 * the line display picks a smile or fury animation and a risk or bet prompt. The atlas and sounds
 * are looked up by path in the shared asset manager.
 */
package mobi.briderix.slots.b.island;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.stages.Basic;
import mobi.briderix.slots.ui.tools.AnimationActor;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.TextureLabel;

public class MIsland extends Machine.DefaultMachine{

    /**
     * Symbols highlighted in place of the parent's list while the island travel bonus game is
     * active.
     */
    private static SymbolType HIGHLIGHTS[] = {SymbolType.BONUS};

    /**
     * Looped from start until the machine stops or stopSound is called.
     */
    private Sound spin_time_sound;
    private Animation<TextureRegion> waves;
    private TextureRegion foreground2;

    private MessageBoard board;
    private BirdAnimation bird;
    private ManAnimation man;
    private AnimationActor lifebuoy;

    /**
     * Seconds since construction, used only to pick the wave key frame.
     */
    private float time;


    protected MIsland(Basic parent) {
        super(parent, SlotsType.ISLAND);

        animation = new AnimationInfo[]{
                new AnimationInfo(SymbolType.WILD,  "wild",   2, 0.2f),
                new AnimationInfo(SymbolType.BONUS, "bonus_a",5, 0.2f)
        };

        // The same atlas path is declared in SIsland's atlas list and feeds the waves, the bird,
        // the man and the lifebuoy.
        TextureAtlas animation_atlas = Connection.getManager().get("Island/IslandAni.pack", TextureAtlas.class);
        // Each wave frame lasts 0.2 seconds and the loop play mode wraps the running time, so the
        // clock never needs resetting.
        waves = new Animation(0.2f, animation_atlas.findRegions("waves"));
        waves.setPlayMode(Animation.PlayMode.LOOP);

        foreground2 = atlas.findRegion("foreground2");

        // The board reads its artwork from the machine's own atlas, not the animation atlas.
        board = MessageBoard.newInstance(atlas, false);
        bird = BirdAnimation.newInstance(animation_atlas);
        man = ManAnimation.newInstance(animation_atlas);
        lifebuoy = AnimationActor.newInstance(0.2f, animation_atlas.findRegions("lifebuoy"));

        time = 0;
    }

    /**
     * Bounds are set here rather than in the constructor, so positions are fixed values in the
     * machine's drawing space; the board starts on the bet prompt.
     */
    public static MIsland newInstance(Basic parent){
        MIsland instance = new MIsland(parent);

        instance.board.setBounds(825, 358, 171, 55);
        instance.board.showBetInfo();

        instance.bird.setBounds(935, 195, 80, 80);
        instance.man.setBounds(805, 140, 200, 100);
        instance.lifebuoy.setBounds(900, 90, 110, 55);

        return instance;
    }

    @Override
    public void initialize(SlotsType type) {
        super.initialize(type);
        // Fetched after super.initialize, so the sound is in place before any start call loops it.
        spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    @Override
    protected SymbolType[] getHighlightedSymbols() {
        // Outside the travel bonus game the parent decides what to highlight; inside it only BONUS
        // is.
        return Connection.getInstance().getBonusGame()!= BonusGame.ISLAND_TRAVEL ? super.getHighlightedSymbols() : HIGHLIGHTS;
    }

    @Override
    protected void machineStopped() {
        if((lines != null && lines.getCount() > 0) || img_lines != null && img_lines.getCount() > 0){
        }

        // Stops the looping spin sound before the parent finishes its stop handling.
        if(spin_time_sound != null)
            spin_time_sound.stop();
        super.machineStopped();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The board and decorations are outside the child list, so Group.act would not reach them;
        // they are advanced by hand here.
        time += delta;
        board.act(delta);
        bird.act(delta);
        man.act(delta);
        lifebuoy.act(delta);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = super.getX(),
              y = super.getY(),
              width = super.getWidth(),
              height = super.getHeight();

        // Background is drawn untransformed at the machine's own position and size, beneath the
        // children.
        batch.draw(background, x, y, width, height);

        // Children are drawn with the group transform when transform is on, and the batch is
        // restored afterwards so the overlays below use plain coordinates.
        if(isTransform()){
            applyTransform(batch, computeTransform());
        }
        drawChildren(batch, parentAlpha);
        if(isTransform()){
            resetTransform(batch);
        }

        effects.draw(batch, parentAlpha);

        batch.draw(foreground, x, y, width, height);
        // Waves cover only the bottom 47% of the height, between the two foreground layers, so
        // foreground2 is drawn over them.
        batch.draw(waves.getKeyFrame(time), x, y, width, height * 0.47f);
        batch.draw(foreground2, x, y, width, height);


        // Flushing sends all queued sprites before the line images are drawn.
        batch.flush();
        if(img_lines != null)     img_lines.draw(batch);

        drawShapes(batch, parentAlpha);

        // Board and decorations come last, so they sit above the lines and shapes.
        board.draw(batch, parentAlpha);
        bird.draw(batch, parentAlpha);
        man.draw(batch, parentAlpha);

        lifebuoy.draw(batch, parentAlpha);
    }
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }


    @Override
    public void start() {
        // A second call while already spinning changes nothing, so the hint does not advance and
        // the sound is not looped twice.
        if(started)
            return;

        // Each new spin flips the board between the bonus and wild hints.
        board.showSymbolInfo();

        super.start();

        if (Connection.getInstance().isSoundOn())
            if(spin_time_sound != null) spin_time_sound.loop();
    }

     @Override
    protected void lineShowed(int line, int award) {
        // The board shows each line award only while the parent reports the award lines have not
        // all been shown yet.
        if(!super.isAwardLinesShowed())
            board.showLineAward(line, award);
        super.lineShowed(line, award);
    }
    @Override
    protected void linesShowed() {
        // Award above zero shows take-or-risk and queues the smile; zero shows play-to-credits and
        // queues the fury; the man switches when his current animation ends.
        if(Connection.getInstance().getAward() > 0){
            board.showRiskInfo();
            man.showSmile();
        }else{
            board.showBetInfo();
            man.showFury();
        }

        super.linesShowed();
    }

    /**
     * Looked up on every call instead of being cached in a field.
     */
    @Override
    protected Sound getReelStopSound() {
        return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
    }

    /**
     * Null start sounds leave these cues to the parent's null handling.
     */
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
        if(spin_time_sound != null)
            spin_time_sound.stop();
    }

    /**
     * Once the award is taken the board returns to the bet prompt.
     */
    @Override
    public void awardTaken() {
        board.showBetInfo();
    }

    /**
     * Board built from stacked full-size layers over a background; each show method hides every
     * layer but the background and then reveals only the one it needs.
     */
    public static class MessageBoard extends Group{

        private static final float BLINK_TIME = 0.5f;

        private DrawableActor
                background,
                bonus_info,
                wild_info;
        /**
         * True means the next showSymbolInfo shows the bonus hint, false means the wild hint.
         */
        private boolean info;

        private AnimationActor
                play_to_credits,
                take_or_risk;

        private DrawableActor prize_line;
        private TextureLabel
                line,
                award;

        private
        MessageBoard(TextureAtlas atlas, boolean big){
            // Background is added first so it draws under every other layer, and hideAll never
            // hides it.
            background = DrawableActor.newInstance(atlas.findRegion("board_bg"));
            addActor(background);

            bonus_info = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_bonus_info")));
            addActor(bonus_info);

            wild_info = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_wild_info")));
            addActor(wild_info);

            info = true;

            play_to_credits = AnimationActor.newInstance(BLINK_TIME, atlas.findRegions(Connection.getTextureLanguage("board_play_to_credits")));
            addActor(play_to_credits);

            take_or_risk = AnimationActor.newInstance(BLINK_TIME, atlas.findRegions(Connection.getTextureLanguage("board_take_or_risk")));
            addActor(take_or_risk);

            prize_line = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("board_prize_line")));
            line = TextureLabel.newInstance(atlas, "board_digit_yellow");
            award = TextureLabel.newInstance(atlas, "board_digit_green");

            line.setAlignment(Align.center);
            award.setAlignment(Align.center);

            addActor(prize_line);
            addActor(line);
            addActor(award);
        }

        /**
         * All layers start hidden, leaving only the background until a show method runs.
         */
        public static MessageBoard newInstance(TextureAtlas atlas, boolean big){
            MessageBoard instance = new MessageBoard(atlas, big);

            instance.hideAll();

            return instance;
        }

        /**
         * Every layer fills the board except the two digit labels, which are placed by fractions
         * of the size.
         */
        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);

            background.setBounds(0, 0, width, height);
            bonus_info.setBounds(0, 0, width, height);
            wild_info.setBounds(0, 0, width, height);
            play_to_credits.setBounds(0, 0, width, height);
            take_or_risk.setBounds(0, 0, width, height);
            prize_line.setBounds(0, 0, width, height);
            // With the 171 by 55 bounds used by MIsland, the line label starts at x ≈ 127.2 and is
            // ≈ 31.5 wide, exactly two digits of ≈ 15.7 each.
            line.setBounds(width * 0.744f, height * 0.541f, width * 0.184f, height * 0.282f);
            line.setDigitSize(width * 0.092f, height * 0.282f, 0f);
            // Award label spans the full width with centred digits ≈ 15.0 wide and ≈ 23.3 high,
            // placed ≈ 3.9 above the bottom.
            award.setBounds(0, height * 0.071f, width, height * 0.424f);
            award.setDigitSize(width * 0.088f, height * 0.424f, 0f);
        }

        private void hideAll(){
            bonus_info.setVisible(false);
            wild_info.setVisible(false);
            play_to_credits.setVisible(false);
            take_or_risk.setVisible(false);
            prize_line.setVisible(false);
            line.setVisible(false);
            award.setVisible(false);
        }

        public void showSymbolInfo(){
            hideAll();

            // info starts true, so the first call shows the bonus hint, the second the wild hint,
            // and so on.
            if(info){
                info = false;
                bonus_info.setVisible(true);
            }else{
                info = true;
                wild_info.setVisible(true);
            }
        }
        public void showBetInfo(){
            hideAll();
            play_to_credits.setVisible(true);
        }
        public void showRiskInfo(){
            hideAll();
            take_or_risk.setVisible(true);
        }
        /**
         * Prize line background, line number and award are shown together; the parameters shadow
         * the label fields, hence the this prefix.
         */
        public void showLineAward(int line, int award){
            hideAll();

            this.line.setValue(line);
            this.award.setValue(award);

            prize_line.setVisible(true);
            this.line.setVisible(true);
            this.award.setVisible(true);
        }

    }
    /**
     * Bird that plays one of four frame sequences on top of a fixed shadow, picking a new sequence
     * each time the current one ends.
     */
    private static class BirdAnimation extends Actor{
        public static final int ANIMS_COUNT = 4;
        public static final float ANIM_DURATION = 0.2f;
        /**
         * MathUtils.random(5) returns 0 to 5 inclusive, so sequence 0 is picked half the time and
         * 1, 2 and 3 one sixth each.
         */
        public static final int[] USUAL_EVENTS = new int[]{0, 0, 0, 1, 2, 3};

        private int event;
        private int index;
        private float time;

        private TextureRegion frames[][] = new TextureRegion[ANIMS_COUNT][];
        private TextureRegion shadow;

        public BirdAnimation(TextureAtlas atlas){
            shadow = atlas.findRegion("bird_shadow");

            for(int i=0;i<ANIMS_COUNT;i++){
                Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("bird_0"+String.valueOf(i));

                frames[i] = new TextureRegion[regions.size];

                for(int j=0;j<regions.size;j++){
                    frames[i][j] = regions.get(j);
                }
            }
        }

        public static BirdAnimation newInstance(TextureAtlas atlas){
            return new BirdAnimation(atlas);
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            time += delta;
            if(time >= ANIM_DURATION) {
                // Whole frame steps are removed from the clock, but index moves by only one per
                // act; for example time 0.45 gives c = 2, leaves 0.05 and advances one frame.
                float c = MathUtils.floor(time / ANIM_DURATION);

                time -= ANIM_DURATION * c;

                index++;
                // Past the last frame of the current sequence a new sequence is chosen starting at
                // frame 0, so index stays within frames[event].
                if(index >= frames[event].length){
                    generateEvent();
                }
            }
        }

        public void generateEvent(){
            index = 0;
            // Frame counts come from the atlas region lists, so each sequence needs at least one
            // region or draw would index an empty array.
            event = USUAL_EVENTS[MathUtils.random(USUAL_EVENTS.length-1)];
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);

            float x = getX(), y = getY(), w = getWidth(), h = getHeight();
            batch.draw(shadow, x, y, w, h);
            // Shadow first, then the current frame, both stretched over the same bounds.
            batch.draw(frames[event][index], x, y, w, h);
        }
    }
    /**
     * Man with eight frame sequences that works like the bird but can be told to play a set
     * reaction next.
     */
    private static class ManAnimation extends Actor{
        public static final int ANIMS_COUNT = 8;
        public static final float ANIM_DURATION = 0.2f;
        /**
         * Sequences 5 and 6 are absent here, so they play only when queued by showFury or
         * showSmile.
         */
        public static final int[] USUAL_EVENTS = new int[]{0,1,2,3,4,7};

        private int event;
        private int index;
        private float time;
        /**
         * Sequence queued for the next change, or -1 for a random pick.
         */
        private int next_event;

        private TextureRegion shadow;
        private TextureRegion frames[][];

        public ManAnimation(TextureAtlas atlas){
            shadow = atlas.findRegion("man_shadow");

            frames = new TextureRegion[ANIMS_COUNT][];

            for(int i=0;i<ANIMS_COUNT;i++){
                Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("man_0"+String.valueOf(i));

                frames[i] = new TextureRegion[regions.size];

                for(int j=0;j<regions.size;j++){
                    frames[i][j] = regions.get(j);
                }
            }
        }

        public static ManAnimation newInstance(TextureAtlas atlas){
            return new ManAnimation(atlas);
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            time += delta;
            if(time >= ANIM_DURATION) {
                float c = MathUtils.floor(time / ANIM_DURATION);

                time -= ANIM_DURATION * c;

                index++;
                if(index >= frames[event].length){
                    generateEvent();
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);

            float x = getX(), y = getY(), w = getWidth(), h = getHeight();
            batch.draw(shadow, x, y, w, h);
            batch.draw(frames[event][index], x, y, w, h);
        }

        public void generateEvent(){
            index = 0;

            // A queued reaction is used once and cleared, so the following change returns to the
            // random list.
            if(next_event != -1){
                event = next_event;
                next_event = -1;
            }else{
                event = USUAL_EVENTS[MathUtils.random(USUAL_EVENTS.length-1)];
            }
        }

        /**
         * The smile does not cut in; it starts when the current sequence runs out of frames.
         */
        public void showSmile(){
            next_event = 6;
        }
        public void showFury(){
            next_event = 5;
        }
    }

}
