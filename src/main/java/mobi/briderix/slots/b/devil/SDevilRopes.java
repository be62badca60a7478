/*
 * Screen that hosts a DevilRopes stage and names the background texture, atlas and three sounds it
 * needs. Each asset getter returns the matching override field (texture_ext, atlas_ext, sound_ext)
 * whole when it is set, and otherwise passes the defaults shown here to the base class overload.
 */
package mobi.briderix.slots.b.devil;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.screens.SBasic;

public class SDevilRopes extends SBasic {

    public SDevilRopes() {
        super(null);
        stage = new DevilRopes(this);
    }

    public SDevilRopes(Game game) {
        super(game);
        stage = new DevilRopes(this);
    }

    @Override
    public void show() {
        // The stage built by a constructor can be null again by the time the screen is shown, so
        // it is rebuilt here before the base show runs.
        if (stage == null) {
            stage = new DevilRopes(this);
        }
        super.show();
    }

    @Override
    public TextureInfo[] getTextureList() {
        return texture_ext != null ? texture_ext: super.getTextureList(new TextureInfo[]{
                new TextureInfo("CrazyMonkey/CrazyMonkeyBonusBg", false)
        });
    }

    @Override
    public AtlasInfo[] getAtlasList() {
        return atlas_ext != null ? atlas_ext : super.getAtlasList(new AtlasInfo[]{
                new AtlasInfo("CrazyMonkey/CrazyMonkeyBonus.pack", false)
        });
    }

    @Override
    public SoundInfo[] getSoundList() {
        return sound_ext != null ? sound_ext : super.getSoundList(new SoundInfo[]{
            new SoundInfo("sound/is_change_lines.ogg", false),
            new SoundInfo("sound/cm_banana.ogg", false),
            new SoundInfo("sound/cm_fail.ogg", false)
        });
    }

}
