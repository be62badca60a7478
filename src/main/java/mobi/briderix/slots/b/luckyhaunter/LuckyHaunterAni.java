/*
 * Actor classes built on DefaultAnimation for the Lucky Haunter screens: a message cloud, looping
 * decor, plates, covers and an animated figure, plus listener adapters and two enums that map
 * named states to animation rows. Each class builds a TextureRegion[][] in which each row is one
 * sequence loaded from an atlas, then sets timing, looping and whether it starts at once. Cover
 * and ChickenPlate keep an isOpened flag so each opens once, and they report opening through
 * CoverOpenedListener with their index. Cover and CloudMessage draw and place their extra actors
 * themselves in draw and setBounds instead of holding them as children.
 */
package mobi.briderix.slots.b.luckyhaunter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.TextureLabel;
import mobi.briderix.slots.utils.animation.AnimationListenerAdapter;
import mobi.briderix.slots.utils.animation.DefaultAnimation;

public class LuckyHaunterAni {

    /**
     * Adapter whose callback for an ALCOMAN_ANIMS state does nothing; subclasses override only the
     * calls they need.
     */
    public static class AlcoAnimationListener extends AnimationListenerAdapter {
        public void animationOver(ALCOMAN_ANIMS animation) {}
    }

    /**
     * opened is called by ChickenPlate.open, and animationOver(index) by Cover when its flip
     * animation ends; both are no-ops by default.
     */
    public static class CoverOpenedListener extends AnimationListenerAdapter {
        public void opened(int index) {}
        @Override
        public void animationOver(int index) {}
    }

    public static class CloudMessage extends DefaultAnimation {

        /**
         * The label is drawn by this actor's own draw, and stays hidden until the cloud animation
         * ends.
         */
        private PixelLabel message = PixelLabel.newInstance("", "arialbd.ttf", 17, Color.BLACK);

        public CloudMessage(TextureRegion[][] animation) {
            super(animation);
            setBlinkTime(0.1f);
            loop(false);
            // Created stopped and not looping, so nothing plays until showWin or showFail.
            stop();
            // The text is shown only once the cloud animation has finished, so it appears over the
            // full cloud.
            setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void animationOver() {
                    message.setVisible(true);
                }
            });

            message.setVisible(false);
        }

        /**
         * showWin and showFail differ only in the text they set; in both the label stays hidden
         * until the animation ends.
         */
        public void showWin() {
            setVisible(true);
            message.setText("Выигрыш!");
            play();
        }

        public void showFail() {
            setVisible(true);
            message.setText("Проигрыш!");
            play();
        }

        /**
         * Hides the cloud and its text, and stops the animation.
         */
        public void hide() {
            setVisible(false);
            stop();
            message.setVisible(false);
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            // The text box follows the cloud's bounds: a cloud at (100, 50) sized 200x100 puts the
            // text at (140, 105) sized 160x25.
            message.setBounds(0.2f*width+x, 0.55f*height+y, 0.8f*width, 0.25f*height);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            if(message.isVisible()) message.draw(batch, parentAlpha);
        }

        @Override
        public void resize(int w, int h) {
            // Only the label is resized; the base resize is not called.
            message.resize(w, h);
        }
    }

    public static class Mug extends DefaultAnimation {
        public Mug(TextureRegion[][] animation) {
            super(animation);
            // Loops and starts playing as soon as it is created.
            setAnimationTime(1.5f);
            loop(true);

            play();
        }
    }

    public static class Notes extends DefaultAnimation {
        public Notes(TextureRegion[][] animation) {
            super(animation);
            setAnimationTime(1.5f);
            // Does not loop and is not started here, so the caller must call play.
            loop(false);
        }

        @Override
        public void resize(int w, int h) {

        }
    }

    public static class Gramophone extends DefaultAnimation {
        public Gramophone(TextureRegion[][] animation) {
            super(animation);
            setAnimationTime(1.5f);
            loop(true);

            play();
        }

        @Override
        public void resize(int w, int h) {

        }
    }

    public static class BonusArrows extends DefaultAnimation {

        /**
         * Row indexes matching the order of the rows built in the atlas constructor: arrows,
         * arrows_left, arrows_right.
         */
        public static final int BLINK = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;

        public BonusArrows(TextureRegion[][] animation) {
            super(animation);
            // This constructor passes the rows to super and to initAnimation.
            initAnimation(animation);
            setAnimationTime(0.4f);
            loop(true);
            play();
        }

        public BonusArrows(TextureAtlas bonusAtlas) {
            super(bonusAtlas);
            // Two frames for the blinking row and one each for the left and right rows.
            TextureRegion[][] animation = new TextureRegion[][] {
                    Machine.loadTextures(bonusAtlas, "arrows", 2, 0),
                    Machine.loadTextures(bonusAtlas, "arrows_left", 1, 0),
                    Machine.loadTextures(bonusAtlas, "arrows_right", 1, 0)
            };
            initAnimation(animation);
            setAnimationTime(0.4f);
            loop(true);
            play();
        }

        @Override
        public void resize(int w, int h) {

        }
    }

    public static class ChickenPlate extends DefaultAnimation {

        /**
         * Passed to the listener so it knows which plate opened.
         */
        private int index;
        private boolean isOpened = false;

        private CoverOpenedListener listener;

        public ChickenPlate(TextureAtlas bonusAtlas, int index) {
            super(bonusAtlas);
            this.index = index;
            // Row order must match PLATE_ANIMS: CLOSED is 0, OPENED_FAIL is 1, and OPENED_WIN,
            // with 7 frames, is 2.
            TextureRegion[][] animation = new TextureRegion[][] {
                    Machine.loadTextures(bonusAtlas, "plate_closed", 1, 0),
                    Machine.loadTextures(bonusAtlas, "plate_opened_fail", 1, 0),
                    Machine.loadTextures(bonusAtlas, "plate_opened_win", 7, 0)
            };
            initAnimation(animation);
            setAnimationTime(0.4f);
            loop(true);
            play();
        }

        public ChickenPlate(TextureRegion[][] animation) {
            super(animation);
            initAnimation(animation);
            setBlinkTime(0.14f);
            loop(true);
            play();
        }

        public void setAnimation(PLATE_ANIMS animation) {
            // Maps the enum to its row index through convertToInt.
            super.setAnimation(PLATE_ANIMS.convertToInt(animation));
        }

        /**
         * Works only on the first call. "OPENED_WIN" picks the win row and any other string,
         * including "", picks the fail row; state must not be null because equals is called on it.
         */
        public void open(String state) {
            if(!isOpened) {
                isOpened = true;
                if(state.equals("OPENED_WIN")) setAnimation(PLATE_ANIMS.OPENED_WIN);
                else  setAnimation(PLATE_ANIMS.OPENED_FAIL);
                // The listener hears of the opening at once, after the row has switched, without
                // waiting for the animation.
                if(listener != null) listener.opened(index);

            }
        }

        public void setOpenedListener(CoverOpenedListener listener) {
            this.listener = listener;
        }

        @Override
        public void resize(int w, int h) {

        }
    }

    public static class Cover extends DefaultAnimation {

        private CoverOpenedListener openedListener;
        private boolean isOpened = false;
        private int index;

        /**
         * Null when built with the single-atlas constructor; then exit, total_bet and value are
         * also null. Methods that check bonusAtlas skip them, but showWin and showFail do not
         * check, so call them only on covers that have a bonus atlas.
         */
        private TextureAtlas bonusAtlas;
        private DrawableActor exit, total_bet;
        private TextureLabel value;
        /**
         * Set by flip and reset to 0 by close; decides between the win and fail overlays once the
         * flip ends.
         */
        private int award;

        public Cover(TextureAtlas animAtlas) {
            super(animAtlas);
            // A cover built this way has only the flip animation, with no overlays and no
            // end-of-flip callback.
            init(animAtlas);
        }

        public Cover(TextureAtlas bonusAtlas, TextureAtlas animAtlas, int index) {
            super(animAtlas);
            init(animAtlas);
            this.index = index;
            this.bonusAtlas = bonusAtlas;

            if(this.bonusAtlas != null) {

                exit = DrawableActor.newInstance(this.bonusAtlas.findRegion(Connection.getTextureLanguage("exit")));
                total_bet = DrawableActor.newInstance(this.bonusAtlas.findRegion(Connection.getTextureLanguage("total_bet")));

                value = TextureLabel.newInstance(this.bonusAtlas, "digit_white");

                // When the flip ends, a positive award shows the amount, anything else shows exit,
                // and then the listener gets this cover's index. Only covers with a bonus atlas
                // get this callback, so plain covers never notify.
                setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void animationOver(int animation) {
                        if(award > 0) showWin();
                        else showFail();
                        if(openedListener != null) openedListener.animationOver(index);
                    }
                });
            }
        }

        private void init(TextureAtlas animAtlas) {

            // A single row of 8 frames; stopped and not looping, so it rests until flip plays it
            // once.
            TextureRegion[][] animation = new TextureRegion[][]{
                    Machine.loadTextures(animAtlas, "anim_bonus_cover", 8, 0)
            };

            initAnimation(animation);
            setAnimationTime(0.5f);
            stop();
            loop(false);

        }

        /**
         * Only the first call has effect. The shown value is clamped at 0, while the stored award
         * keeps its sign: flip(-5) shows 0 and later shows the fail overlay.
         */
        public void flip(int award) {
            if(!isOpened) {
                isOpened = true;
                play();
                this.award = award;
                if(bonusAtlas != null) {
                    if(this.award <= 0) value.setValue(0);
                    else value.setValue(this.award);
                }
            }
        }

        /**
         * Clears the award, hides the overlays and goes back to row 0, but leaves isOpened set, so
         * flip does nothing on this cover afterwards.
         */
        public void close() {
            award = 0;
            if(bonusAtlas != null) {
                exit.setVisible(false);
                total_bet.setVisible(false);
                value.setVisible(false);
            }
            setAnimation(0);
        }

        /**
         * The amount with total_bet and the exit graphic are shown one set at a time; showFail
         * sets the reverse.
         */
        public void showWin() {
            value.setVisible(true);
            total_bet.setVisible(true);
            exit.setVisible(false);
        }

        public void showFail() {
            value.setVisible(false);
            total_bet.setVisible(false);
            exit.setVisible(true);
        }

        public int getAward() {
            return award;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The overlays are drawn after the animation, so they sit on top, with value last.
            if(bonusAtlas != null) {
                exit.draw(batch, parentAlpha);
                total_bet.draw(batch, parentAlpha);
                value.draw(batch, parentAlpha);
            }

        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            super.setBounds(x, y, width, height);
            if(bonusAtlas == null) return;
            // exit is centred: with a width of 100 it starts at x+17.5 and is 65 wide, and with a
            // height of 100 it spans from y+35 to y+65.
            exit.setBounds(width*0.175f+x, height*0.35f+y, width*0.65f, height*0.3f);
            total_bet.setBounds(x, y, width, height);
            value.setBounds(x, y, width, height);
            // Each digit is 16% of the cover's width and 30% of its height.
            value.setDigitSize(width*0.16f, height*0.3f, 0f);
        }

        @Override
        public void resize(int w, int h) {

        }

        public void setOpenedListener(CoverOpenedListener listener) {
            this.openedListener = listener;
        }

        public boolean isOpened() {
            return isOpened;
        }
    }

    public static class AlcoMan extends DefaultAnimation {

        /**
         * Cursor into defaultAnimations, which cycles rows 0 to 3 (BLINK to EYE_RIGHT);
         * HAND_DOWN_TALK and HAND_UP are never picked by nextAnimation.
         */
        private int defaultAnimation = 0;
        private int[] defaultAnimations = new int[]{
                0, 1, 2, 3
        };

        public AlcoMan(TextureAtlas animAtlas) {
            super(animAtlas);

            // Rows in ALCOMAN_ANIMS order, so the enum indexes pick the right sequence.
            TextureRegion[][] animation = new TextureRegion[][] {
               Machine.loadTextures(animAtlas, "anim_blink", 11, 0),
               Machine.loadTextures(animAtlas, "anim_eye_around", 9, 0),
               Machine.loadTextures(animAtlas, "anim_eye_left", 9, 0),
               Machine.loadTextures(animAtlas, "anim_eye_right", 23, 0),
               Machine.loadTextures(animAtlas, "anim_hand_down_talk", 3, 0),
               Machine.loadTextures(animAtlas, "anim_hand_up", 10, 0)
            };

            initAnimation(animation);
            loop(true);
            setBlinkTime(0.15f);
        }

        /**
         * Unlike the atlas constructor, this one does not call initAnimation.
         */
        public AlcoMan(TextureRegion[][] animation) {
            super(animation);
            loop(true);
            setBlinkTime(0.15f);
        }

        public void setAnimation(ALCOMAN_ANIMS animation) {
            super.setAnimation(ALCOMAN_ANIMS.convertToInt(animation));
        }

        /**
         * The cursor is increased before use, so the first call picks row 1, and after row 3 it
         * wraps back to 0.
         */
        public void nextAnimation() {
            defaultAnimation++;
            if(defaultAnimation >= defaultAnimations.length) defaultAnimation = 0;
            setAnimation(defaultAnimations[defaultAnimation]);
        }

        @Override
        public void resize(int w, int h) {

        }
    }

    public enum PLATE_ANIMS{
        CLOSED, OPENED_FAIL, OPENED_WIN;

        /**
         * Linear search over values(); a null argument matches nothing and gives -1.
         */
        public static int convertToInt(PLATE_ANIMS plate_anim) {
            PLATE_ANIMS[] animations = PLATE_ANIMS.values();
            for (int i = 0; i < animations.length; i++) {
                if(animations[i] == plate_anim) return i;
            }
            return -1;
        }

        /**
         * Clamps out-of-range indexes: -3 gives CLOSED and 9 gives OPENED_WIN.
         */
        public static PLATE_ANIMS convert(int index) {
            int _index = index;
            if(index < 0) _index = 0;
            if(index > PLATE_ANIMS.values().length-1) _index = PLATE_ANIMS.values().length-1;
            return PLATE_ANIMS.values()[_index];
        }
    }

    public enum ALCOMAN_ANIMS{
        BLINK, EYE_AROUND, EYE_LEFT, EYE_RIGHT, HAND_DOWN_TALK, HAND_UP;

        public static int convertToInt(ALCOMAN_ANIMS alco_anim) {
            ALCOMAN_ANIMS[] animations = ALCOMAN_ANIMS.values();
            for (int i = 0; i < animations.length; i++) {
                if(animations[i] == alco_anim) return i;
            }
            return -1;
        }

        /**
         * Clamps the same way: -1 gives BLINK and 10 gives HAND_UP.
         */
        public static ALCOMAN_ANIMS convert(int index) {
            int _index = index;
            if(index < 0) _index = 0;
            if(index > ALCOMAN_ANIMS.values().length-1) _index = ALCOMAN_ANIMS.values().length-1;
            return ALCOMAN_ANIMS.values()[_index];
        }
    }
}
