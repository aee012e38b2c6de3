package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.Interceptor;

import java.io.IOException;

/**
 * Stand-in for Kalle's LoggerInterceptor: when enabled, logs each request's method, url, headers
 * and params and the response's code and headers under the given tag (android.util.Log).
 */
public class LoggerInterceptor implements Interceptor {

    private final String tag;
    private final boolean enable;

    public LoggerInterceptor(String tag, boolean enable) {
        this.tag = tag;
        this.enable = enable;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enable) {
            return chain.proceed(request);
        }
        Log.i(tag, "Print Request: " + request.method() + " " + request.url()
                + "\nHeaders: " + request.headers()
                + "\nParams: " + request.copyParams().entrySet());
        Response response = chain.proceed(request);
        Log.i(tag, "Print Response: " + request.url() + "\nCode: " + response.code()
                + "\nHeaders: " + response.headers());
        return response;
    }
}
