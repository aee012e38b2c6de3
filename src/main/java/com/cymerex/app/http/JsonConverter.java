/*
 * Turns every response body into a Gson JsonObject and returns it as the success value; the
 * failure value is never filled, so callers read the outcome from the JSON code field. Bodies with
 * an encrypt field are AES-decrypted and reparsed first. A missing code becomes "200" and a
 * missing message becomes the localized request-exception string. A code of 401 also posts a
 * TokenInvalidEvent on the default EventBus.
 */
package com.cymerex.app.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.TokenInvalidEvent;
import com.cymerex.app.utils.AESUtil;
import com.cymerex.app.utils.L;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class JsonConverter implements Converter {

    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception {
        // Throws if the body is not a JSON object, and the exception propagates out of convert.
        JsonObject jsonObject = JsonParser.parseString(response.body().string()).getAsJsonObject();
        if (jsonObject.has("encrypt")) {
            String encrypt = jsonObject.get("encrypt").getAsString();
            String json = AESUtil.decrypt(encrypt);
            // The decrypted object replaces the outer one, so only fields inside the ciphertext
            // remain.
            jsonObject = JsonParser.parseString(json).getAsJsonObject();
            if (!jsonObject.has("code")) {
                jsonObject.addProperty("code", "200");
            }
            // Also replaces a message that is the literal string "null".
            if (!jsonObject.has("code") || jsonObject.get("message") == null || jsonObject.get("message").getAsString().
                    equals("null")) {
                jsonObject.addProperty("message", HT.get().getApplication().getString(R.string.str_request_exception));
            }
        }
        L.json(jsonObject.toString());

        if (jsonObject.has("code")) {
            // getAsInt also parses the string "200" added elsewhere; a non-numeric code throws.
            int code = jsonObject.get("code").getAsInt();
            if (code == 401) {
                if (!jsonObject.has("message") || jsonObject.get("message") == null) {
                    jsonObject.addProperty("message", HT.get().getApplication().getString(R.string.str_request_exception));
                }
                // Posted from the converter itself, so every 401 reply raises it; the response is
                // still returned normally.
                EventBus.getDefault().post(new TokenInvalidEvent(jsonObject.get("message").getAsString()));
            }
        } else {
            jsonObject.addProperty("code", "200");
            if (!jsonObject.has("message") || jsonObject.get("message") == null) {
                jsonObject.addProperty("message", HT.get().getApplication().getString(R.string.str_request_exception));
            }
        }

        // Final guard so that every path returns an object with a message.
        if (!jsonObject.has("message") || jsonObject.get("message") == null) {
            jsonObject.addProperty("message", HT.get().getApplication().getString(R.string.str_request_exception));
        }
        // response.code() is the HTTP status, kept separate from the JSON code field.
        return SimpleResponse.<S, F>newBuilder()
                .code(response.code())
                .headers(response.headers())
                .fromCache(fromCache)
                .succeed(jsonObject)
                .build();
    }
}
