/*
 * Keeps one shared client that builds GET requests to the game server and turns each JSON answer
 * into local state: balance, pending award, free spins, bet and line lists, and risk and bonus
 * flags. Each requestX call goes through send(). The caller then hands the answer text to the
 * matching responseX, which first runs it through parse(), so a server error throws before any
 * field changes. Slot answers are read by parseSlot() and risk answers by parseRisk(). Static
 * helpers share the asset manager, the install executor and the string bundle, and dispose()
 * releases or resets them.
 */
package mobi.briderix.slots.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.NetJavaImpl;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.async.AsyncExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.classes.Reel;
import mobi.briderix.slots.config.ApiConfig;
import mobi.briderix.slots.containers.BankInfo;
import mobi.briderix.slots.containers.CardInfo;
import mobi.briderix.slots.enums.BonusGame;
import mobi.briderix.slots.enums.CardColor;
import mobi.briderix.slots.enums.CardRank;
import mobi.briderix.slots.enums.CardSuit;
import mobi.briderix.slots.enums.RiskType;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;

/**
 * The game's link to its server, and the state the server last reported. Requests go out one at
 * a time, in the order they are made.
 */
public class Connection {

    /**
     * Created lazily by getInstance() and dropped by dispose(), so the next getInstance() starts
     * with no session and the one-entry bet lists.
     */
    private static Connection instance = null;
    /**
     * Set by the platform through setWrapper(); Game.create() needs it set before it runs, while
     * the getters here treat null as no platform.
     */
    private static AppWrapper wrapper = null;
    private static AssetManager manager = null;
    private static AsyncExecutor executor = null;
    private static I18NBundle strings = null;
    /**
     * Given the device id whenever setDeviceId() changes it, and at once on registration if an id
     * is already known.
     */
    private static ICupNotification cup_notification = null;
    /**
     * Read and changed only inside blocks synchronized on the map itself; entries are removed only
     * by dispose(), all at once.
     */
    private static final ObjectMap<Net.HttpRequest, Net.HttpResponseListener> handlers = new ObjectMap<Net.HttpRequest, Net.HttpResponseListener>();

    /**
     * The single thread of this pool is what keeps requests in call order.
     */
    private final NetJavaImpl net = new NetJavaImpl(1);

    /**
     * Sent as the login id when neither a uid nor a token is given; null until setDeviceId().
     */
    private String device_id = null;
    /**
     * Set by a successful login and added as sid to every later request; setDeviceId() clears it.
     */
    private String session_id = null;
    private int money = 0;
    /**
     * Static, so it outlives dispose(); while it is null, requestChangeConfig() leaves the slot
     * parameter out.
     */
    private static SlotsType last_slot = null;
    /**
     * Copied from the last slot answer; bet and lines are indexes into bets and lines_list, not
     * amounts.
     */
    private int award = 0, free_spins = 0, bet = 0, lines = 0, award_lines = 0;
    /**
     * One-entry defaults give the getters an entry at index 0 before any slot answer, so the total
     * bet is 1 × 1 = 1.
     */
    private int[] bets = {1}, lines_list = {1};
    private boolean can_spin = false, can_risk = false;
    private BonusGame bonus_game = BonusGame.NONE;
    private RiskType risk_type = RiskType.NONE;
    /**
     * Time in milliseconds at which the hourly bonus is expected; 0 makes isHourlyBonusDue() true
     * until the server answers.
     */
    private long bonus_at = 0;

    public static Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
        }
        return instance;
    }

    public static void setWrapper(AppWrapper wrapper) {
        Connection.wrapper = wrapper;
    }

    public static void setCupNotification(ICupNotification receiver) {
        cup_notification = receiver;
        // Passes the known id at once, because setDeviceId() only reaches a receiver that was
        // registered before it ran.
        if (instance != null && instance.device_id != null) {
            receiver.setDeviceID(instance.device_id);
        }
    }

    /**
     * Keeps a request sent by another client, so that dispose() can tell its listener it was
     * cancelled.
     */
    public static void addHandler(Net.HttpRequest request, Net.HttpResponseListener listener) {
        synchronized (handlers) {
            handlers.put(request, listener);
        }
    }

    public static AppWrapper getWrapper() {
        return wrapper;
    }

    /**
     * A name is looked up among the unpacked slot packages (external SuperSlots/) before the
     * internal assets.
     */
    public static AssetManager getManager() {
        if (manager == null) {
            manager = new AssetManager(new FileHandleResolver() {
                @Override
                public FileHandle resolve(String fileName) {
                    // Example: "Devil/bg.png" loads SuperSlots/Devil/bg.png from external storage
                    // when that file exists, and otherwise the packaged asset of the same name.
                    FileHandle file = Gdx.files.external("SuperSlots/" + fileName);
                    return file.exists() ? file : Gdx.files.internal(fileName);
                }
            });
        }
        return manager;
    }

    public static AsyncExecutor getExecutor() {
        if (executor == null) {
            // One worker thread named install, so queued tasks run one after another.
            executor = new AsyncExecutor(1, "install");
        }
        return executor;
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getTextureLanguage() {
        // Only Russian has its own texture set, and every other language falls back to English.
        return getLocale().getLanguage().equals("ru") ? "ru" : "en";
    }

    public static String getTextureLanguage(String name) {
        // Example: getTextureLanguage("logo") gives "logo_ru" on a Russian device and "logo_en"
        // elsewhere.
        return name + "_" + getTextureLanguage();
    }

    public static String getString(String key) {
        // Built once, for the default locale, on first use; dispose() drops it, so a later call
        // rebuilds it and picks up a changed locale.
        if (strings == null) {
            strings = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), getLocale());
        }
        return strings.get(key);
    }

    /**
     * Releases the shared loaders, tells each kept listener it was cancelled, and drops the
     * instance; the wrapper, the cup receiver and last_slot are kept.
     */
    public static void dispose() {
        if (manager != null) {
            manager.dispose();
            manager = null;
        }
        if (executor != null) {
            executor.dispose();
            executor = null;
        }
        synchronized (handlers) {
            // Listeners are told while the lock is held, so no handler added in the meantime is
            // cleared without being cancelled.
            for (Net.HttpResponseListener listener : handlers.values()) {
                listener.cancelled();
            }
            handlers.clear();
        }
        strings = null;
        instance = null;
    }

    public boolean isSoundOn() {
        // Without a platform, sound defaults to on and auto play to off.
        return wrapper == null || wrapper.readSoundState();
    }

    public boolean isAutoOn() {
        return wrapper != null && wrapper.readAutoState();
    }

    /**
     * A new identity needs a new login.
     */
    public void setDeviceId(String id) {
        device_id = id;
        session_id = null;
        // Resetting bonus_at makes the hourly bonus count as due for the new id until the server
        // says otherwise.
        bonus_at = 0;
        if (cup_notification != null) {
            cup_notification.setDeviceID(id);
        }
    }

    public String getDeviceId() {
        return device_id;
    }

    public boolean isLoggedIn() {
        return session_id != null;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * A login by token (OK) is the token's player, not this device's.
     */
    public void requestLogin(String token, SlotsApi.LoginType type, String uid, LoadingHandler handler) throws StringCodeException {
        // Worked case: a device login passes null for both uid and token, so device_id is sent as
        // id and the null token is left out. If either uid or token is given, uid is sent instead,
        // and it is left out when null.
        send(handler, "jsLogin", "type", type.name(), "id", uid != null || token != null ? uid : device_id, "token", token);
    }

    public void responseLogin(String json) throws StringCodeException {
        JsonObject answer = parse(json);
        money = answer.getInt("money");
        session_id = answer.getString("sid");
        // The id is saved only after parse() accepted the answer, so a refused login never stores
        // it.
        if (device_id != null && wrapper != null) {
            wrapper.writeDeviceId(device_id);
        }
    }

    public void requestSlotsList(LoadingHandler handler) throws StringCodeException {
        send(handler, "jsSlotsList");
    }

    public SlotsType[] responseSlotsList(String json) throws StringCodeException {
        JsonObject answer = parse(json);
        money = answer.getInt("money");
        JsonArray slots = answer.getJsonArray("slots");
        ArrayList<SlotsType> types = new ArrayList<SlotsType>();
        for (int i = 0; i < slots.length(); i++) {
            try {
                // Names are upper-cased before the lookup, so "fruit_cocktail" maps to
                // FRUIT_COCKTAIL; the server's order is kept.
                types.add(SlotsType.valueOf(slots.getString(i).toUpperCase()));
            } catch (IllegalArgumentException e) {
                // A slot this version does not know stays out of the lobby.
            }
        }
        return types.toArray(new SlotsType[0]);
    }

    public void requestInitSlots(SlotsType type, LoadingHandler handler) throws StringCodeException {
        send(handler, "jsInitSlots", "slot", type.toLowerString());
    }

    /**
     * Shows the last reels on the idle machine, with no won lines.
     */
    public void responseInitSlots(String json, Machine<? extends Reel> machine) throws StringCodeException {
        // parseSlot() runs first, so bet, lines and flags are current when the machine gets the
        // reels, and a server error stops before the machine is touched.
        parseSlot(json);
        machine.setResult(reels(json), new int[0], new int[0], new SymbolType[0], new int[0]);
    }

    public void requestSpin(SlotsType type, AsyncJsonHandler handler) throws StringCodeException {
        send(handler, "jsSpin", "slot", type.toLowerString());
    }

    /**
     * Hands the reels and the won lines to the machine, which then stops; returns the effects.
     */
    public JsonArray responseSpin(String json, Machine<? extends Reel> machine) throws StringCodeException {
        // Balance and award are refreshed first; a refused spin throws before the machine is given
        // anything.
        JsonObject answer = parseSlot(json);
        JsonArray win = answer.getJsonArray("win");
        // Four parallel arrays with one entry per won line, where entry i of each describes the
        // same win; for example {"line":3,"award":40,"count":4} fills lines {3}, awards {40} and
        // counts {4}.
        int[] lines = new int[win.length()], awards = new int[win.length()], counts = new int[win.length()];
        SymbolType[] symbols = new SymbolType[win.length()];
        for (int i = 0; i < lines.length; i++) {
            JsonObject line = win.getJsonObject(i);
            lines[i] = line.getInt("line");
            awards[i] = line.getInt("award");
            // An unknown symbol name fails the whole answer with error_104, unlike an unknown slot
            // in the lobby list, which is skipped.
            symbols[i] = symbol(line.getString("symbol"));
            counts[i] = line.getInt("count");
        }
        machine.setResult(reels(json), lines, awards, symbols, counts);
        return answer.getJsonArray("effects");
    }

    /**
     * lines and bet are indexes into the slot's lists, as getNextLines() and getNextBet() give.
     */
    public void requestChangeConfig(int lines, int bet, AsyncJsonHandler handler) throws StringCodeException {
        // Only indexes are sent; the new lists and indexes come back in the slot answer that
        // responseChangeConfig() reads.
        send(handler, "jsChangeConfig", "slot", last_slot == null ? null : last_slot.toLowerString(),
                "lines", String.valueOf(lines), "bet", String.valueOf(bet));
    }

    public void requestMaxBet(SlotsType type, AsyncJsonHandler handler) throws StringCodeException {
        send(handler, "jsMaxBet", "slot", type.toLowerString());
    }

    public void responseChangeConfig(String json, Machine<? extends Reel> machine) throws StringCodeException {
        // Only the slot state is read, so bet, lines and their lists take the server's values.
        parseSlot(json);
    }

    public void requestTakeAward(AsyncJsonHandler handler) throws StringCodeException {
        send(handler, "jsTakeAward");
    }

    /**
     * Nobody waits for this answer; the requests after it reach the server after it.
     */
    public void requestTakeAward() throws StringCodeException {
        send(new LoadingHandler(), "jsTakeAward");
    }

    public void responseTakeAward(String json) throws StringCodeException {
        parseSlot(json);
    }

    /**
     * The dealer's card to beat; refused (error_108) with no award.
     */
    public void requestInitRiskGreater(Net.HttpResponseListener handler) throws StringCodeException {
        send(handler, "jsInitRiskGreater");
    }

    public CardInfo responseInitGreater(String json) throws StringCodeException {
        // parseRisk() refreshes balance and award from the same answer before the card is read.
        return card(parseRisk(json).getJsonObject("card"));
    }

    public void requestRiskGreater(int index, AsyncJsonHandler handler) throws StringCodeException {
        send(handler, "jsRiskGreater", "index", String.valueOf(index));
    }

    /**
     * The four choice cards; the award is doubled after a win and 0 after a loss.
     */
    public CardInfo[] responseRiskGreater(String json) throws StringCodeException {
        return cards(parseRisk(json).getJsonArray("cards"));
    }

    /**
     * The previous cards, oldest first, the latest last.
     */
    public void requestInitRisk(Net.HttpResponseListener handler) throws StringCodeException {
        send(handler, "jsInitRisk");
    }

    public CardInfo[] responseInitRisk(String json) throws StringCodeException {
        return cards(parseRisk(json).getJsonArray("cards"));
    }

    public void requestRisk(CardColor color, AsyncJsonHandler handler) throws StringCodeException {
        // The colour goes by its enum name, for example RED.
        send(handler, "jsRisk", "color", color.name());
    }

    /**
     * The drawn card; the award is doubled if its colour was guessed and 0 if not.
     */
    public CardInfo responseRisk(String json) throws StringCodeException {
        return card(parseRisk(json).getJsonObject("card"));
    }

    /**
     * The bonus game the last spin started.
     */
    public void requestBonusState(LoadingHandler handler) throws StringCodeException {
        send(handler, "jsBonusState");
    }

    /**
     * The bonus game's state, read by key; its money is the balance before the bonus win, the
     * slot's pending award stays as it is.
     */
    public JsonObject responseBonusState(String json) throws StringCodeException {
        JsonObject answer = parse(json);
        // When the answer has no money key, the current balance is kept, so such an answer leaves
        // money unchanged.
        money = answer.getInt("money", money);
        return answer;
    }

    /**
     * index: the picked item (0 where the game has nothing to pick).
     */
    public void requestBonusProc(AsyncJsonHandler handler, int index) throws StringCodeException {
        send(handler, "jsBonusProc", "index", String.valueOf(index));
    }

    public JsonObject responseBonusProc(String json) throws StringCodeException {
        // A proc answer has the same shape as a state answer, so it updates money the same way.
        return responseBonusState(json);
    }

    /**
     * A risk answer carries only balance and award; the rest of the slot state stays as the last
     * slot answer left it.
     */
    private JsonObject parseRisk(String json) throws StringCodeException {
        JsonObject answer = parse(json);
        money = answer.getInt("money");
        award = answer.getInt("award");
        return answer;
    }

    private static CardInfo[] cards(JsonArray list) throws StringCodeException {
        CardInfo[] cards = new CardInfo[list.length()];
        // Keeps the server's order; one bad card fails the whole list with error_104.
        for (int i = 0; i < cards.length; i++) cards[i] = card(list.getJsonObject(i));
        return cards;
    }

    /**
     * {"suit":"HEARTS","rank":"KING","color":"RED"}
     */
    private static CardInfo card(JsonObject card) throws StringCodeException {
        try {
            // Names must match the enum constants exactly; unlike symbol names, they are not
            // upper-cased first.
            return new CardInfo(CardSuit.valueOf(card.getString("suit")), CardRank.valueOf(card.getString("rank")),
                    CardColor.valueOf(card.getString("color")));
        } catch (IllegalArgumentException e) {
            throw new StringCodeException("error_104");
        }
    }

    /**
     * The slot being played; bet and lines changes are sent for it.
     */
    public static void setLastScreen(SlotsType type) {
        last_slot = type;
    }

    public static SlotsType getLastScreen() {
        return last_slot;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getFreeSpins() {
        return free_spins;
    }

    public int getTotalBet() {
        return getCurrentBetMoney() * getCurrentLinesCount();
    }

    public int getCurrentLinesCount() {
        return lines_list[lines];
    }

    public int getCurrentBetMoney() {
        return bets[bet];
    }

    public int getCurrentLines() {
        return lines;
    }

    public int getNextLines() {
        // Wraps around to the first entry after the last: with three line counts, index 2 is
        // followed by 0.
        return (lines + 1) % lines_list.length;
    }

    public int getCurrentBet() {
        return bet;
    }

    public int getNextBet() {
        // Wraps around over bets in the same way getNextLines() does over lines_list.
        return (bet + 1) % bets.length;
    }

    public boolean isMaxBet() {
        // True only when both indexes sit at their last entry, which holds from the start with the
        // one-entry defaults.
        return bet == bets.length - 1 && lines == lines_list.length - 1;
    }

    public boolean isCanSpin() {
        return can_spin;
    }

    /**
     * An award taken here (setAward(0)) can't be risked while the server's answer is on its way.
     */
    public boolean isCanRisk() {
        return can_risk && award > 0;
    }

    /**
     * Bet and lines stay as they are while free spins last or a bonus game waits.
     */
    public boolean isCanChangeBet() {
        return free_spins <= 0 && bonus_game == BonusGame.NONE;
    }

    public boolean isCanChangeLines() {
        return isCanChangeBet();
    }

    public boolean isCanBetMax() {
        // Offered only while bet and lines may change and at least one of them is below its last
        // entry.
        return isCanChangeBet() && !isMaxBet();
    }

    public RiskType getRiskType() {
        return risk_type;
    }

    public BonusGame getBonusGame() {
        return bonus_game;
    }

    public int getAwardLinesCount() {
        return award_lines;
    }

    public void setAwardLinesCount(int count) {
        award_lines = count;
    }

    /**
     * The state every slot answer carries.
     */
    private JsonObject parseSlot(String json) throws StringCodeException {
        JsonObject answer = parse(json);
        // Both lists are read into new arrays and stored together with the bet and lines indexes
        // from the same answer, so each index refers to a list from that answer.
        JsonArray bets = answer.getJsonArray("bets"), lines_list = answer.getJsonArray("lines_list");
        int[][] lists = {new int[bets.length()], new int[lines_list.length()]};
        for (int i = 0; i < lists[0].length; i++) lists[0][i] = bets.getInt(i);
        for (int i = 0; i < lists[1].length; i++) lists[1][i] = lines_list.getInt(i);
        money = answer.getInt("money");
        award = answer.getInt("award");
        free_spins = answer.getInt("free_spins");
        this.bets = lists[0];
        this.lines_list = lists[1];
        bet = answer.getInt("bet");
        lines = answer.getInt("lines");
        can_spin = answer.getBoolean("can_spin");
        can_risk = answer.getBoolean("can_risk");
        // Bonus and risk names must match the enum constants as sent, with no case change.
        bonus_game = BonusGame.valueOf(answer.getString("bonus"));
        risk_type = RiskType.valueOf(answer.getString("risk"));
        award_lines = answer.getInt("award_lines");
        return answer;
    }

    private static SymbolType symbol(String name) throws StringCodeException {
        try {
            // The name is upper-cased first, so the server may send it in lower case.
            return SymbolType.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new StringCodeException("error_104");
        }
    }

    /**
     * reels[reel][row], row 0 at the top.
     */
    private static SymbolType[][] reels(String json) throws StringCodeException {
        try {
            // The answer text is parsed a second time with libGDX's reader to take "reels" as an
            // array of string arrays, one per reel.
            JsonValue reels = new JsonReader().parse(json).get("reels");
            SymbolType[][] result = new SymbolType[reels.size][];
            for (int i = 0; i < result.length; i++) {
                String[] names = reels.get(i).asStringArray();
                result[i] = new SymbolType[names.length];
                for (int j = 0; j < names.length; j++) result[i][j] = symbol(names[j]);
            }
            return result;
        } catch (RuntimeException e) {
            throw new StringCodeException("error_104");
        }
    }

    public void requestAddGold(AsyncJsonHandler handler, String sku, String order_id) throws StringCodeException {
        send(handler, "jsAddGold", "sku", sku, "order", order_id);
    }

    public void responseAddGold(String json) throws StringCodeException {
        // Only the balance is taken from the answer; the bought chips show up in the new money.
        money = parse(json).getInt("money");
    }

    public void requestBankItems(AsyncJsonHandler handler) throws StringCodeException {
        send(handler, "jsBankItems");
    }

    /**
     * The chip packages the server offers, not yet priced.
     */
    public BankInfo[] responseBankItems(String json) throws StringCodeException {
        JsonArray items = parse(json).getJsonArray("items");
        BankInfo[] result = new BankInfo[items.length()];
        for (int i = 0; i < result.length; i++) {
            JsonObject item = items.getJsonObject(i);
            result[i] = new BankInfo(item.getString("id"), item.getInt("chips"));
        }
        return result;
    }

    public void requestHourlyBonus(AsyncJsonHandler handler) throws StringCodeException {
        send(handler, "jsHourlyBonus");
    }

    /**
     * Takes the bonus when it is due; the server refuses it until its hour has passed.
     */
    public void requestTakeHourlyBonus(AsyncJsonHandler handler) throws StringCodeException {
        send(handler, "jsTakeHourlyBonus");
    }

    /**
     * Both answers: due, seconds until due, index (bonuses taken in a row), award and money.
     */
    public JsonObject responseHourlyBonus(String json) throws StringCodeException {
        JsonObject answer = parse(json);
        money = answer.getInt("money");
        // The multiplication is done in long arithmetic; for example, 1800 seconds sets bonus_at
        // 1,800,000 ms after now.
        bonus_at = System.currentTimeMillis() + answer.getInt("seconds") * 1000L;
        return answer;
    }

    /**
     * Whether the hourly bonus may be due by now, as far as the server's last answer tells.
     */
    public boolean isHourlyBonusDue() {
        return System.currentTimeMillis() >= bonus_at;
    }

    /**
     * Sends method with the session and the given name/value pairs; null values are left out.
     */
    private void send(Net.HttpResponseListener listener, String method, String... params) throws StringCodeException {
        // Example: send(h, "jsSpin", "slot", "devil") builds SERVER_URL?method=jsSpin, then &sid=
        // with the session if there is one, then &slot=devil.
        StringBuilder url = new StringBuilder(ApiConfig.SERVER_URL).append("?method=").append(method);
        if (session_id != null) {
            url.append("&sid=").append(session_id);
        }
        try {
            // Parameters come as name and value pairs; a trailing name without a value is ignored,
            // and only the values are URL-encoded, while names go as written.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard Java charset, but the checked exception still has to be mapped
            // to a code.
            throw new StringCodeException("error_104");
        }
        // A GET request with a 15 second timeout; the answer or the failure goes to the given
        // listener.
        net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
                .url(url.toString()).timeout(15000).build(), listener);
    }

    /**
     * An answer {"error":N} becomes a StringCodeException with the code "error_N".
     */
    private JsonObject parse(String json) throws StringCodeException {
        JsonObject answer = new JsonObject(json);
        // A missing error key counts as 0; for example {"error":108} throws error_108.
        int error = answer.getInt("error", 0);
        if (error != 0) {
            throw new StringCodeException("error_" + error);
        }
        return answer;
    }
}
