package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.connect.Network;
import com.yanzhenjie.kalle.simple.Converter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for Kalle's KalleConfig: headers sent with every request, the network check, the
 * interceptors (in the order added), the response converter and the timeouts.
 */
public class KalleConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    private final Headers headers;
    private final Network network;
    private final List<Interceptor> interceptors;
    private final Converter converter;
    private final long connectTimeoutMillis;
    private final long readTimeoutMillis;
    private OkHttpClient client;

    private KalleConfig(Builder builder) {
        this.headers = new Headers(builder.headers);
        this.network = builder.network;
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.converter = builder.converter;
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Network getNetwork() {
        return network;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Converter getConverter() {
        return converter;
    }

    /**
     * The OkHttp client that carries the requests, with this config's timeouts (OkHttp's own
     * defaults where none was set).
     */
    public synchronized OkHttpClient client() {
        // Every request goes through this one OkHttp client, built on first use; the library's
        // config instead picks its connection through a connect factory, by default one over
        // URLConnection.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (connectTimeoutMillis >= 0) {
                builder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
            }
            if (readTimeoutMillis >= 0) {
                builder.readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        return client;
    }

    public static class Builder {
        private final Headers headers = new Headers();
        private Network network;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Converter converter;
        private long connectTimeoutMillis = -1;
        private long readTimeoutMillis = -1;

        private Builder() {
        }

        public Builder addHeader(String key, String value) {
            headers.add(key, value);
            return this;
        }

        public Builder network(Network network) {
            this.network = network;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder converter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder connectionTimeout(int timeout, TimeUnit timeUnit) {
            connectTimeoutMillis = timeUnit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(int timeout, TimeUnit timeUnit) {
            readTimeoutMillis = timeUnit.toMillis(timeout);
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
