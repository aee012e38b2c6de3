package com.yanzhenjie.kalle;

import java.nio.charset.Charset;

/**
 * Stand-in for Kalle's ResponseBody: the bytes of a response body, already read in full.
 */
public class ResponseBody {

    private final byte[] bytes;
    private final Charset charset;

    public ResponseBody(byte[] bytes, Charset charset) {
        this.bytes = bytes;
        this.charset = charset;
    }

    public String string() {
        return new String(bytes, charset);
    }
}
