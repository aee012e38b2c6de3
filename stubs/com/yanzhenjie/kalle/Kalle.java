package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

/**
 * Stand-in for Kalle's entry point: the process-wide config and the request builders. Each
 * request starts with the config's headers.
 */
public final class Kalle {

    private static volatile KalleConfig config;

    private Kalle() {
    }

    /**
     * Overwrites the config on each call, unlike Kalle, which keeps only the first config set.
     */
    public static void setConfig(KalleConfig kalleConfig) {
        config = kalleConfig;
    }

    public static KalleConfig getConfig() {
        if (config == null) {
            synchronized (Kalle.class) {
                if (config == null) {
                    config = KalleConfig.newBuilder().build();
                }
            }
        }
        return config;
    }

    public static SimpleUrlRequest.Api get(String url) {
        return new SimpleUrlRequest.Api(new Url(url), RequestMethod.GET).setHeaders(getConfig().getHeaders());
    }

    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(new Url(url), RequestMethod.POST).setHeaders(getConfig().getHeaders());
    }
}
