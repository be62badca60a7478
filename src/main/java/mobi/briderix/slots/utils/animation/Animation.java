/*
 * Advances a frame index through one row of a TextureRegion grid, one row per animation, as act
 * receives elapsed time, and reports each step and each row end to an optional listener. At a row
 * end it wraps to frame 0, or, when not looped, holds the last frame and stops. getFrame reads the
 * grid at the current row and frame.
 */
package mobi.briderix.slots.utils.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

class Animation {
    final private TextureRegion animations[][];
    /**
     * Seconds per frame: act advances once time reaches it.
     */
    private float speed = 1f;
    private float time = 0f;
    private int  currentAnimation = 0;
    private int  currentFrame = 0;
    private boolean loop = true;
    private boolean isStarted=true;
    private AnimationListener listener;
    /**
     * Row length of the longest animation, used by setAnimationTime.
     */
    private int longestAnimation=0;
    /**
     * One event object is reused for every callback, so its fields change on the next callback.
     */
    private AnimationEvent ae = new AnimationEvent(0, 0);

    public Animation(TextureRegion animations[][]) {
        this.animations = animations;
        for (int i = 0; i < animations.length; i++) {
            if(animations[i].length>longestAnimation) {
                longestAnimation=animations[i].length;
            }
        }
    }

    public void setAnimation(int anim) {
        // Wraps any index into range, e.g. -5 with 3 rows gives -5 % 3 = -2, then 2.
        int animation=Math.abs(anim % animations.length);
        currentAnimation = animation;
        currentFrame = 0;
        time = 0f;
    }

    public int getAnimation(){
        return currentAnimation;
    }

    public void setBlinkTime(float speed){
        this.speed=speed;
    }

    public void setAnimationTime(float speed) {
        if (animations != null) {
            // Spreads a total time over the longest row, e.g. 2 seconds over 8 frames gives 0.25
            // seconds per frame.
            this.speed=speed/longestAnimation;
        }
    }

    public void setLooped(boolean bLoop){
        loop = bLoop;
    }

    public void setStarted(boolean started){
        isStarted=started;
        if (isStarted()) {
            currentFrame=0;
            time = 0f;
        }
    }
    public void act(float deltaTime) {
        if(isStarted()) {
            time += deltaTime;
            if (time >= speed) {
                // Time resets to zero rather than subtracting speed, so one call advances at most
                // one frame.
                time = 0f;
                currentFrame++;
                if (listener != null) {
                    ae.setAnimation(currentAnimation);
                    ae.setFrame(currentFrame - 1);
                    listener.frameOver(ae);
                }
                // At the row end the callbacks get a frame equal to the row length, one past the
                // last index.
                if (currentFrame >= animations[currentAnimation].length) {
                    if (listener != null) {
                        listener.animationOver(currentAnimation);
                        listener.animationOver();
                        ae.setAnimation(currentAnimation);
                        ae.setFrame(currentFrame);
                        listener.frameOver(ae);
                        listener.animationOver(ae);
                    }
                    if (!loop) {
                        // Clamped back so getFrame stays in bounds; setStarted(false) leaves the
                        // frame as it is.
                        currentFrame = animations[currentAnimation].length - 1;
                        setStarted(false);
                    } else {
                        currentFrame = 0;
                    }
                }
            }
        }
    }
    /**
     * @return frame TextureRegion
     */
    public TextureRegion getFrame() {
        return animations[currentAnimation][currentFrame];
    }

    public int getFrameNumber() {
        return currentFrame;
    }

    public void setAnimationListener(AnimationListener listener){
        this.listener=listener;
    }

    public AnimationListener getAnimationListener() {
        return listener;
    }

    public boolean isStarted() {
        return isStarted;
    }

}
