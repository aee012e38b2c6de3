/*
 * Keeps one Socket.IO connection to the audio server for a given MonitorInfo and feeds incoming
 * audio to the OralBroadcastPlayer singleton. connect tears down any earlier socket, builds a new
 * one with listeners, and connects. When the connection opens, connectListener logs the device in.
 * If the server answers authOk, the player's decoder is set up and the player is marked as a
 * receiver, after which takeInParent frames are decoded from Base64 and played. The listeners
 * share the hasLogined and isReconnect flags, which decide whether the next connect sends a login
 * or a reconnect.
 */
package com.cymerex.app.server;

import android.util.Base64;

import com.cymerex.app.mvp.model.MonitorInfo;
import com.cymerex.app.record.OralBroadcastPlayer;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.MyX509TrustManager;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioServerClient {

    /**
     * Outgoing events: devlogin is sent on a first connect, and devReconnect on the first connect
     * after an authenticated session dropped.
     */
    private static String EVENT_DEV_LOGIN = "devlogin";
    private static String EVENT_RECONNECT = "devReconnect";

    /**
     * Incoming server events; reconnectFail is bound to the same listener as adminDisconnect, so
     * both end the receiving state.
     */
    private static String CALL_AUTH = "authOk";
    private static String CALL_RECONNECT_FAIL = "reconnectFail";
    private static String CALL_ADMIN_DISCONNECT = "adminDisconnect";
    private static String CALL_TAKE_IN_PARENT = "takeInParent";

    private MonitorInfo info;
    private Socket socket;
    /**
     * hasLogined is set only by a successful authOk and cleared by connect or an admin disconnect.
     * isReconnect is set by a disconnect while hasLogined is true, and is consumed by the next
     * connect event.
     */
    private boolean hasLogined, isReconnect;

    public void connect(MonitorInfo info) {
        // Cleared before the old socket is torn down, so a disconnect the old socket reports then
        // does not flag the new session as a reconnect.
        hasLogined = false;
        L.i("connect socket io = " + info.getAudioserver().getHost());
        try {
            this.info = info;
            // The player keeps this info so authOkListener can later read the volume back through
            // getInfo().
            OralBroadcastPlayer.get().setInfo(info);
            if (socket != null) {
                socket.disconnect();
                // off() with no arguments strips every listener, so the discarded socket can no
                // longer drive the player or the shared flags.
                socket.off();
                socket.close();
            }
            IO.Options options = new IO.Options();
            // With reconnection on, the library reopens the link itself and raises EVENT_CONNECT
            // again, which is why connectListener must choose between login and reconnect.
            options.reconnection = true;

            X509TrustManager manager = new MyX509TrustManager();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new X509TrustManager[]{manager}, null);
            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(
                            (hostname, session) -> true)
                    .sslSocketFactory(sslContext.getSocketFactory(),
                            new MyX509TrustManager())
                    .build();
            // Besides this socket's options, the client becomes the library-wide default, so
            // sockets created later through IO, such as SocketIoClient's, also use it.
            IO.setDefaultOkHttpWebSocketFactory(client);
            IO.setDefaultOkHttpCallFactory(client);
            options.callFactory = client;
            options.webSocketFactory = client;
            socket = IO.socket(this.info.getAudioserver().getHost(), options);
            socket.on(Socket.EVENT_CONNECT, connectListener)
                    .on(CALL_AUTH, authOkListener)
                    .on(Socket.EVENT_DISCONNECT, disConnectListener)
                    .on(CALL_TAKE_IN_PARENT, takeInParentListener)
                    .on(CALL_ADMIN_DISCONNECT, adminDisconnectListener)
                    .on(CALL_RECONNECT_FAIL, adminDisconnectListener);
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        if (socket != null) {
            return socket.connected();
        }
        return false;
    }

    public void emit(String event, Object data) {
        // With no socket yet the event is dropped but still logged.
        if (socket != null) {
            socket.emit(event, data);
        }
        L.i("event = " + event + " --data = " + data.toString());
    }

    public void onDestory() {
        OralBroadcastPlayer.get().stop();
        if (socket != null) {
            socket.disconnect();
            socket.off(Socket.EVENT_CONNECT, connectListener)
                    .off(CALL_AUTH, authOkListener)
                    .off(CALL_TAKE_IN_PARENT, takeInParentListener)
                    .off(CALL_ADMIN_DISCONNECT, adminDisconnectListener);
            socket.close();
            // Nulling the socket makes isConnected return false and lets a later connect skip the
            // teardown step.
            socket = null;
        }
    }

    /**
     * Builds the login payload from the stored MonitorInfo. Example: authOk sets hasLogined, the
     * network drops so isReconnect becomes true, the library reconnects, and this sends
     * devReconnect once and clears the flag.
     */
    private Emitter.Listener connectListener = (os) -> {

        JSONObject object = new JSONObject();
        try {
            object.put("devuuid", info.getParentuuid());
            object.put("parentuuid", info.getParentuuid());
            object.put("name", info.getParentuuid());
            object.put("parentname", info.getParentuuid());
            object.put("loginMode", info.getLoginMode());

            L.i("call socketio connect and start login audio server. data = " + object.toString());
            if (isReconnect) {
                isReconnect = false;
                emit(EVENT_RECONNECT, object);
            } else {
                emit(EVENT_DEV_LOGIN, object);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    private Emitter.Listener disConnectListener = os -> {
        // os[0] carries the disconnect reason supplied by the library.
        L.i("socketio disconnect " + os[0].toString());
        if (hasLogined) {
            isReconnect = true;
        }
    };

    private Emitter.Listener adminDisconnectListener = os -> {
        // Clearing hasLogined keeps a following disconnect from turning the next connect into a
        // reconnect; setReceiver(false) makes takeInParentListener drop frames.
        hasLogined = false;
        OralBroadcastPlayer.get().setReceiver(false);
    };

    /**
     * A status of 1 means success; any other status only logs and leaves hasLogined unchanged, and
     * a missing status key throws JSONException, which is printed. A server encodeType, with an
     * optional sampleRateInHz, wins; otherwise loginMode decides, e.g. {"status":1} with loginMode
     * "2" calls init(2).
     */
    private Emitter.Listener authOkListener = os -> {
        L.i("call authok:" + os[0].toString());
        try {
            JSONObject object = new JSONObject(os[0].toString());
            if (object.getInt("status") == 1) {
                hasLogined = true;
                if (object.has("encodeType")) {
                    int encodeType = object.getInt("encodeType");

                    if (object.has("sampleRateInHz")) {
                        OralBroadcastPlayer.get().init(encodeType,  object.getInt("sampleRateInHz"));
                    } else {
                        OralBroadcastPlayer.get().init(encodeType);
                    }
                } else {
                    // loginMode "5" maps to init(1), "2" to init(2), and anything else to init(0);
                    // the log lines name the codec each one selects.
                    if (info.getLoginMode().equals("5")) {
                        OralBroadcastPlayer.get().init(1);
                        L.i("aac解码");
                    } else if (info.getLoginMode().equals("2")) {
                        OralBroadcastPlayer.get().init(2);
                        L.i("pcm解码");
                    } else {
                        OralBroadcastPlayer.get().init(0);
                        L.i("opus解码");
                    }
                }

                // Volume comes from the MonitorInfo handed to the player in connect.
                OralBroadcastPlayer.get().setVolume(OralBroadcastPlayer.get().getInfo().getVolume());
                OralBroadcastPlayer.get().setReceiver(true);
            } else {
                L.i("语音服务器登录失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    };

    private Emitter.Listener takeInParentListener = os -> {
        // Frames are ignored until authOk has marked the player as a receiver.
        if (OralBroadcastPlayer.get().isReceiver()) {
            try {
                JSONObject object = new JSONObject(os[0].toString());
                OralBroadcastPlayer.get().play(Base64.decode(object.getString("data"), Base64.DEFAULT));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
