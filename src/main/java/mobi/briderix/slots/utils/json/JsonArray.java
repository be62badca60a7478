package mobi.briderix.slots.utils.json;

import com.badlogic.gdx.utils.JsonValue;

import mobi.briderix.slots.error.StringCodeException;

/**
 * Read access to a parsed JSON array. An index out of range or a value of another type throws a
 * StringCodeException.
 */
public class JsonArray {

    private final JsonValue json;

    JsonArray(JsonValue json) throws StringCodeException {
        if (json == null || !json.isArray()) throw new StringCodeException(JsonObject.ERROR);
        this.json = json;
    }

    private JsonValue get(int i) throws StringCodeException {
        JsonValue value = i < 0 ? null : json.get(i);
        if (value == null) throw new StringCodeException(JsonObject.ERROR);
        return value;
    }

    public int length() {
        return json.size;
    }

    public JsonObject getJsonObject(int i) throws StringCodeException {
        return new JsonObject(get(i));
    }

    public int getInt(int i) throws StringCodeException {
        return JsonObject.asInt(get(i));
    }

    public String getString(int i) throws StringCodeException {
        return JsonObject.asString(get(i));
    }
}
