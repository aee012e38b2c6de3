package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Headers;

/**
 * Stand-in for Kalle's SimpleResponse: the converted result of a request, with the HTTP code and
 * headers. It counts as succeeded when it carries a success value.
 */
public final class SimpleResponse<S, F> {

    public static <S, F> Builder<S, F> newBuilder() {
        return new Builder<>();
    }

    private final int code;
    private final Headers headers;
    private final boolean fromCache;
    private final S succeed;

    private SimpleResponse(Builder<S, F> builder) {
        this.code = builder.code;
        this.headers = builder.headers;
        this.fromCache = builder.fromCache;
        this.succeed = builder.succeed;
    }

    public int code() {
        return code;
    }

    public Headers headers() {
        return headers;
    }

    public boolean fromCache() {
        return fromCache;
    }

    public boolean isSucceed() {
        return succeed != null;
    }

    public S succeed() {
        return succeed;
    }

    public static final class Builder<S, F> {
        private int code;
        private Headers headers;
        private boolean fromCache;
        private S succeed;

        private Builder() {
        }

        public Builder<S, F> code(int code) {
            this.code = code;
            return this;
        }

        public Builder<S, F> headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder<S, F> fromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        /**
         * Takes any object, because converters build the response inside their own generic
         * method; the value must match the callback's type argument.
         */
        @SuppressWarnings("unchecked")
        public Builder<S, F> succeed(Object succeed) {
            this.succeed = (S) succeed;
            return this;
        }

        public SimpleResponse<S, F> build() {
            return new SimpleResponse<>(this);
        }
    }
}
