/*
 * Base class for every screen. It holds the Basic stage, forwards the libGDX Screen calls to it
 * and builds the lists of textures, atlases and sounds to load. The public getters call the
 * protected varargs builders with an empty extra list. Subclasses override the getters to pass
 * their own entries, and the builders put the shared entries first. hide() disposes the stage and
 * sets it to null, so subclasses rebuild it in show() before they call super.show().
 */
package mobi.briderix.slots.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.stages.Basic;

/**
 * A screen: its stage and the assets Game loads before the stage is built.
 */
public class SBasic implements Screen {

    public static class TextureInfo {
        public final String path;

        public TextureInfo(String path, boolean flag) {
            this.path = path;
        }
    }

    public static class AtlasInfo {
        public final String path;

        public AtlasInfo(String path, boolean flag) {
            this.path = path;
        }
    }

    public static class SoundInfo {
        public final String path;

        public SoundInfo(String path, boolean flag) {
            this.path = path;
        }
    }

    public Game parent;
    public Basic stage;
    protected TextureInfo[] texture_ext;
    protected AtlasInfo[] atlas_ext;
    protected SoundInfo[] sound_ext;

    public SBasic(Game parent) {
        this.parent = parent;
    }

    public TextureInfo[] getTextureList() {
        return getTextureList(new TextureInfo[0]);
    }

    public AtlasInfo[] getAtlasList() {
        return getAtlasList(new AtlasInfo[0]);
    }

    public SoundInfo[] getSoundList() {
        return getSoundList(new SoundInfo[0]);
    }

    protected TextureInfo[] getTextureList(TextureInfo... ext) {
        return ext;
    }

    /**
     * Every screen loads the shared windows, the header and the slot icons (for the download
     * notice) with its own list.
     */
    protected AtlasInfo[] getAtlasList(AtlasInfo... ext) {
        // The four shared atlases take indexes 0 to 3 and the extras follow. For example, two
        // extras give a six-entry array with the extras at indexes 4 and 5.
        AtlasInfo[] list = new AtlasInfo[ext.length + 4];
        list[0] = new AtlasInfo("atlas/Windows.pack", false);
        list[1] = new AtlasInfo("atlas/HourlyBonus.pack", false);
        list[2] = new AtlasInfo("atlas/Header.pack", false);
        list[3] = new AtlasInfo("atlas/Lobby.pack", false);
        System.arraycopy(ext, 0, list, 4, ext.length);
        return list;
    }

    protected SoundInfo[] getSoundList(SoundInfo... ext) {
        // The two shared sounds come first, then the extras. For example, one extra gives a
        // three-entry list.
        SoundInfo[] list = new SoundInfo[ext.length + 2];
        list[0] = new SoundInfo("sound/window_open.ogg", false);
        list[1] = new SoundInfo("sound/button_click.ogg", false);
        System.arraycopy(ext, 0, list, 2, ext.length);
        return list;
    }

    @Override
    public void show() {
        // From here on the stage receives touch and key input.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        // Acting may leave the screen, which drops its stage.
        if (stage != null) {
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // A stage must exist here. The subclasses shown create it in their constructor or in
        // show().
        stage.resize(width, height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * The stage is dropped when the screen is left; show() builds it again.
     */
    @Override
    public void hide() {
        if (stage != null) {
            stage.hide();
            stage.dispose();
            stage = null;
        }
    }

    @Override
    public void dispose() {
        // Disposal goes through hide(), whose null check keeps a stage that was already dropped
        // from being disposed twice.
        hide();
    }
}
