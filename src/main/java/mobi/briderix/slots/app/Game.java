/*
 * Runs the app's screens. Each switch shows a loading screen at once, queues the next screen's
 * textures, atlases and sounds on Connection's shared asset manager, and parks the next screen and
 * its optional handler in fields. render() then advances loading on every frame and swaps in the
 * parked screen once its assets and the handler are both done. showLoginScreenAuth() sends either
 * a device login or a slots list request before parking the screen that needs the answer.
 */
package mobi.briderix.slots.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.api.SlotsApi;
import mobi.briderix.slots.b.devil.SDevil;
import mobi.briderix.slots.b.fairy_land.SFairyLand;
import mobi.briderix.slots.b.fruitcocktail.SFruitCocktail;
import mobi.briderix.slots.b.garage.SGarage;
import mobi.briderix.slots.b.gemstones.SGemstones;
import mobi.briderix.slots.b.island.SIsland;
import mobi.briderix.slots.b.keks.SKeks;
import mobi.briderix.slots.b.luckyfruits.SLuckyFruits;
import mobi.briderix.slots.b.luckyhaunter.SLuckyHaunter;
import mobi.briderix.slots.b.luckyladycharm.SLuckyLadyCharm;
import mobi.briderix.slots.b.luckyrabbit.SLuckyRabbit;
import mobi.briderix.slots.b.moneygame.SMoneyGame;
import mobi.briderix.slots.b.pirate.SPirate;
import mobi.briderix.slots.b.resident.SResident;
import mobi.briderix.slots.b.robots.SRobots;
import mobi.briderix.slots.b.sweetlife.SSweetLife;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.golf.SGolf;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.screens.SLogin;
import mobi.briderix.slots.screens.SSlots;
import mobi.briderix.slots.stages.Loading;

/**
 * The game: every screen change goes through the loading screen, which waits for the server's
 * answer and the next screen's assets.
 */
public class Game extends com.badlogic.gdx.Game {

    /**
     * Non-null while a screen waits to be shown; render() checks it on every frame.
     */
    private SBasic next_screen = null;
    private LoadingHandler next_handler = null;
    private Loading loading = null;

    @Override
    public void create() {
        // The notification service starts only when the stored setting is on.
        if (Connection.getWrapper().readNotificationState()) {
            Connection.getWrapper().startNotificationService();
        }
        showLoginScreen();
    }

    /**
     * A null handler means the screen waits for no server answer.
     */
    public void showLoading(SBasic screen, LoadingHandler handler) {
        // The loading screen is built and shown before the next screen's assets are queued, so it
        // is on screen while they load.
        SBasic loading_screen = new SBasic(this);
        loading = new Loading(loading_screen);
        loading_screen.stage = loading;
        loading.load(null);
        setScreen(loading_screen);

        AssetManager manager = Connection.getManager();
        // Null entries in a screen's lists are skipped.
        for (SBasic.TextureInfo info : screen.getTextureList()) {
            if (info != null) manager.load(info.path, Texture.class);
        }
        for (SBasic.AtlasInfo info : screen.getAtlasList()) {
            if (info != null) manager.load(info.path, TextureAtlas.class);
        }
        for (SBasic.SoundInfo info : screen.getSoundList()) {
            if (info != null) manager.load(info.path, Sound.class);
        }
        // render() picks these up on its next frame.
        next_screen = screen;
        next_handler = handler;
    }

    @Override
    public void render() {
        if (next_screen != null) {
            // update() loads a step on each call and returns true once the queue is empty, so
            // loading spreads over frames.
            boolean loaded = Connection.getManager().update();
            loading.setProgress(Connection.getManager().getProgress());
            if (loaded && (next_handler == null || next_handler.isCompleted())) {
                SBasic screen = next_screen;
                // Cleared before load(), so a showLoading() call made from inside load() can be
                // detected afterwards.
                next_screen = null;
                // Set before load(), so the new screen and its stage can reach this Game, for
                // example to call showLoading().
                screen.parent = this;
                screen.stage.load(next_handler);
                // A stage may go on to another screen from load(), as the login does.
                if (next_screen == null) {
                    // The stage is sized to the window before the screen is shown.
                    screen.stage.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    setScreen(screen);
                } else {
                    // A screen that handed over from load() is disposed without ever being shown.
                    screen.dispose();
                }
            }
        }
        // Draws the current screen, which stays the loading screen until the switch.
        super.render();
    }

    /**
     * A fresh screen of the slot type, or null for a type whose slot is not in the game.
     */
    public static SBasic getSlotsScreen(SlotsType type) {
        // Example: BOOK_OF_RA gets the shared SSlots screen built with its type; any type not
        // listed returns null, which the caller has to check.
        switch (type) {
            case GOLF:
                return new SGolf();
            case DEVIL:
                return new SDevil();
            case FAIRY_LAND:
                return new SFairyLand();
            case FRUIT_COCKTAIL:
                return new SFruitCocktail();
            case GARAGE:
                return new SGarage();
            case GLADIATORS:
            case FAIRYTALE:
            case UNDERWATER_LIFE:
            case BOOK_OF_RA:
            case ROCK_CLIMBER:
                return new SSlots(null, type);
            case PIRATE:
                return new SPirate();
            case RESIDENT:
                return new SResident();
            case ROBOTS:
                return new SRobots();
            case SWEET_LIFE:
                return new SSweetLife();
            case GEMSTONES:
                return new SGemstones();
            case ISLAND:
                return new SIsland();
            case KEKS:
                return new SKeks();
            case LUCKY_FRUITS:
                return new SLuckyFruits();
            case LUCKY_HAUNTER:
                return new SLuckyHaunter();
            case LUCKY_LADY_CHARM:
                return new SLuckyLadyCharm();
            case LUCKY_RABBIT:
                return new SLuckyRabbit();
            case MONEY_GAME:
                return new SMoneyGame();
            default:
                return null;
        }
    }

    public void showLoginScreen() {
        // No server request is waited for here.
        showLoading(new SLogin(null, false), null);
    }

    /**
     * Logs in with Connection's device id, unless a login already holds a session, and goes on
     * to the lobby.
     */
    public void showLoginScreenAuth() {
        LoadingHandler handler = new LoadingHandler();
        try {
            // With a session, the lobby waits for the slots list; without one, the login screen
            // waits for a device login, where null uid and token make requestLogin() send the
            // device id.
            if (Connection.getInstance().isLoggedIn()) {
                Connection.getInstance().requestSlotsList(handler);
                showLoading(new SLobby(null), handler);
            } else {
                Connection.getInstance().requestLogin(null, SlotsApi.LoginType.DEVICE, null, handler);
                showLoading(new SLogin(null, true), handler);
            }
        } catch (StringCodeException e) {
            // A failed request is only logged, and no loading screen is shown.
            Log.log(e);
        }
    }
}
