/*
 * A slot machine variant that adds an animated character, a message board and a fire sprite on top
 * of the default machine, advancing the first two in act and drawing all three after the base
 * reels. Events raised by the base machine (start, a line shown, all lines shown, stop, award
 * taken) switch the board to a matching message and, on a win, trigger the character's yes
 * animation. A looping spin-time sound runs from start until machineStopped or stopSound. The
 * nested MessageBoard keeps one display mode at a time: each show method hides every child, then
 * reveals one set, and act makes some modes blink.
 */
package mobi.briderix.slots.b.resident;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.AnimationInfo;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.stages.Basic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.utils.utils;

public class MResident extends Machine.DefaultMachine
{
    /**
     * Symbols highlighted in place of the base set, but only while the pending bonus game is
     * RESIDENT_SAFES.
     */
    private static SymbolType[] HIGHLIGHTS = { SymbolType.BONUS };

    private ResidentMan resident;
    private MessageBoard board;

    private TextureAtlas animation_atlas;
    private DrawableActor fire;

    private Sound spin_time_sound;

    /**
     * Registers the BONUS symbol animation and builds the character and board from the separate
     * animation atlas. The fire region comes from the inherited atlas, not from animation_atlas.
     * Both atlases must already be loaded in the manager, because get only fetches them here.
     */
    protected MResident(Basic parent)
    {
        super(parent, SlotsType.RESIDENT);
        animation = new AnimationInfo[] {
                new AnimationInfo(SymbolType.BONUS, "bonus_a", 10, 0.12f),
        };
        animation_atlas = Connection.getManager().get("Resident/ResidentAni.pack", TextureAtlas.class);
        resident = ResidentMan.newInstance(animation_atlas);
        board = MessageBoard.newInstance(animation_atlas, true);
        TextureAtlas.AtlasRegion fire_region = atlas.findRegion("fire");
        fire = DrawableActor.newInstance(fire_region);
    }

    /**
     * Places the three extras at fixed coordinates in the machine's space. The board's setBounds
     * also lays out its children. The board then starts in bet-info mode, so it has content before
     * the first spin.
     */
    public static MResident newInstance(Basic parent)
    {
        MResident instance = new MResident(parent);
        instance.resident.setBounds(755, 135, 260, 150);
        instance.fire.setBounds(920, 110, 90, 118);
        instance.board.setBounds(800, 307, 210, 111);
        instance.board.showBetInfo();
        return instance;
    }

    /**
     * The spin-time sound is fetched here, not in the constructor, so it stays null until
     * initialize runs; start, stopSound and machineStopped all check for null because of this.
     */
    @Override public void initialize(SlotsType type)
    {
        super.initialize(type);
        this.spin_time_sound = Connection.getManager().get("sound/is_spin_time.ogg", Sound.class);
    }

    @Override protected SymbolType[] getHighlightedSymbols()
    {
        // Any other bonus game, or none, falls back to the base machine's highlight set.
        return (Connection.getInstance().getBonusGame() != BonusGame.RESIDENT_SAFES) ? super.getHighlightedSymbols() : HIGHLIGHTS;
    }

    /**
     * The character nods when either line collection holds at least one line. The else-if keeps
     * playYesAction from being called twice, which would restart it anyway. The spin loop stops
     * before the base stop handling runs.
     */
    @Override protected void machineStopped()
    {
        if (this.lines != null && this.lines.getCount() > 0) {
            this.resident.playYesAction();
        } else if (this.img_lines != null && this.img_lines.getCount() > 0) {
            this.resident.playYesAction();
        }
        if (this.spin_time_sound != null) {
            this.spin_time_sound.stop();
        }
        super.machineStopped();
    }

    @Override public void act(float delta)
    {
        super.act(delta);
        this.resident.act(delta);
        this.board.act(delta);
    }

    /**
     * Draw order sets stacking: reels first, then the character, the board, and the fire on top of
     * everything.
     */
    @Override public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        this.resident.draw(batch, parentAlpha);
        this.board.draw(batch, parentAlpha);
        this.fire.draw(batch, parentAlpha);
    }

    /**
     * Only the board is forwarded, because its labels implement Resizable. The character and fire
     * keep their bounds.
     */
    @Override public void resize(int width, int height)
    {
        super.resize(width, height);
        this.board.resize(width, height);
    }

    @Override public void start()
    {
        // Guards against a repeated start, which would pick a new hint and start a second
        // overlapping loop of the spin sound.
        if (this.started) {
            return;
        }

        // The hint is shown before super.start, so the board changes as the spin begins.
        this.board.showRandomHint();

        super.start();

        if (Connection.getInstance().isSoundOn() && this.spin_time_sound != null) {
            this.spin_time_sound.loop();
        }
    }

    /**
     * Puts the line number and its award on the board unless the base class reports that award
     * lines have already been shown. The base handling still runs in both cases.
     */
    @Override protected void lineShowed(int line, int award)
    {
        if (!super.isAwardLinesShowed()) {
            this.board.showLineAward(line, award);
        }
        super.lineShowed(line, award);
    }

    @Override protected void linesShowed()
    {
        // After the win lines finish, a positive award switches to the blinking risk prompt.
        // Otherwise the board goes back to blinking bet info.
        if (Connection.getInstance().getAward() > 0) {
            this.board.showRiskInfo();
        } else {
            this.board.showBetInfo();
        }
        super.linesShowed();
    }

    @Override protected Sound getReelStopSound()
    {
        return Connection.getManager().get("sound/is_reel_stop.ogg", Sound.class);
    }

    @Override protected Sound getMachineStartSound()
    {
        // Returns null, so this machine has no machine-start sound of its own.
        return null;
    }

    @Override protected Sound getStartSpinSound()
    {
        return null;
    }

    /**
     * Also stops the spin loop, since the base class does not know about this machine-specific
     * sound.
     */
    @Override public void stopSound()
    {
        super.stopSound();
        if (this.spin_time_sound != null) {
            this.spin_time_sound.stop();
        }
    }

    /**
     * Does not call the base method; it only returns the board to bet info.
     */
    @Override public void awardTaken()
    {
        this.board.showBetInfo();
    }

    /**
     * Driven from the game's betChanged with the max-bet flag, so the fire shows only at maximum
     * bet.
     */
    public void setFireVisible(boolean visible)
    {
        this.fire.setVisible(visible);
    }



    /**
     * Character actor with three animations selected by cur_anim: 0 is the idle loop, 1 plays
     * after idle has looped spec_total times, and 2 is the yes action. Animation 1 and animation 2
     * both return to idle when they end.
     */
    public static class ResidentMan extends Actor
    {
        /**
         * Seconds per frame for each animation index. The array length must match the three rows
         * of animation_tex, since cur_anim indexes both.
         */
        private static final float[] FRAMES_TIME = new float[] {0.2f, 0.2f, 0.2f};

        private TextureRegion[][] animation_tex;

        private float time;
        private int frame;
        private int cur_anim;

        /**
         * Number of full idle cycles before animation 1 plays. It starts at 4, and after each
         * non-idle animation it is re-drawn from utils.getRandom(3, 6).
         */
        private int spec_total;
        private int spec_current;

        private ResidentMan(TextureAtlas atlas)
        {
            this.animation_tex = new TextureRegion[][] {
                    Machine.loadTextures(atlas, "a001", 8, 0),
                    Machine.loadTextures(atlas, "a002", 8, 0),
                    Machine.loadTextures(atlas, "a000", 10, 0),
            };
            this.time = 0;
            this.frame = 0;
            this.cur_anim = 0;
            this.spec_total = 4;
            this.spec_current = 0;
        }

        public static ResidentMan newInstance(TextureAtlas atlas)
        {
            final ResidentMan instance = new ResidentMan(atlas);

            return instance;
        }

        /**
         * Advances at most one frame per call, because this is an if and not a loop; after a long
         * delta the leftover time stays above the threshold and is used up on later calls. For
         * example, delta 0.25 makes time 0.25, so the frame advances and time becomes 0.05. When a
         * row runs out of frames, idle increments spec_current and switches to animation 1 once
         * spec_current reaches spec_total (4 idle loops at first). Any other animation resets to
         * idle and re-draws the loop count.
         */
        @Override public void act(float delta)
        {
            this.time += delta;

            if (this.time >= FRAMES_TIME[this.cur_anim]) {

                this.time -= FRAMES_TIME[this.cur_anim];

                this.frame++;

                if (this.frame >= this.animation_tex[this.cur_anim].length) {

                    this.frame = 0;

                    if (cur_anim != 0) {
                        this.cur_anim = 0;
                        this.spec_current = 0;
                        this.spec_total = utils.getRandom(3, 6);
                    } else {
                        this.spec_current++;
                        if (this.spec_current >= this.spec_total) {
                            this.cur_anim = 1;
                        }
                    }
                }
            }
        }

        /**
         * Stretches the current frame to the actor's bounds. Batch color and parentAlpha are not
         * applied.
         */
        @Override public void draw(Batch batch, float parentAlpha)
        {
            float x = super.getX();
            float y = super.getY();
            float w = super.getWidth();
            float h = super.getHeight();
            batch.draw(this.animation_tex[this.cur_anim][this.frame], x, y, w, h);
        }

        /**
         * Restarts from the first frame of the yes animation, even if one is already playing. When
         * it ends, act returns to idle with a fresh random loop count.
         */
        public void playYesAction()
        {
            this.time = 0;
            this.frame = 0;
            this.cur_anim = 2;
        }

    }



    /**
     * Message panel whose mode selects what is shown. Mode 0 shows nothing, 1 is blinking bet
     * info, 2 is the wild hint, 3 is the bonus hint, 4 is the blinking risk prompt, 5 is a line
     * award, 6 is a blinking doubled amount and 7 is the result text. Only modes 1, 4 and 6
     * animate, and state is their blink phase (0 or 1).
     */
    public static class MessageBoard extends Group implements Resizable
    {
        private static final float BLINK_TIME = 0.5f;

        private int mode;
        private int state;
        private float time;

        private final DrawableActor bonus;
        private final DrawableActor wild;

        private final PixelLabel[] bet_text;
        private final PixelLabel[] risk_text;
        private final PixelLabel[] award_text;
        private final PixelLabel[] double_text;
        private final PixelLabel result_text;

        /**
         * The big flag picks the larger font sizes. The two images use regions suffixed with the
         * texture language. In bet_text, indices 0, 2 and 4 are captions, 1 and 3 are yellow
         * values, and 5 and 6 are white copies of 1 and 3. The bet values are never changed by
         * code in this class.
         */
        private MessageBoard(TextureAtlas atlas, boolean big)
        {
            this.mode = 0;
            this.state = 0;
            this.time = 0;

            final TextureAtlas.AtlasRegion b_region = atlas.findRegion("safe_bonus_game_".concat(Connection.getTextureLanguage()));
            this.bonus = DrawableActor.newInstance(b_region);
            super.addActor(this.bonus);

            final TextureAtlas.AtlasRegion w_region = atlas.findRegion("wild_message_".concat(Connection.getTextureLanguage()));
            this.wild = DrawableActor.newInstance(w_region);
            super.addActor(this.wild);

            this.bet_text = new PixelLabel[] {
                    PixelLabel.newInstance(Connection.getString("rock_climber_bet_1"), "courbd.ttf", (big) ? 16 : 12, new Color(1, 1, 0.6f, 1), 16),
                    PixelLabel.newInstance("1", "arialbd.ttf", (big) ? 20 : 16, new Color(1, 1, 0, 1), 1),
                    PixelLabel.newInstance(Connection.getString("rock_climber_bet_2"), "courbd.ttf", (big) ? 16 : 12, new Color(1, 1, 0.6f, 1), 8),
                    PixelLabel.newInstance("900", "arialbd.ttf", (big) ? 20 : 16, new Color(1, 1, 0, 1), 1),
                    PixelLabel.newInstance(Connection.getString("rock_climber_bet_3"), "courbd.ttf", (big) ? 16 : 12, new Color(1, 1, 0.6f, 1), 8),
                    PixelLabel.newInstance("1", "arialbd.ttf", (big) ? 20 : 16, new Color(1, 1, 1, 1), 1),
                    PixelLabel.newInstance("900", "arialbd.ttf", (big) ? 20 : 16, new Color(1, 1, 1, 1), 1),
            };
            for (int i = 0; i < this.bet_text.length; i++) {
                super.addActor(this.bet_text[i]);
            }

            // The two risk labels hold the same string in different colours and share bounds, so
            // swapping them makes the text blink in colour.
            this.risk_text = new PixelLabel[] {
                    PixelLabel.newInstance(Connection.getString("rock_climber_risk"), "courbd.ttf", (big) ? 16 : 12, new Color(1, 1, 0.6f, 1), 1),
                    PixelLabel.newInstance(Connection.getString("rock_climber_risk"), "courbd.ttf", (big) ? 16 : 12, new Color(1, 1, 1, 1), 1),
            };
            for (int i = 0; i < this.risk_text.length; i++) {
                super.addActor(this.risk_text[i]);
            }

            this.award_text = new PixelLabel[] {
                    PixelLabel.newInstance(Connection.getString("rock_climber_line"), "courbd.ttf", (big) ? 16 : 12, new Color(1, 1, 0.6f, 1), 16),
                    PixelLabel.newInstance("0", "arialbd.ttf", (big) ? 20 : 16, new Color(1, 1, 0, 1), 1),
                    PixelLabel.newInstance("0", "arialbd.ttf", (big) ? 20 : 16, new Color(1, 1, 0, 1), 1),
            };
            for (int i = 0; i < this.award_text.length; i++) {
                super.addActor(this.award_text[i]);
            }

            this.double_text = new PixelLabel[] {
                    PixelLabel.newInstance(Connection.getString("rock_climber_double"), "courbd.ttf", (big) ? 16 : 12, new Color(1, 1, 0.6f, 1), 1),
                    PixelLabel.newInstance("0", "arialbd.ttf", (big) ? 20 : 16, new Color(1, 1, 0, 1), 1),
                    PixelLabel.newInstance("0", "arialbd.ttf", (big) ? 20 : 16, new Color(1, 1, 1, 1), 1),
            };
            for (int i = 0; i < this.double_text.length; i++) {
                super.addActor(this.double_text[i]);
            }

            this.result_text = PixelLabel.newInstance("", "arialbd.ttf", (big) ? 20 : 16, new Color(1, 1, 0, 1), 1);
            super.addActor(this.result_text);
        }

        /**
         * Everything starts hidden with mode 0, so nothing appears until a show method is called.
         */
        public static MessageBoard newInstance(TextureAtlas atlas, boolean big)
        {
            final MessageBoard instance = new MessageBoard(atlas, big);
            instance.hideAll();
            return instance;
        }

        /**
         * Children are positioned as fractions of the board size, relative to the group. For the
         * 210×111 bounds set by MResident, the images sit at (12.6, 51.06) with size 172.2×49.95.
         * Labels 5 and 6 get the same boxes as 1 and 3, so blinking swaps colour in place.
         */
        @Override public void setBounds(float x, float y, float width, float height)
        {
            super.setBounds(x, y, width, height);

            this.wild.setBounds(width * 0.06f, height * 0.46f, width * 0.82f, height * 0.45f);
            this.bonus.setBounds(width * 0.06f, height * 0.46f, width * 0.82f, height * 0.45f);

            this.bet_text[0].setBounds(width * 0.04f, height * 0.56f, width * 0.5f, height * 0.45f);
            this.bet_text[1].setBounds(width * 0.58f, height * 0.56f, width * 0.1f, height * 0.45f);
            this.bet_text[2].setBounds(width * 0.71f, height * 0.56f, width * 0.2f, height * 0.45f);
            this.bet_text[3].setBounds(width * 0.08f, height * 0.36f, width * 0.3f, height * 0.45f);
            this.bet_text[4].setBounds(width * 0.36f, height * 0.36f, width * 0.5f, height * 0.45f);
            this.bet_text[5].setBounds(width * 0.58f, height * 0.56f, width * 0.1f, height * 0.45f);
            this.bet_text[6].setBounds(width * 0.08f, height * 0.36f, width * 0.3f, height * 0.45f);

            this.risk_text[0].setBounds(width * 0.06f, height * 0.46f, width * 0.82f, height * 0.45f);
            this.risk_text[1].setBounds(width * 0.06f, height * 0.46f, width * 0.82f, height * 0.45f);

            this.award_text[0].setBounds(width * 0.04f, height * 0.56f, width * 0.68f, height * 0.45f);
            this.award_text[1].setBounds(width * 0.76f, height * 0.56f, width * 0.1f, height * 0.45f);
            this.award_text[2].setBounds(width * 0.08f, height * 0.36f, width * 0.8f, height * 0.45f);

            this.double_text[0].setBounds(width * 0.08f, height * 0.56f, width * 0.8f, height * 0.45f);
            this.double_text[1].setBounds(width * 0.08f, height * 0.36f, width * 0.8f, height * 0.45f);
            this.double_text[2].setBounds(width * 0.08f, height * 0.36f, width * 0.8f, height * 0.45f);

            this.result_text.setBounds(width * 0.06f, height * 0.46f, width * 0.82f, height * 0.45f);
        }

        /**
         * Each mode uses a while loop, so a long delta catches up every missed toggle. For
         * example, delta 1.1 from time 0 toggles twice, leaving the phase unchanged and time at
         * about 0.1. Phase 0 shows the yellow set and phase 1 the white set. The show methods
         * reset state to 0, so the first toggle shows the white set. Modes 2, 3, 5 and 7 have no
         * branch here.
         */
        @Override public void act(float delta)
        {
            super.act(delta);

            if (this.mode == 1) {

                this.time += delta;
                while (this.time >= BLINK_TIME) {

                    this.time -= BLINK_TIME;

                    this.state = (this.state == 0) ? 1 : 0;
                    if (this.state == 0) {
                        this.bet_text[1].setVisible(true);
                        this.bet_text[3].setVisible(true);
                        this.bet_text[5].setVisible(false);
                        this.bet_text[6].setVisible(false);
                    } else {
                        this.bet_text[1].setVisible(false);
                        this.bet_text[3].setVisible(false);
                        this.bet_text[5].setVisible(true);
                        this.bet_text[6].setVisible(true);
                    }
                }

            } else if (this.mode == 4) {

                this.time += delta;
                while (this.time >= BLINK_TIME) {

                    this.time -= BLINK_TIME;

                    this.state = (this.state == 0) ? 1 : 0;
                    if (this.state == 0) {
                        this.risk_text[0].setVisible(true);
                        this.risk_text[1].setVisible(false);
                    } else {
                        this.risk_text[0].setVisible(false);
                        this.risk_text[1].setVisible(true);
                    }
                }

            } else if (this.mode == 6) {

                this.time += delta;
                while (this.time >= BLINK_TIME) {

                    this.time -= BLINK_TIME;

                    this.state = (this.state == 0) ? 1 : 0;
                    if (this.state == 0) {
                        this.double_text[1].setVisible(true);
                        this.double_text[2].setVisible(false);
                    } else {
                        this.double_text[1].setVisible(false);
                        this.double_text[2].setVisible(true);
                    }
                }
            }
        }

        /**
         * Only the labels are forwarded; the two image actors are not resized.
         */
        @Override public void resize(int width, int height)
        {
            for (int i = 0; i < this.bet_text.length; i++) {
                this.bet_text[i].resize(width, height);
            }
            for (int i = 0; i < this.risk_text.length; i++) {
                this.risk_text[i].resize(width, height);
            }
            for (int i = 0; i < this.award_text.length; i++) {
                this.award_text[i].resize(width, height);
            }
            for (int i = 0; i < this.double_text.length; i++) {
                this.double_text[i].resize(width, height);
            }
            this.result_text.resize(width, height);
        }

        /**
         * Changes visibility only. Callers set mode, state and time themselves afterwards.
         */
        private void hideAll()
        {
            this.bonus.setVisible(false);
            this.wild.setVisible(false);

            for (int i = 0; i < this.bet_text.length; i++) {
                this.bet_text[i].setVisible(false);
            }
            for (int i = 0; i < this.risk_text.length; i++) {
                this.risk_text[i].setVisible(false);
            }
            for (int i = 0; i < this.award_text.length; i++) {
                this.award_text[i].setVisible(false);
            }
            for (int i = 0; i < this.double_text.length; i++) {
                this.double_text[i].setVisible(false);
            }

            this.result_text.setVisible(false);
        }

        /**
         * Changes the text only; showResultText is what makes the label visible.
         */
        public void setResultText(String text)
        {
            this.result_text.setText(text);
        }

        public void showResultText()
        {
            this.hideAll();
            this.mode = 7;
            this.state = 0;
            this.time = 0;
            this.result_text.setVisible(true);
        }

        /**
         * Picks the wild or bonus image using utils.getRandomBoolean(0.5). It leaves time and
         * state as they are, because act ignores modes 2 and 3.
         */
        public void showRandomHint()
        {
            this.hideAll();
            if (utils.getRandomBoolean(0.5)) {
                this.mode = 2;
                this.wild.setVisible(true);
            } else {
                this.mode = 3;
                this.bonus.setVisible(true);
            }
        }

        /**
         * Reveals indices 0 to 4, which are the captions plus the yellow values. The white copies
         * at 5 and 6 appear only through blinking in act.
         */
        public void showBetInfo()
        {
            this.hideAll();
            this.mode = 1;
            this.state = 0;
            this.time = 0;
            for (int i = 0; i < 5; i++) {
                this.bet_text[i].setVisible(true);
            }
        }

        public void showRiskInfo()
        {
            this.hideAll();
            this.mode = 4;
            this.state = 0;
            this.time = 0;
            this.risk_text[0].setVisible(true);
        }

        /**
         * Mode 5 does not blink, so the line and award text stay on screen until the next show
         * call.
         */
        public void showLineAward(int line, int award)
        {
            this.hideAll();
            this.mode = 5;
            this.award_text[1].setText(String.valueOf(line));
            this.award_text[2].setText(String.valueOf(award));
            for (int i = 0; i < this.award_text.length; i++) {
                this.award_text[i].setVisible(true);
            }
        }

        /**
         * Writes the same amount into both value labels so that blinking changes only the colour.
         * An award of zero or less sets mode 0 and leaves the board blank. The loop reveals the
         * caption and the yellow value; the white one is left to act.
         */
        public void showDoubleTo(int award)
        {
            this.hideAll();
            this.state = 0;
            this.time = 0;
            if (award > 0) {
                this.mode = 6;
                this.double_text[1].setText(String.valueOf(award));
                this.double_text[2].setText(String.valueOf(award));
                for (int i = 0; i < 2; i++) {
                    this.double_text[i].setVisible(true);
                }
            } else {
                this.mode = 0;
            }
        }

    }

}
