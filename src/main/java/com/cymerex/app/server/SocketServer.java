/*
 * Android service that holds a partial wake lock, keeps the push SocketIoClient connected and
 * uploads recorded audio files. onCreate registers with EventBus, acquires the lock, connects to
 * API.PUSH_SOCKET and queues uploads for stored records whose fileSaveType is 2.
 * SendMsgToSocketEvent is forwarded to the push socket, and a sticky UploadRecordInfoEvent starts
 * an upload. A successful upload deletes the local file and database row and posts a list-refresh
 * event. onDestroy unregisters, tears down the clients and releases the lock.
 */
package com.cymerex.app.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.format.Formatter;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.event.UpRecordListEvent;
import com.cymerex.app.event.UpSpeakListEvent;
import com.cymerex.app.event.UploadRecordInfoEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.mvp.model.RecordInfo_Table;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.ThreadPool;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocketServer extends Service {

    private SocketIoClient socketIoClient, socketAudioClient;
    private MyBinder binder = new MyBinder();

    /**
     * Source for getRandomNumber, which returns any int, including negatives.
     */
    private final Random generator = new Random();
    private UserInfo userInfo;
    private AudioServerClient audioServerClient;
    private NotificationManager notificationManager;
    private PowerManager.WakeLock wl;
    private PowerManager pm;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        L.i("Server---------------onCreate");

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off; it is acquired
        // without a timeout and held until onDestroy releases it.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myservice");// 获取PowerManager.WakeLock对象
        wl.acquire();

        userInfo = LocalData.getUserInfo();
        if (socketIoClient == null) {
            socketIoClient = new SocketIoClient();
        }

        // Connects only when not already connected, so a new service instance never opens a second
        // socket through this client.
        if (!socketIoClient.isConnected()) {
            socketIoClient.connect(API.PUSH_SOCKET);
        }

        // Pending uploads are queued right after the socket connect is started; they go over HTTP
        // and do not wait for the socket.
        getLocalRecordList();
    }

    private void getLocalRecordList() {
        // Runs on the calling thread; only the uploads move to the pool. orderBy with false sorts
        // by createTime descending, so newest records go first.
        List<RecordInfo> list = SQLite.select().from(RecordInfo.class).
                where(RecordInfo_Table.fileSaveType.eq(2)).
                orderBy(RecordInfo_Table.createTime, false).queryList();
        // Each upLoadAudio call only starts an asynchronous request, so the loop finishes before
        // the uploads do.
        ThreadPool.getInstance().getCachedPools().execute(() -> {
            for (RecordInfo info : list) {
                upLoadAudio(info, info.getFileSaveType());
            }
        });

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i("******onStartCommand");

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Lets bound components reach this service instance directly.
     */
    public class MyBinder extends Binder {

        public SocketServer getService() {
            return SocketServer.this;
        }
    }


    private void startForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create notification default channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = getPackageName();
                // On Android O and later a notification channel is needed before startForeground;
                // the channel id is the package name, matching getNotification.
                NotificationChannel channel = new NotificationChannel(channelId,
                        getPackageName(),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                Notification notification = new NotificationCompat.Builder(this)
                        .setChannelId(channelId)
                        .build();
                // Notification id 1 is passed to startForeground here, and stopForeground in
                // onDestroy removes the foreground state.
                startForeground(1, notification);
            }
        }
    }

    //设置通知服务基本信息
    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.str_is_running))
                .setContentText(getString(R.string.app_name));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(getPackageName());
        }
        return builder.build();
    }

    public int getRandomNumber() {
        return generator.nextInt();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * BACKGROUND delivery keeps the socket write off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(SendMsgToSocketEvent event) {
        socketIoClient.emit(event.object);
    }

    /**
     * 上传音频
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(UploadRecordInfoEvent event) {
        upLoadAudio(event.info, event.info.getFileSaveType());
    }


    /**
     * 上传音频，成功后删除本地文件和记录；文件不存在或为空时直接删除记录
     *
     * @param saveType 上传时的 sourceType
     */
    public void upLoadAudio(RecordInfo info, int saveType) {
        // A record without a path is left untouched and never uploaded.
        if (info.getUrl() == null) {
            return;
        }
        File file = new File(info.getUrl());
        // A missing or zero-byte file is not uploaded. Example: a 0-byte file is deleted along
        // with its row, and no list-refresh event is posted.
        if (!file.exists() || file.length() == 0) {
            if (file.exists()) {
                file.delete();
            }
            info.delete();
            return;
        }
        Params.Builder builder = Params.newBuilder();
        //操作ID 仅在 saveType 为 2 时上传
        if (saveType == 2) {
            builder.add("operationId", info.getOperationId());
        }
        // saveType is also used after success: 1 posts UpRecordListEvent, and any other value
        // posts UpSpeakListEvent.
        builder.add("sourceType", saveType);
        builder.add("fileType", "aac");
        builder.file("audio", file);
        builder.add("recordingName", info.getRecordingName());
        // timecost is DateUtils.timeToMs applied to getMillisecond() times 1000, while the
        // unconverted value is also sent as millisecond.
        builder.add("timecost", DateUtils.timeToMs(info.getMillisecond() * 1000));
        builder.add("millisecond", info.getMillisecond());
        // Size is sent as Formatter's human-readable text, e.g. "1.23 MB", not as a byte count.
        builder.add("fileSize", Formatter.formatFileSize(this, file.length()));

        SimpleBodyRequest.Api body = Kalle.post(API.UPLOAD_AUDIO)
                .addHeader("token", LocalData.getToken())
                .params(builder.build());
        // perform is asynchronous; the outcome arrives through the callback below.
        body.perform(new SimpleCallback<JsonObject>() {
            @Override
            public void onResponse(SimpleResponse<JsonObject, String> response) {
                // Success needs the request to succeed, HTTP 200 and body code 1000. In every
                // other case the file and row are kept, so records with fileSaveType 2 are tried
                // again by getLocalRecordList on the next onCreate.
                if (response.isSucceed() &&
                        response.code() == 200) {
                    if (response.succeed().get("code").getAsInt() == 1000) {
                        // The File is rebuilt from the stored path to delete the uploaded audio.
                        File file = new File(info.getUrl());
                        if (file.exists()) {
                            file.delete();
                        }
                        info.delete();
                        if (saveType == 1){
                            EventBus.getDefault().post(new UpRecordListEvent());
                        }else {
                            EventBus.getDefault().post(new UpSpeakListEvent());
                        }
                    } else
                        L.e("上传文件失败：fileName=" + info.getRecordingName() + "message=" + response.succeed().get("message").getAsString());
                } else {
                    L.e("上传文件失败：code=" + response.code() + "fileName=" + info.getRecordingName());
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                // Network failures only log; the record stays for a later retry.
                L.e("上传文件失败：err=" + e.getMessage() + "fileName=" + info.getRecordingName());
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops socket and upload events from reaching a service that is
        // shutting down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (socketIoClient != null) {
            socketIoClient.onDestroy();
        }
        if (socketAudioClient != null) {
            socketAudioClient.onDestroy();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            stopSelf();
        }
        // Releases the lock acquired in onCreate; the lock was acquired once, so one release frees
        // it.
        wl.release();
        L.i("******onDestroy");
    }
}
