/*
 * Sets up process-wide libraries when the application starts: the DBFlow database, a tagged Logger
 * adapter, the shared Kalle HTTP configuration and the map SDK. onCreate runs the HT binding, then
 * the framework's onCreate, then DBFlow, then init, so later requests and database use see this
 * setup.
 */
package com.cymerex.app;

import android.app.Application;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.cymerex.app.http.JsonConverter;
import com.cymerex.app.http.RSAInterceptor;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.RealTimeNetwork;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

public class HTApplication extends Application {
    @Override
    public void onCreate() {
        HT.get().bindApplication(this);
        super.onCreate();
        FlowManager.init(new FlowConfig.Builder(this).build());
        init();
    }

    private void init() {
        //Logger
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("ht")
                .build();
        // Every Logger call is printed through the pretty format strategy under the tag "ht".
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        //Kalle
        KalleConfig kalleConfig = KalleConfig.newBuilder()
                .addHeader("os", "AndroidPhone")
                .addHeader("flavor", BuildConfig.FLAVOR)
                .network(new RealTimeNetwork(getApplicationContext()))
                .addInterceptor(new RSAInterceptor())
                .addInterceptor(new LoggerInterceptor("http", false))
                .converter(new JsonConverter())
                .connectionTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // Installed as the global Kalle config, so each request carries the os and flavor headers,
        // goes through the two interceptors in the order added, has its body converted by
        // JsonConverter, and uses 60 second connect and read timeouts.
        Kalle.setConfig(kalleConfig);

        //百度地图
        SDKInitializer.initialize(this);
        // The coordinate type is set after the SDK is initialized, so map positions use BD09LL.
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }
}
