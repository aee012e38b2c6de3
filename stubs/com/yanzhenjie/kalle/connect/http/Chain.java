package com.yanzhenjie.kalle.connect.http;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;

import java.io.IOException;

/**
 * Stand-in for Kalle's Chain: what an interceptor sees of the request in flight.
 */
public interface Chain {

    Request request();

    Response proceed(Request request) throws IOException;
}
