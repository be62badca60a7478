/*
 * Draws a card of the risk round as a coloured tin: closed, it shows the card back; opened, it
 * shows a tin tinted by suit with the rank digits on top. setCard turns suit and rank into region
 * names from the cards atlas. act pins the flip state whenever a flip is flagged, and draw paints
 * only the final open or closed image, with no flip animation. Both constructors swap in the tin
 * sound from the asset manager.
 */
package mobi.briderix.slots.b.luckyhaunter;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.classes.Card;
import mobi.briderix.slots.enums.CardColor;
import mobi.briderix.slots.enums.CardRank;
import mobi.briderix.slots.enums.CardSuit;

public class LuckyHaunterTin extends Card {
    private TextureRegion number;

    protected LuckyHaunterTin() {
        super();
        flip_sound = Connection.getManager().get("sound/lucky_haunter_tin.mp3", Sound.class);
    }

    protected LuckyHaunterTin(TextureAtlas atlas) {
        super(atlas);
        flip_sound = Connection.getManager().get("sound/lucky_haunter_tin.mp3", Sound.class);
    }

    public static LuckyHaunterTin newInstance(TextureAtlas atlas) {
        final LuckyHaunterTin instance = new LuckyHaunterTin(atlas);
        return instance;
    }

    @Override
    public void act(float delta) {
        // Before Card's own act runs, flip_state is forced to -1 when opened and to 1 otherwise.
        if (flip_time) {
            if (opened) {
                flip_state = -1.0f;
            } else {
                flip_state = 1.0f;
            }
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        final float x = super.getX();
        final float y = super.getY();
        final float width = super.getWidth();
        final float height = super.getHeight();

        // When opened, a missing foreground or number region is skipped rather than drawn, so a
        // failed lookup leaves that layer blank.
        if (!opened) {
            batch.draw(this.background, x, y, width, height);
        } else {
            if (foreground != null) {
                batch.draw(this.foreground, x, y, width, height);
            }
            if (number != null) {
                // For a 115x171 tin the digits start at about (26, 64) from the corner and measure
                // 46 by about 43.
                batch.draw(number, x + 0.23f * width, y + 0.375f * height, width * 0.4f, height * 0.25f);
            }
        }
    }

    @Override
    public void setCard(TextureAtlas atlas, CardSuit suit, CardRank rank, CardColor color) {
        // A null atlas makes the call a no-op and keeps the current face.
        if (atlas != null) {
            // Region names are the converted rank plus 2 with a suit colour suffix; a converted
            // rank of 0 for diamonds gives "2_red".
            int _rank = CardRank.convertToInt(rank) + 2;
            TextureRegion foreground_region = null;
            TextureRegion number_region = null;
            switch (suit) {
                case DIAMONDS:
                    foreground_region = atlas.findRegion("tin_red");
                    number_region = atlas.findRegion(_rank + "_red");
                    break;
                case CLUBS:
                    foreground_region = atlas.findRegion("tin_green");
                    number_region = atlas.findRegion(_rank + "_green");
                    break;
                case SPADES:
                    foreground_region = atlas.findRegion("tin_blue");
                    number_region = atlas.findRegion(_rank + "_blue");
                    break;
                case HEARTS:
                    foreground_region = atlas.findRegion("tin_yellow");
                    number_region = atlas.findRegion(_rank + "_yellow");
                    break;
                default:
                    break;
            }
            // A region missing from the atlas keeps the previous image instead of clearing it.
            if (foreground_region != null) {
                foreground = foreground_region;
            }
            if (number_region != null) {
                number = number_region;
            }
        }
    }

    /**
     * Lists the four tin colours in the same order setCard gives them to diamonds, clubs, spades
     * and hearts.
     */
    public static enum TinColor {
        RED,
        GREEN,
        BLUE,
        YELLOW
    }
}
