/*
 * Screen that hosts the GolfRisk stage. It lists one background texture, the card and risk atlases
 * and two sounds, and each list returns its preset *_ext array when one is set.
 */
package mobi.briderix.slots.golf;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SGolfRisk extends SBasic {

    public SGolfRisk() {
        super(null);
        stage = new GolfRisk(this);
    }

    public SGolfRisk(Game parent) {
        super(parent);
        stage = new GolfRisk(this);
    }

    @Override
    public void show() {
        // The stage is rebuilt if it was cleared, so show always has one to display.
        if (stage == null)
            stage = new GolfRisk(this);

        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        if (texture_ext != null)
            return texture_ext;

        // The only texture this screen adds is the risk background.
        return super.getTextureList(
                new TextureInfo[]{
                        new TextureInfo("Golf/GolfRiskBg", false)});
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        if (atlas_ext != null)
            return atlas_ext;

        return super.getAtlasList(
                new AtlasInfo[]{
                        new AtlasInfo("Golf/GolfCards.pack", false),
                        new AtlasInfo("Golf/GolfRisk.pack", false),
                });
    }

    @Override
    public SoundInfo[] getSoundList() {
        if (sound_ext != null)
            return sound_ext;

        return super.getSoundList(
                new SoundInfo[]{
                        new SoundInfo("sound/lucky_haunter_tin.mp3", false),
                        new SoundInfo("sound/flip_card.ogg", false),
                });
    }
}
