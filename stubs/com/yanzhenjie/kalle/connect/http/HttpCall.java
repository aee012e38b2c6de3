package com.yanzhenjie.kalle.connect.http;

import com.yanzhenjie.kalle.BodyRequest;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Part of the Kalle stand-in: sends one request with OkHttp and reads the whole response. GET
 * params go into the query string; a body request sends its JsonBody, or else its params
 * form-encoded, or multipart when a file is among them. {@link #cancel()} stops the OkHttp call.
 */
public class HttpCall {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final KalleConfig config;
    private volatile Call call;
    private volatile boolean canceled;

    public HttpCall(KalleConfig config) {
        this.config = config;
    }

    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    Response execute(Request request) throws IOException {
        if (config.getNetwork() != null && !config.getNetwork().isAvailable()) {
            throw new IOException("The network is not available.");
        }
        OkHttpClient client = config.client();
        Call current = client.newCall(toOkHttp(request));
        call = current;
        if (canceled) {
            current.cancel();
        }
        try (okhttp3.Response response = current.execute()) {
            Headers headers = new Headers();
            okhttp3.Headers source = response.headers();
            for (int i = 0; i < source.size(); i++) {
                headers.add(source.name(i), source.value(i));
            }
            okhttp3.ResponseBody body = response.body();
            // The whole body is read into memory before this returns, whereas the library's
            // response body can be read as a stream from the open connection.
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            Charset charset = UTF_8;
            if (body != null && body.contentType() != null) {
                charset = body.contentType().charset(UTF_8);
            }
            return new Response(response.code(), headers, new ResponseBody(bytes, charset));
        }
    }

    private okhttp3.Request toOkHttp(Request request) throws IOException {
        HttpUrl url = HttpUrl.parse(request.url().toString());
        if (url == null) {
            throw new MalformedURLException("Invalid url: " + request.url());
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, List<String>> entry : request.headers().entrySet()) {
            for (String value : entry.getValue()) {
                builder.addHeader(entry.getKey(), value);
            }
        }
        Params params = request.copyParams();
        if (!request.method().allowBody()) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
                for (Object value : entry.getValue()) {
                    if (value instanceof String) {
                        urlBuilder.addQueryParameter(entry.getKey(), (String) value);
                    }
                }
            }
            return builder.url(urlBuilder.build()).method(request.method().toString(), null).build();
        }
        JsonBody jsonBody = request instanceof BodyRequest ? ((BodyRequest) request).body() : null;
        RequestBody body;
        if (jsonBody != null) {
            body = RequestBody.create(MediaType.parse(jsonBody.contentType()), jsonBody.content());
        } else if (params.hasFile()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
                for (Object value : entry.getValue()) {
                    if (value instanceof File) {
                        File file = (File) value;
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                        multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                    } else {
                        multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
                    }
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
                for (Object value : entry.getValue()) {
                    form.add(entry.getKey(), String.valueOf(value));
                }
            }
            body = form.build();
        }
        return builder.url(url).method(request.method().toString(), body).build();
    }
}
