/*
 * Runs one request on a shared pool of daemon threads and reports its outcome on the main looper.
 * It posts onStart first, then passes the request through the configured interceptors via
 * RealChain, ending in HttpCall. The configured converter turns the raw response into a
 * SimpleResponse, always with fromCache false. Finally it posts onCancel, onException or
 * onResponse, followed by onEnd.
 */
package com.yanzhenjie.kalle.simple;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.http.HttpCall;
import com.yanzhenjie.kalle.connect.http.RealChain;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Part of the Kalle stand-in: runs one request on a background thread (interceptors, OkHttp,
 * converter) and delivers the callbacks on the main looper.
 */
final class Work<S> implements Runnable, Canceller {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Kalle");
        thread.setDaemon(true);
        return thread;
    });

    static <S> Canceller perform(Request request, SimpleCallback<S> callback) {
        Work<S> work = new Work<>(request, callback, Kalle.getConfig());
        work.main.post(callback::onStart);
        EXECUTOR.execute(work);
        return work;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Request request;
    private final SimpleCallback<S> callback;
    private final KalleConfig config;
    private final HttpCall call;

    private Work(Request request, SimpleCallback<S> callback, KalleConfig config) {
        this.request = request;
        this.callback = callback;
        this.config = config;
        this.call = new HttpCall(config);
    }

    @Override
    public void run() {
        SimpleResponse<S, String> response = null;
        Exception exception = null;
        try {
            Response raw = new RealChain(config.getInterceptors(), 0, request, call).proceed(request);
            Converter converter = config.getConverter();
            if (converter == null) {
                throw new IllegalStateException("No converter is configured in KalleConfig.");
            }
            response = converter.<S, String>convert(succeedType(), String.class, raw, false);
        } catch (Exception e) {
            exception = e;
        }
        SimpleResponse<S, String> result = response;
        Exception error = exception;
        main.post(() -> deliver(result, error));
    }

    private void deliver(SimpleResponse<S, String> response, Exception exception) {
        try {
            if (call.isCanceled()) {
                callback.onCancel();
            } else if (exception != null) {
                callback.onException(exception);
            } else {
                callback.onResponse(response);
            }
        } finally {
            callback.onEnd();
        }
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    /**
     * The type argument the callback's class gives SimpleCallback.
     */
    private Type succeedType() {
        Class<?> type = callback.getClass();
        while (type != null && type != SimpleCallback.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == SimpleCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            type = type.getSuperclass();
        }
        return Object.class;
    }
}
