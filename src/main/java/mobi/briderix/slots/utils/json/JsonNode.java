/*
 * Holds one JSON value as prebuilt text, plus a flag saying whether toString wraps it in double
 * quotes. Booleans, ints, arrays, maps and lists are rendered at once through JsonMaker and stored
 * unquoted. A lone String is stored quoted, while the two-argument constructor lets a caller pass
 * raw JSON text with quote set to false.
 */
package mobi.briderix.slots.utils.json;

import java.util.HashMap;
import java.util.List;

public class JsonNode {

    private final String json;
    private final boolean quote;

    public JsonNode(boolean json) {
        this.json = String.valueOf(json);
        this.quote = false;
    }

    public JsonNode(int json) {
        this.json = String.valueOf(json);
        this.quote = false;
    }

    public JsonNode(String json) {
        this.json = json;
        this.quote = true;
    }

    /**
     * With quote false the text is emitted verbatim, so new JsonNode("null", false) prints null
     * rather than "null".
     */
    public JsonNode(String json, boolean quote) {
        this.json = json;
        this.quote = quote;
    }

    public JsonNode(int[] json) {
        this.json = JsonMaker.make(json);
        this.quote = false;
    }

    public JsonNode(String[] json) {
        this.json = JsonMaker.make(json);
        this.quote = false;
    }

    public JsonNode(HashMap<String, JsonNode> data) {
        this.json = JsonMaker.make(data);
        this.quote = false;
    }

    public JsonNode(List<JsonNode> data) {
        this.json = JsonMaker.make(data);
        this.quote = false;
    }

    @Override
    public String toString() {
        // Example: text abc with quote true yields "abc"; with quote false it yields abc.
        String result = "";
        if (isQuote()) {
            result = "\"";
        }
        result = result.concat(json);
        if (isQuote()) {
            result = result.concat("\"");
        }
        return result;
    }

    private boolean isQuote() {
        return quote;
    }

}
