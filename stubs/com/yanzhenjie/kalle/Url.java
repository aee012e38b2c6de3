package com.yanzhenjie.kalle;

import android.net.Uri;

/**
 * Stand-in for Kalle's Url: the address a request was made for, exactly as given.
 */
public class Url {

    private final String url;

    public Url(String url) {
        this.url = url;
    }

    public String getPath() {
        return Uri.parse(url).getPath();
    }

    @Override
    public String toString() {
        return url;
    }
}
