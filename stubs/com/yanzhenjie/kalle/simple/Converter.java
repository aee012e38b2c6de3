package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Response;

import java.lang.reflect.Type;

/**
 * Stand-in for Kalle's Converter: turns an HTTP response into the SimpleResponse handed to the
 * callback. succeed is the callback's type argument, failed is String.
 */
public interface Converter {

    <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception;
}
