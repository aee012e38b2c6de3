/*
 * Checks the AES envelope in both directions under Robolectric. Outgoing POST params go through
 * RSAInterceptor with a capturing chain, and the test decrypts the body's encrypt field with
 * AESUtil to read the original params, which now come back as strings. GET requests must pass
 * through untouched. Incoming replies go through JsonConverter, which must decrypt wrapped bodies,
 * fill a missing message with the app's request-exception string, and post a TokenInvalidEvent on
 * a 401.
 */
package com.cymerex.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.cymerex.app.R;
import com.cymerex.app.event.TokenInvalidEvent;
import com.cymerex.app.utils.AESUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yanzhenjie.kalle.BodyRequest;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.RequestMethod;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.ResponseBody;
import com.yanzhenjie.kalle.Url;
import com.yanzhenjie.kalle.UrlRequest;
import com.yanzhenjie.kalle.connect.http.Chain;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The AES envelope: RSAInterceptor wraps POST params, JsonConverter unwraps replies. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    /**
     * Takes the place of the rest of Kalle's chain. It hands the interceptor the request it was
     * built with and records every request passed on. It then either throws the preset failure or
     * returns null, since no test here reads the interceptor's response.
     */
    private static class Capture implements Chain {
        final Request request;
        final List<Request> proceeded = new ArrayList<>();
        /**
         * When set, proceed throws this after recording the request, which acts as a network
         * error.
         */
        IOException failure;

        Capture(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            proceeded.add(request);
            if (failure != null) {
                throw failure;
            }
            return null;
        }
    }

    @Test
    public void postParamsTravelEncryptedAsStringsAndGetPassesThrough() throws Exception {
        Request post = BodyRequest.newBuilder(new Url("http://127.0.0.1/app/sys/login"), RequestMethod.POST)
                .params(Params.newBuilder().add("username", "admin").add("loginMode", 2).build())
                .build();
        Capture chain = new Capture(post);
        new RSAInterceptor().intercept(chain);
        // The request passed on is a new BodyRequest whose JSON body holds the ciphertext under
        // encrypt. The int 2 given for loginMode decrypts as the string "2".
        String body = ((BodyRequest) chain.proceeded.get(0)).body().content();
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
        JsonObject params = JsonParser.parseString(AESUtil.decrypt(sent.get("encrypt").getAsString())).getAsJsonObject();
        assertEquals("admin", params.get("username").getAsString());
        assertEquals("2", params.get("loginMode").getAsString());
        assertFalse(body.contains("admin"));
        // the same params travel as other text each time, and altered text is refused
        Capture again = new Capture(post);
        new RSAInterceptor().intercept(again);
        assertNotEquals(body, ((BodyRequest) again.proceeded.get(0)).body().content());
        String sealed = sent.get("encrypt").getAsString();
        // Character 20 of the ciphertext is changed: A becomes B, and anything else becomes A.
        // Decrypt must then return null rather than garbled params.
        assertNull(AESUtil.decrypt(sealed.substring(0, 20) + (sealed.charAt(20) == 'A' ? 'B' : 'A') + sealed.substring(21)));

        // a network failure reaches the caller: the request is not sent again in plain text
        Capture failing = new Capture(post);
        failing.failure = new IOException("timeout");
        assertThrows(IOException.class, () -> new RSAInterceptor().intercept(failing));
        // The single proceed call shows the interceptor sent nothing more after the IOException.
        assertEquals(1, failing.proceeded.size());

        Request get = UrlRequest.newBuilder(new Url("http://127.0.0.1/app/home/runStatus"), RequestMethod.GET).build();
        Capture getChain = new Capture(get);
        new RSAInterceptor().intercept(getChain);
        // assertSame shows the GET is forwarded as the very same object, not rebuilt.
        assertSame(get, getChain.proceeded.get(0));
    }

    @Test
    public void encryptedReplyIsUnwrappedAndA401PostsTokenInvalid() throws Exception {
        TokenCatcher subscriber = new TokenCatcher();
        List<TokenInvalidEvent> invalid = subscriber.events;
        // The subscriber is registered before any convert call, so the event posted during the 401
        // conversion reaches it. The finally block unregisters it so the default bus keeps no
        // subscriber into other tests.
        EventBus.getDefault().register(subscriber);
        try {
            JsonObject ok = convert("{\"encrypt\":\"" + AESUtil.encrypt("{\"code\":1000,\"data\":\"x\",\"message\":\"ok\"}") + "\"}");
            assertEquals(1000, ok.get("code").getAsInt());
            assertEquals("x", ok.get("data").getAsString());

            JsonObject noMessage = convert("{\"encrypt\":\"" + AESUtil.encrypt("{\"code\":500}") + "\"}");
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_request_exception),
                    noMessage.get("message").getAsString());

            // A plain, unencrypted body is accepted too. Its 401 code is returned as it is and
            // posts exactly one TokenInvalidEvent.
            JsonObject expired = convert("{\"code\":401,\"message\":\"token expired\"}");
            assertEquals(401, expired.get("code").getAsInt());
            assertEquals(1, invalid.size());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class TokenCatcher {
        final List<TokenInvalidEvent> events = new ArrayList<>();

        @Subscribe
        public void on(TokenInvalidEvent event) {
            events.add(event);
        }
    }

    /**
     * Wraps the text as a 200 UTF-8 response and runs it through JsonConverter. The result is read
     * from succeed() and cast to JsonObject.
     */
    private static JsonObject convert(String body) throws Exception {
        Response response = new Response(200, new Headers(),
                new ResponseBody(body.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
        return (JsonObject) new JsonConverter().convert(JsonObject.class, String.class, response, false).succeed();
    }
}
