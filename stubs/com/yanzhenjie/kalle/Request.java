package com.yanzhenjie.kalle;

/**
 * Stand-in for Kalle's Request: url, method, headers and params of one HTTP request. The
 * builders ({@link UrlRequest}, {@link BodyRequest}) share {@link Api}.
 */
public abstract class Request {

    private final Url url;
    private final RequestMethod method;
    private final Headers headers;
    private final Params params;

    protected Request(Api<?> api) {
        this.url = api.url;
        this.method = api.method;
        this.headers = new Headers(api.headers);
        this.params = api.params.build();
    }

    public Url url() {
        return url;
    }

    public RequestMethod method() {
        return method;
    }

    public Headers headers() {
        return headers;
    }

    public Params copyParams() {
        return params.builder().build();
    }

    /**
     * Shared builder of the request classes: headers and params.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Api<T extends Api<T>> {
        private final Url url;
        private final RequestMethod method;
        private Headers headers = new Headers();
        protected final Params.Builder params = Params.newBuilder();

        protected Api(Url url, RequestMethod method) {
            this.url = url;
            this.method = method;
        }

        public T addHeader(String key, String value) {
            headers.add(key, value);
            return (T) this;
        }

        public T setHeaders(Headers headers) {
            this.headers = new Headers(headers);
            return (T) this;
        }

        public T param(String key, String value) {
            params.add(key, value);
            return (T) this;
        }

        public T param(String key, int value) {
            params.add(key, value);
            return (T) this;
        }

        public T param(String key, long value) {
            params.add(key, value);
            return (T) this;
        }

        public T param(String key, boolean value) {
            params.add(key, value);
            return (T) this;
        }

        public T param(String key, double value) {
            params.add(key, value);
            return (T) this;
        }

        public T params(Params params) {
            this.params.add(params);
            return (T) this;
        }
    }
}
