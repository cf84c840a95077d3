// Stand-in for the maker's framework: ResponseBaseUtils, written from its callers. The server
// wraps each answer as {"encrypt":"0","result":"<inner JSON text>"}; this unwraps and checks it.
package com.zsxf.framework.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class ResponseBaseUtils {

    /** The inner JSON text of an answer body; the body itself when it has no "result"; null for null. */
    public static String getRealResponse(String body) {
        JsonObject obj = parseObject(body);
        if (obj == null || !obj.has("result") || obj.get("result").isJsonNull()) {
            return body;
        }
        JsonElement result = obj.get("result");
        return result.isJsonPrimitive() ? result.getAsString() : result.toString();
    }

    /** True when the inner JSON has "code" 0 (as a string or a number). */
    public static boolean isSuccess(String inner) {
        JsonObject obj = parseObject(inner);
        if (obj == null || !obj.has("code") || !obj.get("code").isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive code = obj.get("code").getAsJsonPrimitive();
        if (code.isNumber()) {
            return code.getAsDouble() == 0;
        }
        return "0".equals(code.getAsString());
    }

    private static JsonObject parseObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonElement el = JsonParser.parseString(text);
            return el.isJsonObject() ? el.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
