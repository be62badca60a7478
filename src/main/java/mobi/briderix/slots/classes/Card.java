package mobi.briderix.slots.classes;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.CardColor;
import mobi.briderix.slots.enums.CardRank;
import mobi.briderix.slots.enums.CardSuit;

/**
 * A playing card that turns over with a horizontal squash. Its face is the region
 * "card_<rank>_<suit>" (a joker "card_joker_<color>") of a cards atlas, its closed side ("shirt")
 * the region "background" or the one given to setShirt.
 */
public class Card extends Actor {

    private static final float FLIP_TIME = 0.3f;

    protected Sound flip_sound;
    protected boolean flip_time = false;
    // Already the target side while a flip runs
    protected boolean opened = false;
    // -1 when open and 1 when closed; the face shows below 0
    protected float flip_state = 1.0f;
    protected TextureRegion background = null;
    protected TextureRegion foreground = null;

    private CardFlippedListener listener = null;

    protected Card() {
        flip_sound = Connection.getManager().get("sound/flip_card.ogg", Sound.class);
    }

    protected Card(TextureAtlas atlas) {
        this();
        background = atlas.findRegion("background");
    }

    public static Card newInstance(TextureAtlas cards_atlas) {
        return new Card(cards_atlas);
    }

    /**
     * The shirt is given later with setShirt.
     */
    public static Card newInstance() {
        return new Card();
    }

    public void setCard(TextureAtlas atlas, CardSuit suit, CardRank rank, CardColor color) {
        foreground = atlas.findRegion(rank == CardRank.JOKER ? "card_joker_" + color.toLowerString()
                : "card_" + rank.toLowerString() + "_" + suit.toLowerString());
    }

    public void setShirt(TextureRegion back) {
        background = back;
    }

    public TextureRegion getShirt() {
        return background;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Turns the card face up; the listener hears when the turn ends. Nothing happens to an open card.
     */
    public void open() {
        flip(true);
    }

    public void close() {
        flip(false);
    }

    private void flip(boolean open) {
        if (opened == open) return;
        opened = open;
        flip_time = true;
        if (flip_sound != null && Connection.getInstance().isSoundOn()) {
            flip_sound.play();
        }
    }

    /**
     * One listener at a time; it may be replaced or cleared inside its own call.
     */
    public void setCardFlippedListener(CardFlippedListener listener) {
        this.listener = listener;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (flip_time) {
            flip_state += (opened ? -2 : 2) * delta / FLIP_TIME;
            if (Math.abs(flip_state) >= 1.0f) {
                flip_state = opened ? -1.0f : 1.0f;
                flip_time = false;
                if (listener != null) {
                    listener.flipped();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion side = flip_state < 0 ? foreground : background;
        if (side != null) {
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            float width = getWidth() * Math.abs(flip_state);
            batch.draw(side, getX() + (getWidth() - width) / 2, getY(), width, getHeight());
        }
    }

    public interface CardFlippedListener {
        void flipped();
    }
}
