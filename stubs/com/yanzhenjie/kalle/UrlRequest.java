package com.yanzhenjie.kalle;

/**
 * Stand-in for Kalle's UrlRequest: a request without a body; its params go into the query string.
 */
public class UrlRequest extends Request {

    public static Builder newBuilder(Url url, RequestMethod method) {
        return new Builder(url, method);
    }

    protected UrlRequest(Api<?> api) {
        super(api);
    }

    public abstract static class Api<T extends Api<T>> extends Request.Api<T> {
        protected Api(Url url, RequestMethod method) {
            super(url, method);
        }
    }

    public static class Builder extends Api<Builder> {
        private Builder(Url url, RequestMethod method) {
            super(url, method);
        }

        public UrlRequest build() {
            return new UrlRequest(this);
        }
    }
}
