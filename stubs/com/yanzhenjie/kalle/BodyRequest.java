package com.yanzhenjie.kalle;

import java.io.File;

/**
 * Stand-in for Kalle's BodyRequest: a request with a body, which is the set JsonBody if any,
 * otherwise the params (form-encoded, or multipart when a file is among them).
 */
public class BodyRequest extends Request {

    public static Builder newBuilder(Url url, RequestMethod method) {
        return new Builder(url, method);
    }

    private final JsonBody body;

    protected BodyRequest(Api<?> api) {
        super(api);
        this.body = api.body;
    }

    /**
     * The explicit body, or null when the params make the body.
     */
    public JsonBody body() {
        return body;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Api<T extends Api<T>> extends Request.Api<T> {
        private JsonBody body;

        protected Api(Url url, RequestMethod method) {
            super(url, method);
        }

        public T file(String key, File file) {
            params.file(key, file);
            return (T) this;
        }

        public T body(JsonBody body) {
            this.body = body;
            return (T) this;
        }
    }

    public static class Builder extends Api<Builder> {
        private Builder(Url url, RequestMethod method) {
            super(url, method);
        }

        public BodyRequest build() {
            return new BodyRequest(this);
        }
    }
}
