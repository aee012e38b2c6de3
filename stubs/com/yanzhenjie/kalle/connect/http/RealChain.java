package com.yanzhenjie.kalle.connect.http;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.Interceptor;

import java.io.IOException;
import java.util.List;

/**
 * Part of the Kalle stand-in: walks a request through the configured interceptors in order; the
 * last step sends it over the network with {@link HttpCall}.
 */
public class RealChain implements Chain {

    private final List<Interceptor> interceptors;
    private final int index;
    private final Request request;
    private final HttpCall call;

    public RealChain(List<Interceptor> interceptors, int index, Request request, HttpCall call) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.call = call;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response proceed(Request request) throws IOException {
        if (index < interceptors.size()) {
            Chain next = new RealChain(interceptors, index + 1, request, call);
            return interceptors.get(index).intercept(next);
        }
        return call.execute(request);
    }
}
