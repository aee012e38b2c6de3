package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.BodyRequest;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.RequestMethod;
import com.yanzhenjie.kalle.Url;

/**
 * Stand-in for Kalle's SimpleBodyRequest: a request with a body (POST) that is performed with a
 * {@link SimpleCallback}.
 */
public class SimpleBodyRequest extends BodyRequest {

    private SimpleBodyRequest(Api api) {
        super(api);
    }

    public static class Api extends BodyRequest.Api<Api> {
        public Api(Url url, RequestMethod method) {
            super(url, method);
        }

        public <S> Canceller perform(SimpleCallback<S> callback) {
            return Work.perform(new SimpleBodyRequest(this), callback);
        }
    }
}
