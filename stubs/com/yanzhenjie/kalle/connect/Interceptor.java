package com.yanzhenjie.kalle.connect;

import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.http.Chain;

import java.io.IOException;

/**
 * Stand-in for Kalle's Interceptor: sees each request on its way out and may replace it or its
 * response; {@link Chain#proceed} hands the request on to the next interceptor or the network.
 */
public interface Interceptor {

    Response intercept(Chain chain) throws IOException;
}
