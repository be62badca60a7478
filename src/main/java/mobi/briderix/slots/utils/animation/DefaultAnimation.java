/*
 * A scene2d Group that wraps an Animation, forwards playback calls to it, steps it in act and
 * draws its current frame in draw. Flip flags, angle, its own scale values and a pivot fraction
 * are stored here and applied only when draw calls batch.draw. The Group's children are drawn
 * after that, on top of the frame.
 */
package mobi.briderix.slots.utils.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Random;

public abstract class DefaultAnimation extends Group {
    private Animation animation = null;
    private int animations_number = 0;
    private boolean horizontalFlipped = false;
    private boolean verticalFlipped = false;
    private float angle = 0f;
    /**
     * These shadow the Group's scale: the setScaleX and setScaleY overrides store values here, and
     * only draw uses them.
     */
    private float scaleX = 1;
    private float scaleY = 1;
    /**
     * The rotation and scale origin as a fraction of width and height; 0.5 is the centre.
     */
    private float pivotX = 0.5f;
    private float pivotY = 0.5f;

    /**
     * Leaves the animation unset, so initAnimation must run before play, act, draw or any
     * forwarding method.
     */
    @Deprecated public DefaultAnimation(TextureAtlas animAtlas) {
    }

    public DefaultAnimation (TextureRegion[][] animation) {
         initAnimation(animation);
    }

    public void resize(int w, int h) {

    }

    public void initAnimation(TextureRegion[][] animation) {
        this.animation = new Animation(animation);
        // The count of rows, which setRandomAnim uses as its modulus.
        setAnimationsNumber(animation.length);
    }

    public void setAnimationsNumber(int anims) {
        this.animations_number = anims;
    }

    public int getAnimationsNumber() {
        return animations_number;
    }

    public void play() {
        if (!animation.isStarted()) {
            animation.setStarted(true);
        }
    }

    public void stop() {
        if (animation.isStarted()) {
            animation.setStarted(false);
        }
    }

    public void loop(boolean bLoop) {
        animation.setLooped(bLoop);
    }

    public void setHorizontalFlipped(boolean flipped) {
        horizontalFlipped = flipped;
    }

    public void setVerticalFlipped(boolean flipped) {
        verticalFlipped=flipped;
    }

    public AnimationListener getAnimationListener() {
        return animation.getAnimationListener();
    }

    public void setAnimationListener(AnimationListener listener) {
        animation.setAnimationListener(listener);
    }


    public void setAnimation(int anim) {
        animation.setAnimation(anim);
    }

    public void setRandomAnim(){
        // nextInt() % n can be negative, so the sign is flipped, e.g. -7 % 3 = -1 becomes 1.
        int rand = new Random().nextInt() % getAnimationsNumber();
        if (rand<0) {
            rand *= -1;
        }
        setAnimation(rand);
    }

    public int getCurrentAnimation(){
        return animation.getAnimation();
    }

    public void setBlinkTime(float speed){
        animation.setBlinkTime(speed);
    }

    public void setAnimationTime(float speed) {
        animation.setAnimationTime(speed);
    }

    @Override
    public void setScaleX(float scaleX) {
        this.scaleX=scaleX;

    }

    @Override
    public void setScaleY(float scaleY) {
        this.scaleY=scaleY;
    }

    public void setAngle(float degree) {
        this.angle=degree;
    }

    public float getAngle( ) {
        return this.angle;
    }

    public int getFrameNumber() {
        return animation.getFrameNumber();
    }

    /**
     * Clamps each coordinate into 0..1, e.g. (1.5, -0.2) becomes (1, 0).
     */
    public void setPivotPoint(float x, float y) {
        float _x = x;
        float _y = y;
        if (_x < 0) {
            _x = 0;
        }
        if (_y < 0) {
            _y = 0;
        }
        if (_x > 1) {
            _x = 1;
        }
        if (_y > 1) {
            _y = 1;
        }
        pivotX = _x;
        pivotY = _y;
    }

    public void resetPivot() {
        pivotX = 0.5f;
        pivotY = 0.5f;
    }

    @Override
    public void act(float deltaTime) {
        // Group actions and children step before the frame advances.
        super.act(deltaTime);
        animation.act(deltaTime);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if( ! isVisible() )
            return;
        float _x = getX();
        float _y = getY();
        float _w = getWidth();
        float _h = getHeight();

        // Mirrors by moving the origin to the far edge and negating the size, e.g. x 10 and width
        // 50 become x 60 and width -50.
        if (horizontalFlipped) {
            _x += _w;
            _w *= -1 ;
        }
        if (verticalFlipped) {
            _y += _h;
            _h *= -1 ;
        }

        // The origin is the pivot times the signed size, so a flipped frame rotates about the
        // mirrored point.
        batch.draw(animation.getFrame(), _x, _y, _w*pivotX, _h*pivotY, _w, _h, scaleX, scaleY, angle);
        super.draw(batch, parentAlpha);
    }
}
