package com.yanzhenjie.kalle;

/**
 * Stand-in for Kalle's JsonBody: a JSON text sent as the request body with an
 * application/json content type.
 */
public class JsonBody {

    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    public String contentType() {
        return "application/json; charset=utf-8";
    }

    public String content() {
        return json;
    }
}
