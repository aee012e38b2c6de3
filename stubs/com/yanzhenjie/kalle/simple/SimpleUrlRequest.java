package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.RequestMethod;
import com.yanzhenjie.kalle.Url;
import com.yanzhenjie.kalle.UrlRequest;

/**
 * Stand-in for Kalle's SimpleUrlRequest: a request without a body (GET) that is performed with a
 * {@link SimpleCallback}.
 */
public class SimpleUrlRequest extends UrlRequest {

    private SimpleUrlRequest(Api api) {
        super(api);
    }

    public static class Api extends UrlRequest.Api<Api> {
        public Api(Url url, RequestMethod method) {
            super(url, method);
        }

        public <S> Canceller perform(SimpleCallback<S> callback) {
            return Work.perform(new SimpleUrlRequest(this), callback);
        }
    }
}
