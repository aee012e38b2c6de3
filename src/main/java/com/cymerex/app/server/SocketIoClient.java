/*
 * Socket.IO client for the app's push channel. connect reads the stored user and token, opens a
 * socket at the given URL with automatic reconnection, and on every connect event sends userLogin
 * with the company, user name and token. Server messages are turned into EventBus events:
 * socketRes payloads become SocketMsgReponseEvent, authFail becomes TokenInvalidEvent,
 * userLoginOut becomes LogoutEvent, and devTotalDisconnect with status 0 becomes
 * StopSpeakBroadcastEvent, but only when the URL is API.AUDIO_SOCKET. Outgoing device messages go
 * out through emit(Object) under the clientRequest event.
 */
package com.cymerex.app.server;

import com.cymerex.app.event.LogoutEvent;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.StopSpeakBroadcastEvent;
import com.cymerex.app.event.TokenInvalidEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.MyX509TrustManager;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketIoClient {

    /**
     * Alias of the library's connect event, used by onDestroy to detach connectListener.
     */
    private static String EVENT_CONNECT = Socket.EVENT_CONNECT;
    private static final String EVENT_AUTH = "authOk";
    private static final String EVENT_USER_LOGIN = "userLoginOk";
    private static final String EVENT_USER_LOGOUT = "userLoginOut";
    private static final String EVENT_AUTH_FAIL = "authFail";
    /**
     * clientRequest is only sent from this side; incoming pushes arrive on socketRes.
     */
    private static final String EVENT_DEVICE_PUSH = "clientRequest";
    private static final String EVENT_APP_PUSH = "socketRes";
    private static final String EVENT_DEV_TOTAL_DISCONNECT = "devTotalDisconnect";//掉线通知

    private String socketUrl;
    private UserInfo userInfo;
    private Socket socket;

    public SocketIoClient() {

    }

    public void connect(String socketUrl) {
        this.socketUrl = socketUrl;
        // Needs a stored user: getUserInfo's result is used directly, and the stored token is
        // copied onto it.
        userInfo = LocalData.getUserInfo();
        userInfo.setToken(LocalData.getToken());
        L.i("socketio socketConnect  url:" + socketUrl + "  name:" + userInfo.getUsername() +
                "  uuid:" + userInfo.getUuid());
        try {
            // An existing socket is disconnected only if it is currently connected, then replaced
            // by the new one.
            if (socket != null && socket.connected()) {
                socket.disconnect();
            }

            IO.Options options = new IO.Options();
            options.reconnection = true;

            X509TrustManager manager = new MyX509TrustManager();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new X509TrustManager[] { manager }, null);
            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(
                            (hostname, session) -> true)
                    .sslSocketFactory(sslContext.getSocketFactory(),
                            new MyX509TrustManager())
                    .build();
            IO.setDefaultOkHttpWebSocketFactory(client);
            IO.setDefaultOkHttpCallFactory(client);
            options.callFactory = client;
            options.webSocketFactory = client;

            socket = IO.socket(socketUrl, options);

            // devicePushListener is bound to socketRes, the incoming event, not to clientRequest.
            socket.on(Socket.EVENT_CONNECT, connectListener)
                    .on(EVENT_USER_LOGIN, userLoginOkListener)
                    .on(EVENT_USER_LOGOUT, userLoginOutListener)
                    .on(EVENT_AUTH_FAIL, authFailListener)
                    .on(EVENT_APP_PUSH, devicePushListener)
                    .on(EVENT_DEV_TOTAL_DISCONNECT, devTotalDisconnectListener);

            // Exceptions from TLS setup or socket creation are printed, not rethrown.
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }


    public boolean isConnected() {
        if (socket != null) {
            return socket.connected();
        }
        return false;
    }

    public void emit(String event, Object data) {
        // connect must have been called first; there is no null check on the socket here.
        socket.emit(event, data);
        L.json( data.toString());
    }

    /**
     * Sends data as a clientRequest event; SocketServer routes SendMsgToSocketEvent payloads here.
     */
    public void emit(Object data) {
        socket.emit(EVENT_DEVICE_PUSH, data);
        L.json( data.toString());
    }

    public void onDestroy() {
        if (socket != null) {
            socket.disconnect();
            // Only these two listeners are detached before the socket is closed; the field keeps
            // the closed socket.
            socket.off(EVENT_CONNECT, connectListener);
            socket.off(EVENT_DEVICE_PUSH, devicePushListener);
            socket.close();
        }
    }

    /**
     * Runs on every connect, including the library's automatic reconnects, so the login is resent
     * each time the link comes back. User info is read again from LocalData rather than from the
     * field.
     */
    private Emitter.Listener connectListener = os -> {
        L.i("socketio call connect");

        try {
            UserInfo userInfo = LocalData.getUserInfo();
            JSONObject object = new JSONObject();
            object.put("companyId", userInfo.getCompanyId());
            object.put("requestType", "app");
            object.put("userName", userInfo.getUsername());
            object.put("token", userInfo.getToken());
            emit("userLogin", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    };

    private Emitter.Listener devicePushListener = os -> {
        // The raw first argument is forwarded as a string, leaving parsing to subscribers.
        EventBus.getDefault().post(new SocketMsgReponseEvent(os[0].toString()));
        L.json( os[0].toString());
    };

    private Emitter.Listener offlineDevicesListener = os -> {
        L.i(os[0].toString());
    };

    private Emitter.Listener authFailListener = os -> {
        L.json( os[0].toString());
        try {
            // The server's reason is expected under "msg"; if it is missing the JSONException is
            // printed and no event is posted.
            JSONObject object = new JSONObject(os[0].toString());
            EventBus.getDefault().post(new TokenInvalidEvent(object.getString("msg")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    /**
     * 设备全部离线
     */
    private Emitter.Listener devTotalDisconnectListener = os -> {
        L.i("socketio 设备全部离线中断 :" + socketUrl);
        try {
            JSONObject object = new JSONObject(os[0].toString());
            // Only status 0 on the audio socket URL stops the speak broadcast; for example, the
            // same message on API.PUSH_SOCKET only logs.
            if (object.getInt("status") == 0) {
                if (socketUrl.equals(API.AUDIO_SOCKET)) {
                    EventBus.getDefault().post(new StopSpeakBroadcastEvent(object.getString("msg")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    private Emitter.Listener userLoginOkListener = os -> {
        L.i("socketio 用户登录成功 :" + socketUrl);
    };

    private Emitter.Listener userLoginOutListener = os -> {
        // The logout reason is read from "message", unlike authFail, which uses "msg".
        L.i("socketio 用户退出登录（被挤出） :" + socketUrl);
        try {
            JSONObject object = new JSONObject(os[0].toString());
            EventBus.getDefault().post(new LogoutEvent(object.getString("message")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    };
    private Emitter.Listener disConnect = os -> {
        L.i("socketio 断开连接 :" + socketUrl);
        if (socketUrl.equals(API.AUDIO_SOCKET)){

        }

    };
}
