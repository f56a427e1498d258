package superb;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON body and hands its root object to the subclass; a body the subclass cannot read
 * fails with code 4.
 */
public abstract class BaseJsonParser {
    public void parse(byte[] data) throws TaskResult {
        try {
            parseData(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException | RuntimeException e) {
            throw new TaskResult(4, "parse json error");
        }
    }

    protected abstract void parseData(JSONObject dataObj);
}
