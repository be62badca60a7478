/*
 * Builds JSON text from string-keyed maps of JsonNode, lists of JsonNode, int arrays and String
 * arrays by plain string concatenation. Null or empty input yields "{}" or "[]". Otherwise the
 * first element is written with no separator and each later one gets a leading comma. Nested
 * values come from JsonNode.toString, and JsonNode's constructors call back into these methods, so
 * a tree of nodes is rendered from the leaves up as it is built.
 */
package mobi.briderix.slots.utils.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JsonMaker {

    public static String make(HashMap<String, JsonNode> data) {
        if (data == null) {
            return "{}";
        } else if (data.size() < 1) {
            return "{}";
        }

        StringBuilder json = new StringBuilder();
        json.append("{");

        // Members come out in the HashMap's iteration order, which is unspecified, so it may
        // differ from insertion order.
        Iterator<String> iterator = data.keySet().iterator();
        // The size check above guarantees at least one key, so this first next() cannot run past
        // the end.
        String key = iterator.next();
        json.append("\"").append(key).append("\":");
        json.append(data.get(key));

        while (iterator.hasNext()) {
            key = iterator.next();
            json.append(",\"").append(key).append("\":");
            json.append(data.get(key).toString());
        }

        json.append("}");
        return json.toString();
    }

    public static String make(List<JsonNode> data) {
        if (data == null) {
            return "[]";
        } else if (data.size() < 1) {
            return "[]";
        }

        StringBuilder json = new StringBuilder();
        json.append("[");
        // Example: a list holding new JsonNode(1) and new JsonNode("a") gives [1,"a"].
        json.append(data.get(0).toString());
        for (int i = 1; i < data.size(); i++) {
            json.append(",").append(data.get(i).toString());
        }
        json.append("]");
        return json.toString();
    }

    public static String make(int[] data) {
        if (data == null) {
            return "[]";
        } else if (data.length < 1) {
            return "[]";
        }

        StringBuilder json = new StringBuilder();
        json.append("[");
        // Example: {3,5} gives [3,5].
        json.append(data[0]);
        for (int i = 1; i < data.length; i++) {
            json.append(",").append(data[i]);
        }
        json.append("]");
        return json.toString();
    }

    public static String make(String[] data) {
        if (data == null) {
            return "[]";
        } else if (data.length < 1) {
            return "[]";
        }

        StringBuilder json = new StringBuilder();
        json.append("[");
        // Each element is wrapped in double quotes exactly as given, so {"x","y"} gives ["x","y"].
        json.append("\"").append(data[0]).append("\"");
        for (int i = 1; i < data.length; i++) {
            json.append(",\"").append(data[i]).append("\"");
        }
        json.append("]");
        return json.toString();
    }

}
