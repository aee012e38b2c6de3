/*
 * Hosts the main screen: a bottom bar whose four tabs swap fragments in one container, plus a
 * center button that opens the broadcast screen instead. Taps go through onViewClicked to
 * checkFragment, which creates or shows the tab's fragment, while setIndex hides the previous one
 * and records indexSelected, which is saved across recreation. While logged in it binds the socket
 * service. It listens on EventBus for play start and stop events, which spin the center icon, and
 * for logout or invalid token events, which tear down the session and return to login.
 */
package com.cymerex.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.event.LogoutEvent;
import com.cymerex.app.event.StartPlayFmEvent;
import com.cymerex.app.event.StartPlayMusicEvent;
import com.cymerex.app.event.StartPlayRecordEvent;
import com.cymerex.app.event.StartPlayTextEvent;
import com.cymerex.app.event.StopPlayFmEvent;
import com.cymerex.app.event.StopPlayMusicEvent;
import com.cymerex.app.event.StopPlayRecordEvent;
import com.cymerex.app.event.StopPlayTextEvent;
import com.cymerex.app.event.TokenInvalidEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.server.SocketServer;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.broadcast.fm.FmPlayActivity;
import com.cymerex.app.ui.activity.broadcast.music.MusicPlayActivity;
import com.cymerex.app.ui.activity.broadcast.record.RecordPlayActivity;
import com.cymerex.app.ui.activity.broadcast.speak.SpeakPlayActivity;
import com.cymerex.app.ui.activity.broadcast.text.TextPlayActivity;
import com.cymerex.app.ui.activity.login.LoginActivity;
import com.cymerex.app.ui.fragment.broadcast.music.MusicListFragment;
import com.cymerex.app.ui.fragment.main.BroadcastFragment;
import com.cymerex.app.ui.fragment.main.DeviceFragment;
import com.cymerex.app.ui.fragment.main.HomeFragment;
import com.cymerex.app.ui.fragment.main.ManageFragment;
import com.cymerex.app.ui.fragment.main.TaskFragment;
import com.cymerex.app.utils.AnimUtils;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.UpdateManager;
import com.cymerex.app.view.TabView;
import com.yanzhenjie.permission.AndPermission;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_TASK = 1;
    public static final int TAB_BROADCAST = 2;
    public static final int TAB_DEVICE = 3;
    public static final int TAB_MANAGE = 4;
    /**
     * Indexed by the TAB_ constants; the tags let fragments restored by the FragmentManager after
     * recreation be found again instead of added twice. The broadcast entry is never used to add a
     * fragment, because that tab opens an activity.
     */
    private static final String[] FRAGMENT_TAG = new String[]{"HomeFragment", "TaskFragment", "BroadcastFragment", "DeviceFragment", "ManageFragment"};
    private static final String TAB_SELECTED = "tab_selected";

    @BindView(R.id.tab_home)
    TabView tabHome;
    @BindView(R.id.tab_task)
    TabView tabTask;
    @BindView(R.id.iv_tab_broadcast)
    ImageView ivTabBroadcast;
    @BindView(R.id.tab_device)
    TabView tabDevice;
    @BindView(R.id.tab_manage)
    TabView tabManage;

    /**
     * Index of the tab whose fragment is shown; setIndex reads it to find the fragment to hide,
     * and initView restores it from the saved bundle.
     */
    private int indexSelected = TAB_HOME;
    /**
     * Time of the last tap on the already selected tab, or 0 when no repeat tap is pending; see
     * setIndex.
     */
    private long lastClickTime;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private HomeFragment homeFragment;
    private TaskFragment taskFragment;
    private BroadcastFragment broadcastFragment;
    private DeviceFragment deviceFragment;
    private ManageFragment manageFragment;
    private TabView lastTab;

    private SocketServer socketServer;
    /**
     * Set only after bindService is called, so unbindService is attempted only when a binding was
     * made.
     */
    private boolean isBound = false;

    /**
     * Once true, the teardown (EventBus unregistration and unbinding) has run, so onDestroy and
     * the logout handlers do not repeat it.
     */
    private boolean isTokenInvalid = false;

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static device and group selections held by each play screen so they do not
        // outlive this activity.
        TextPlayActivity.codes = null;
        TextPlayActivity.deviceIds = null;
        TextPlayActivity.deviceGroupInfoList.clear();
        TextPlayActivity.deviceInfoList.clear();

        SpeakPlayActivity.codes = null;
        SpeakPlayActivity.deviceIds = null;
        SpeakPlayActivity.deviceGroupInfoList.clear();
        SpeakPlayActivity.deviceInfoList.clear();

        MusicPlayActivity.deviceIds = null;
        MusicPlayActivity.codes = null;
        MusicPlayActivity.deviceGroupInfoList.clear();
        MusicPlayActivity.deviceInfoList.clear();

        RecordPlayActivity.codes = null;
        RecordPlayActivity.deviceIds = null;
        RecordPlayActivity.deviceGroupInfoList.clear();
        RecordPlayActivity.deviceInfoList.clear();

        FmPlayActivity.codes = null;
        FmPlayActivity.deviceIds = null;
        FmPlayActivity.deviceGroupInfoList.clear();
        FmPlayActivity.deviceInfoList.clear();

        MusicListFragment.isPlay = false;

        // If a logout or invalid token handler already ran, unregistration and unbinding happened
        // there and are skipped; otherwise they run now and the flag is set.
        if (!isTokenInvalid) {
            isTokenInvalid = true;
            EventBus.getDefault().unregister(this);
            if (isBound) {
                unbindService(conn);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initView can reopen the same tab after the activity is recreated.
        outState.putInt(TAB_SELECTED, indexSelected);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        // All three hosts are assigned from stored settings before setApi is called, so setApi
        // sees the stored values.
        API.API_HOST = LocalData.getServerAddress();
        API.PUSH_SOCKET = LocalData.getPushSocket();
        API.AUDIO_SOCKET = LocalData.getAudioSocket();
        API.setApi();
        // On recreation the saved tab is restored, defaulting to home if the key is absent.
        if (savedInstanceState != null) {
            indexSelected = savedInstanceState.getInt(TAB_SELECTED, TAB_HOME);
        }
        initTab();
        initFragment();
        UpdateManager.get().checkVersion(this, false);
        // The socket service is bound only for a logged-in user; see startServices.
        startServices();
        getPermission();
    }

    private boolean isPlayText;
    private boolean isPlayMusic;
    private boolean isPlayAudio;
    private boolean isPlayFm;

    /**
     * Each start event sets its flag and starts the spin on the center broadcast icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayTextEvent event) {
        isPlayText = true;
        AnimUtils.playRotationAnim(this, ivTabBroadcast);
    }

    /**
     * The spin stops only when none of the four play kinds is still running; e.g. with music and
     * FM playing, stopping text leaves the icon spinning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayTextEvent event) {
        isPlayText = false;
        if (!isPlayMusic && !isPlayAudio && !isPlayFm) {
            AnimUtils.stopRotationAnim(ivTabBroadcast);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayMusicEvent event) {
        isPlayMusic = true;
        AnimUtils.playRotationAnim(this, ivTabBroadcast);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayMusicEvent event) {
        isPlayMusic = false;
        if (!isPlayText && !isPlayAudio && !isPlayFm) {
            AnimUtils.stopRotationAnim(ivTabBroadcast);
        }
    }

    /**
     * Sticky: on registration the last record event posted earlier is delivered at once, so the
     * icon reflects playback begun before this activity subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(StartPlayRecordEvent event) {
        isPlayAudio = true;
        AnimUtils.playRotationAnim(this, ivTabBroadcast);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(StopPlayRecordEvent event) {
        isPlayAudio = false;
        if (!isPlayMusic && !isPlayFm && !isPlayText) {
            AnimUtils.stopRotationAnim(ivTabBroadcast);
        }
    }

    /**
     * Sticky like the record events, with the same effect for FM playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(StartPlayFmEvent event) {
        isPlayFm = true;
        AnimUtils.playRotationAnim(this, ivTabBroadcast);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(StopPlayFmEvent event) {
        isPlayFm = false;
        if (!isPlayMusic && !isPlayAudio && !isPlayText) {
            AnimUtils.stopRotationAnim(ivTabBroadcast);
        }
    }

    /**
     * Unregistering comes before the guard so no further events reach this activity; the guard
     * makes unbinding through opening login happen at most once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        EventBus.getDefault().unregister(this);
        if (!isTokenInvalid) {
            isTokenInvalid = true;
            if (isBound) {
                unbindService(conn);
            }
            // Shows the event's message, closes every tracked activity, wipes stored data and
            // opens the login screen.
            T.s(event.msg);
            activityManager.popAllActivity();
            LocalData.clearData();
            openActivity(LoginActivity.class);
        }
    }

    /**
     * Handles an invalid token the same way as a logout, taking the text from event.message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenInvalidEvent event) {
        EventBus.getDefault().unregister(this);
        if (!isTokenInvalid) {
            isTokenInvalid = true;
            if (isBound) {
                unbindService(conn);
            }
            T.s(event.message);
            activityManager.popAllActivity();
            LocalData.clearData();
            openActivity(LoginActivity.class);
        }
    }

    protected void getPermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onGranted(permissions -> {

                })
                .onDenied(permissions -> {
                })
                .start();
    }

    private void initTab() {
        tabHome.setTextAndDrawableTop(R.string.str_tab_home, R.drawable.selector_tab_home);
        tabTask.setTextAndDrawableTop(R.string.str_tab_task, R.drawable.selector_tab_task);
        tabDevice.setTextAndDrawableTop(R.string.str_tab_device, R.drawable.selector_tab_device);
        tabManage.setTextAndDrawableTop(R.string.str_tab_manage, R.drawable.selector_tab_manage);
    }

    /**
     * Looks up fragments by tag so ones the FragmentManager restored after recreation are reused;
     * on a fresh start all are null and checkFragment creates the selected one.
     */
    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[TAB_HOME]);
        taskFragment = (TaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[TAB_TASK]);
        deviceFragment = (DeviceFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[TAB_DEVICE]);
        manageFragment = (ManageFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[TAB_MANAGE]);
        checkFragment(indexSelected);
    }

    /**
     * Must run before setIndex, since it compares index with the old indexSelected: the previous
     * tab is unchecked only when a different tab is chosen, and the tapped tab becomes lastTab.
     */
    private void switchTab(View view, int index) {
        ((TabView) view).setTabCheck(true);
        if (lastTab != null && indexSelected != index) {
            lastTab.setTabCheck(false);
        }
        lastTab = ((TabView) view);
    }

    private void checkFragment(int id) {
        // A new transaction is begun on every call; the fragment cases commit it with
        // commitAllowingStateLoss, so a tap after state is saved does not throw, while the
        // broadcast case leaves it uncommitted.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (id) {
            case TAB_HOME:
                switchTab(tabHome, TAB_HOME);
                // The fragment is created and added under its tag only the first time; later it is
                // shown, and setIndex hides the one that was visible.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.layout_fragment, homeFragment, FRAGMENT_TAG[TAB_HOME]);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                setIndex(TAB_HOME);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case TAB_TASK:
                switchTab(tabTask, TAB_TASK);
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    fragmentTransaction.add(R.id.layout_fragment, taskFragment, FRAGMENT_TAG[TAB_TASK]);
                } else {
                    fragmentTransaction.show(taskFragment);
                }
                setIndex(TAB_TASK);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case TAB_BROADCAST:
                // The broadcast tab opens a separate screen sliding in from the bottom instead of
                // a fragment, so switchTab and setIndex are skipped and the current tab stays
                // selected.
                this.openActivity(BroadcastActivity.class);
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_top_out);
                break;
            case TAB_DEVICE:
                switchTab(tabDevice, TAB_DEVICE);
                if (deviceFragment == null) {
                    deviceFragment = new DeviceFragment();
                    fragmentTransaction.add(R.id.layout_fragment, deviceFragment, FRAGMENT_TAG[TAB_DEVICE]);
                } else {
                    fragmentTransaction.show(deviceFragment);
                }
                setIndex(TAB_DEVICE);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case TAB_MANAGE:
                switchTab(tabManage, TAB_MANAGE);
                if (manageFragment == null) {
                    manageFragment = new ManageFragment();
                    fragmentTransaction.add(R.id.layout_fragment, manageFragment, FRAGMENT_TAG[TAB_MANAGE]);
                } else {
                    fragmentTransaction.show(manageFragment);
                }
                setIndex(TAB_MANAGE);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Repeat taps on the same tab hide nothing and update lastClickTime instead: a tap with none
     * pending sets it to now, and one within 500 ms resets it to 0. E.g. taps at 1000 and 1300 ms
     * leave 0, while taps at 1000 and 1700 leave 1700.
     */
    private void setIndex(int index) {
        if (indexSelected != index) {
            // Hides the previously selected tab's fragment, found by its tag; requireNonNull
            // throws if that fragment is missing. On the first checkFragment the index already
            // equals the selected tab, so nothing is hidden.
            fragmentTransaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG[indexSelected])));
            lastClickTime = 0;
        } else {
            // Tracks repeated taps on the already selected tab within 500 ms
            if (lastClickTime != 0) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    lastClickTime = 0;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }
        }
        indexSelected = index;
    }

    public void startServices() {
        if (LocalData.isLogin()) {
            // BIND_AUTO_CREATE creates the service if it is not already running.
            bindService(new Intent(this, SocketServer.class), conn, BIND_AUTO_CREATE);
            isBound = true;
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to SocketServer.MyBinder, so the service must return that type
            // from onBind or this cast fails.
            SocketServer.MyBinder myBinder = (SocketServer.MyBinder) service;
            myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @OnClick({R.id.tab_home, R.id.tab_task, R.id.tab_broadcast, R.id.tab_device, R.id.tab_manage})
    public void onViewClicked(View view) {
        // Maps each bar view id to its tab index; other ids do nothing.
        switch (view.getId()) {
            case R.id.tab_home:
                checkFragment(TAB_HOME);
                break;
            case R.id.tab_task:
                checkFragment(TAB_TASK);
                break;
            case R.id.tab_broadcast:
                checkFragment(TAB_BROADCAST);
                break;
            case R.id.tab_device:
                checkFragment(TAB_DEVICE);
                break;
            case R.id.tab_manage:
                checkFragment(TAB_MANAGE);
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }
}
