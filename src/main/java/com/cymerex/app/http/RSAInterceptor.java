/*
 * Encrypts outgoing request parameters before they are sent. GET requests and the two upload URLs
 * pass through untouched. For other requests the String parameters go into one JSON object, which
 * is AES-encrypted and wrapped as an encrypt field. Methods that allow a body send it as a JSON
 * body with the original headers. If any step throws, the original request is sent instead.
 */
package com.cymerex.app.http;

import com.cymerex.app.utils.AESUtil;
import com.cymerex.app.utils.L;
import com.yanzhenjie.kalle.BodyRequest;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.RequestMethod;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.UrlRequest;
import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.connect.http.Chain;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RSAInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestMethod requestMethod = request.method();
        L.i("request url = " + request.url().getPath());

        // Compares the full URL string exactly, so an upload URL with any extra query text gets
        // encrypted like other requests.
        if (requestMethod.toString().equals("GET") || request.url().toString().equals(API.UPLOAD_IMG) ||
                request.url().toString().equals(API.UPLOAD_AUDIO)) {
            return chain.proceed(request);
        }
        Params params = request.copyParams();
        JSONObject postJson = new JSONObject();
        Request newRequest;
        try {
            for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
                String key = entry.getKey();
                List<Object> values = entry.getValue();
                // Non-String values are dropped. For a key with several values each put overwrites
                // the last, so a=[x, y] sends a=y.
                for (Object obj : values) {
                    if (obj instanceof String) {
                        postJson.put(key, obj);
                    }
                }
            }

            L.i("---post json = " + postJson.toString());
            // Only this ciphertext goes on the wire; the plain parameters are not copied into the
            // new request.
            String post = AESUtil.encrypt(postJson.toString());
            JSONObject json = new JSONObject();
            json.put("encrypt", post);

            if (requestMethod.allowBody()) {// send the encrypted params as a JSON body
                newRequest = BodyRequest.newBuilder(request.url(), request.method())
                        .setHeaders(request.headers())
                        .body(new JsonBody(json.toString()))
                        .build();
            } else {
                // The rebuilt request is made from the URL and headers only.
                newRequest = UrlRequest.newBuilder(request.url(), request.method())
                        .setHeaders(request.headers())
                        .build();
            }
        } catch (Exception e) {
            // Falls back to the plaintext request, so an encryption error does not stop the call.
            L.i("---encodeData Exception = " + e.getMessage());
            return chain.proceed(request);
        }
        // Sent outside the try, so a network failure reaches the caller instead of a resend.
        return chain.proceed(newRequest);
    }

}
