/*
 * Gives typed read access to a JSON object. Every failure becomes a StringCodeException with the
 * ERROR code: text that does not parse, a root that is not an object, a missing key or a value of
 * the wrong type. The getters go through get, which rejects a missing key, and then through
 * asBoolean, asInt or asString, which check the type. JsonArray uses the same checks.
 */
package mobi.briderix.slots.utils.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import mobi.briderix.slots.error.StringCodeException;

/**
 * Read access to a parsed JSON object. A missing key or a value of another type throws a
 * StringCodeException.
 */
public class JsonObject {

    /**
     * Code for an answer that is not JSON or lacks what is asked of it.
     */
    static final String ERROR = "error_104";

    private final JsonValue json;

    public JsonObject(String json) throws StringCodeException {
        // The text is parsed first, and then the JsonValue constructor rejects a root that is not
        // an object, such as "[1]" or "5".
        this(parse(json));
    }

    JsonObject(JsonValue json) throws StringCodeException {
        if (json == null || !json.isObject()) throw new StringCodeException(ERROR);
        this.json = json;
    }

    private static JsonValue parse(String json) throws StringCodeException {
        try {
            return new JsonReader().parse(json);
        } catch (RuntimeException e) {
            throw new StringCodeException(ERROR);
        }
    }

    private JsonValue get(String key) throws StringCodeException {
        // JsonValue.get returns null for a missing key. A key holding JSON null returns a non-null
        // value, which then fails the type check.
        JsonValue value = json.get(key);
        if (value == null) throw new StringCodeException(ERROR);
        return value;
    }

    public boolean getBoolean(String key) throws StringCodeException {
        return asBoolean(get(key));
    }

    public int getInt(String key) throws StringCodeException {
        return asInt(get(key));
    }

    /**
     * Returns def when the key is absent.
     */
    public int getInt(String key, int def) throws StringCodeException {
        // Only a missing key gives def. A key that is present with another type still throws, for
        // example {"n":"5"}.
        return json.has(key) ? asInt(get(key)) : def;
    }

    public String getString(String key) throws StringCodeException {
        return asString(get(key));
    }

    public JsonArray getJsonArray(String key) throws StringCodeException {
        return new JsonArray(get(key));
    }

    public JsonObject getJsonObject(String key) throws StringCodeException {
        return new JsonObject(get(key));
    }

    static boolean asBoolean(JsonValue value) throws StringCodeException {
        if (!value.isBoolean()) throw new StringCodeException(ERROR);
        return value.asBoolean();
    }

    static int asInt(JsonValue value) throws StringCodeException {
        // isNumber accepts both integers and decimals, and asInt truncates a decimal, so 2.9 reads
        // as 2.
        if (!value.isNumber()) throw new StringCodeException(ERROR);
        return value.asInt();
    }

    static String asString(JsonValue value) throws StringCodeException {
        if (!value.isString()) throw new StringCodeException(ERROR);
        return value.asString();
    }
}
