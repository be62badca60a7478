/*
 * Builds one configuration per slot type once, in the static block, and hands them out through
 * get. The constructor derives every asset path from a folder and a base name, and the field
 * defaults describe five reels of three rows. reels() then overwrites that geometry for the types
 * whose artwork needs other bounds, so it must run after the type has been registered; otherwise
 * configs.get returns null and it throws.
 */
package mobi.briderix.slots.config;

import java.util.EnumMap;

import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.enums.SymbolType;

/**
 * Assets and reel geometry of one slot type. Sizes and positions are fractions of the machine
 * size; rows count from the bottom.
 */
public class SlotsConfig {

    /**
     * Filled only by the static block; nothing adds entries later.
     */
    private static final EnumMap<SlotsType, SlotsConfig> configs = new EnumMap<>(SlotsType.class);

    public String filename;
    public String machine_bg;
    public String pay_table_bg;
    public String pay_table;
    public int symbols_count = 3;
    public float symbol_width = 0.15f;
    public float symbol_height = 0.25f;
    public float bottom_padding = 0.16f;
    public float vertical_padding = 0.02f;
    /**
     * A new array for each instance, so reels() can write into it without moving the reels of
     * another slot type; Machine.initialize creates one reel per entry.
     */
    public float[] left_padding = {0.11f, 0.28f, 0.45f, 0.62f, 0.79f};
    /**
     * The symbols the reels show while they spin.
     */
    public SymbolType[] symbols;

    private SlotsConfig(String folder, String name, String ext, SymbolType[] symbols) {
        // For example, folder "devil", name "Devil" and ext ".png" give "devil/Devil.pack" and
        // "devil/DevilMachineBg.png"; the pay table paths take the same prefix.
        String path = folder + "/" + name;
        filename = path + ".pack";
        machine_bg = path + "MachineBg" + ext;
        pay_table_bg = path + "PayTableBg" + ext;
        pay_table = path + "PayTable.pack";
        this.symbols = symbols;
    }

    public static SlotsConfig get(SlotsType type) {
        // Returns null for a type that was never registered.
        return configs.get(type);
    }

    public String getPayTableAtlas() {
        return pay_table;
    }

    /**
     * No slot has a lines atlas, so won lines are drawn as shapes.
     */
    public String getLinesAtlas() {
        // Machine treats null as having no lines atlas and draws the won lines as shapes.
        return null;
    }

    /**
     * N01 up to the count-th numbered symbol, then the extra ones.
     */
    private static SymbolType[] symbols(int count, SymbolType... extra) {
        // Takes the first count constants of SymbolType in declaration order, followed by extra.
        // For example, symbols(7, wild, bonus) has 9 entries, the last two being WILD and BONUS.
        SymbolType[] list = new SymbolType[count + extra.length];
        for (int i = 0; i < list.length; i++)
            list[i] = i < count ? SymbolType.values()[i] : extra[i - count];
        return list;
    }

    /**
     * A slot whose folder and file names are both name.
     */
    private static void put(SlotsType type, String name, SymbolType[] symbols) {
        // The extension is empty here, so the background paths carry no file extension.
        configs.put(type, new SlotsConfig(name, name, "", symbols));
    }

    /**
     * Five reels of three rows within left..right and bottom..top, where the machine's own boards
     * and figures leave them room.
     */
    private static void reels(SlotsType type, float left, float right, float bottom, float top) {
        SlotsConfig c = configs.get(type);
        // Five widths plus four gaps of 0.02 fill left..right: for DEVIL, (0.785 - 0.03 + 0.02) /
        // 5 - 0.02 = 0.135, and 5 × 0.135 + 4 × 0.02 = 0.755.
        c.symbol_width = (right - left + 0.02f) / 5 - 0.02f;
        // Three heights plus two vertical gaps fill bottom..top: for DEVIL, (0.95 - 0.16 + 0.02) /
        // 3 - 0.02 = 0.25.
        c.symbol_height = (top - bottom + c.vertical_padding) / 3 - c.vertical_padding;
        c.bottom_padding = bottom;
        for (int i = 0; i < 5; i++)
            c.left_padding[i] = left + i * (c.symbol_width + 0.02f);
    }

    static {
        SymbolType wild = SymbolType.WILD, scatter = SymbolType.SCATTER, bonus = SymbolType.BONUS;
        // DEVIL alone uses a lower-case folder and a ".png" extension, so it cannot go through
        // put.
        configs.put(SlotsType.DEVIL, new SlotsConfig("devil", "Devil", ".png", symbols(7, wild, bonus)));
        put(SlotsType.FAIRY_LAND, "FairyLand", symbols(7, wild, bonus));
        put(SlotsType.FRUIT_COCKTAIL, "FruitCocktail", symbols(7, wild, bonus));
        put(SlotsType.GARAGE, "Garage", symbols(8, wild));
        put(SlotsType.GEMSTONES, "Gemstones", symbols(7, wild));
        put(SlotsType.GOLF, "Golf", symbols(9, scatter, wild));
        put(SlotsType.ISLAND, "Island", symbols(7, wild, bonus));
        put(SlotsType.KEKS, "Keks", symbols(7, wild, bonus));
        put(SlotsType.LUCKY_FRUITS, "LuckyFruits", symbols(7, wild));
        put(SlotsType.LUCKY_HAUNTER, "LuckyHaunter", symbols(7, wild, bonus));
        put(SlotsType.LUCKY_LADY_CHARM, "LuckyLadyCharm", symbols(11, scatter, wild));
        put(SlotsType.LUCKY_RABBIT, "LuckyRabbit", symbols(10, scatter, wild));
        put(SlotsType.MONEY_GAME, "MoneyGame", symbols(11, scatter, wild));
        put(SlotsType.PIRATE, "Pirate", symbols(8, wild, bonus));
        put(SlotsType.RESIDENT, "Resident", symbols(7, wild, bonus));
        put(SlotsType.ROBOTS, "Robots", symbols(10, scatter, wild));
        put(SlotsType.SWEET_LIFE, "SweetLife", symbols(7, wild, bonus));
        put(SlotsType.GLADIATORS, "Gladiators", symbols(7, wild, bonus));
        put(SlotsType.FAIRYTALE, "Fairytale", symbols(7, wild, bonus));
        put(SlotsType.UNDERWATER_LIFE, "UnderwaterLife", symbols(7, wild, bonus));
        put(SlotsType.BOOK_OF_RA, "BookOfRa", symbols(7, wild));
        put(SlotsType.ROCK_CLIMBER, "RockClimber", symbols(7, wild));
        // These calls must follow the registrations above; types with no call here keep the
        // default geometry.
        reels(SlotsType.DEVIL, 0.03f, 0.785f, 0.16f, 0.95f);
        reels(SlotsType.FAIRY_LAND, 0.03f, 0.73f, 0.16f, 0.95f);
        reels(SlotsType.FRUIT_COCKTAIL, 0.03f, 0.765f, 0.16f, 0.95f);
        reels(SlotsType.GARAGE, 0.03f, 0.725f, 0.16f, 0.95f);
        reels(SlotsType.ISLAND, 0.045f, 0.775f, 0.16f, 0.935f);
        reels(SlotsType.KEKS, 0.03f, 0.745f, 0.16f, 0.95f);
        reels(SlotsType.LUCKY_HAUNTER, 0.03f, 0.755f, 0.16f, 0.95f);
        reels(SlotsType.LUCKY_LADY_CHARM, 0.155f, 0.85f, 0.165f, 0.95f);
        reels(SlotsType.MONEY_GAME, 0.11f, 0.94f, 0.165f, 0.95f);
        reels(SlotsType.PIRATE, 0.03f, 0.70f, 0.205f, 0.95f);
        reels(SlotsType.RESIDENT, 0.03f, 0.725f, 0.16f, 0.95f);
        reels(SlotsType.SWEET_LIFE, 0.03f, 0.70f, 0.16f, 0.95f);
    }
}
