/*
 * Hosts five list screens (text, music, recordings, speech, FM) in one container, with a tab strip
 * that switches between them by hiding the current fragment and showing or adding the chosen one
 * in a single transaction. The text tab is opened first. EventBus events from the fragments set
 * four playback flags, which decide on back press whether the task is finished or left running
 * behind MainActivity. While RecordListFragment reports recording, both tab switching and back are
 * blocked with a toast.
 */
package com.cymerex.app.ui.activity.broadcast;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.event.StartPlayFmEvent;
import com.cymerex.app.event.StartPlayMusicEvent;
import com.cymerex.app.event.StartPlayRecordEvent;
import com.cymerex.app.event.StartPlayTextEvent;
import com.cymerex.app.event.StopPlayFmEvent;
import com.cymerex.app.event.StopPlayMusicEvent;
import com.cymerex.app.event.StopPlayRecordEvent;
import com.cymerex.app.event.StopPlayTextEvent;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.fragment.broadcast.fm.FmListFragment;
import com.cymerex.app.ui.fragment.broadcast.music.MusicListFragment;
import com.cymerex.app.ui.fragment.broadcast.record.RecordListFragment;
import com.cymerex.app.ui.fragment.broadcast.speak.SpeakListFragment;
import com.cymerex.app.ui.fragment.broadcast.text.TextListFragment;
import com.cymerex.app.utils.T;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * indexSelected, FRAGMENT_TAG and the tags passed to add() must all follow the order of the TAB_*
 * constants, since setIndex finds the fragment to hide by indexing FRAGMENT_TAG with the previous
 * tab.
 */
public class BroadcastActivity extends BaseActivity {

    public static final int TAB_TEXT = 0;
    public static final int TAB_MUSIC = 1;
    public static final int TAB_AUDIO = 2;
    public static final int TAB_SPEAK = 3;
    public static final int TAB_FM = 4;

    private static final String TAB_SELECTED = "tab_selected";

    /**
     * Indexed by TAB_* values; each entry must equal the tag used for that fragment in
     * checkFragment, or setIndex cannot find it.
     */
    private static final String[] FRAGMENT_TAG = {"TextListFragment", "MusicListFragment",
            "RecordListFragment", "SpeakListFragment", "FmListFragment"};

    @BindView(R.id.tv_tab_text)
    TextView tvTabText;
    @BindView(R.id.view_tab_text)
    View viewTabText;
    @BindView(R.id.layout_tab_text)
    LinearLayout layoutTabText;

    @BindView(R.id.tv_tab_music)
    TextView tvTabMusic;
    @BindView(R.id.view_tab_music)
    View viewTabMusic;
    @BindView(R.id.layout_tab_music)
    LinearLayout layoutTabMusic;

    @BindView(R.id.tv_tab_audio)
    TextView tvTabAudio;
    @BindView(R.id.view_tab_audio)
    View viewTabAudio;
    @BindView(R.id.layout_tab_audio)
    LinearLayout layoutTabAudio;

    @BindView(R.id.tv_tab_speak)
    TextView tvTabSpeak;
    @BindView(R.id.view_tab_speak)
    View viewTabSpeak;
    @BindView(R.id.layout_tab_speak)
    LinearLayout layoutTabSpeak;

    @BindView(R.id.tv_tab_fm)
    TextView tvTabFm;
    @BindView(R.id.view_tab_fm)
    View viewTabFm;
    @BindView(R.id.layout_tab_fm)
    LinearLayout layoutTabFm;

    /**
     * One transaction is started per tab switch in checkFragment and shared with setIndex, which
     * adds the hide step to it before commit.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Each fragment is created and added on the first visit to its tab and only shown on later
     * visits, so its state survives tab switches.
     */
    private TextListFragment textListFragment;
    private MusicListFragment musicListFragment;
    private RecordListFragment audioListFragment;
    private SpeakListFragment speakListFragment;
    private FmListFragment fmListFragment;
    /**
     * Starts at TAB_TEXT to match the first checkFragment call, so that call finds no previous tab
     * to hide.
     */
    private int indexSelected = 0;
    /**
     * Time of the last tap on the already selected tab, or 0 after a tab change or a second tap
     * within 500 ms.
     */
    private long lastClickTime;

    /**
     * 是否播放文字
     */
    private boolean isPlayText;
    /**
     * Together with isPlayText these record which kinds of playback are running, as reported by
     * the Start/Stop events below.
     */
    private boolean isPlayMusic;
    private boolean isPlayAudio;
    private boolean isPlayFm;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MusicListFragment.isPlay is static, so it outlives this activity unless cleared here.
        MusicListFragment.isPlay = false;
    }

    @Override
    public void onBackPressed() {
        if (RecordListFragment.isRecord) {
            T.s(getString(R.string.str_please_stop_recording_first));
            return;
        }
        // MainActivity is opened in every non-recording case; the task is finished only when no
        // playback flag is set, so running playback keeps this activity alive behind it.
        openActivity(MainActivity.class);
        if (!isPlayText && !isPlayMusic && !isPlayAudio && !isPlayFm) {
            MusicListFragment.isPlay = false;
            finishAndRemoveTask();
        }
        //自定义动画
        overridePendingTransition(R.anim.slide_top_in, R.anim.slide_bottom_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayTextEvent event) {
        isPlayText = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayTextEvent event) {
        isPlayText = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayMusicEvent event) {
        isPlayMusic = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayMusicEvent event) {
        isPlayMusic = false;
    }

    /**
     * Sticky, so a record or FM start/stop posted before registration is still delivered when this
     * activity registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayRecordEvent event) {
        isPlayAudio = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayRecordEvent event) {
        isPlayAudio = false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayFmEvent event) {
        isPlayFm = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayFmEvent event) {
        isPlayFm = false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_broadcast_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registration must happen before the fragments are added so their events reach the
        // playback flags.
        EventBus.getDefault().register(this);
        initFragment();
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        checkFragment(TAB_TEXT);
    }

    /**
     * Example: with text shown (index 0), tapping music adds MusicListFragment, setIndex(1) hides
     * "TextListFragment" in the same transaction, and the commit applies both. Tapping the current
     * tab shows the visible fragment again and hides nothing. Unknown indexes do nothing and start
     * an unused transaction.
     */
    private void checkFragment(int index) {
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (index) {
            case TAB_TEXT:
                checkTab(tvTabText, viewTabText);
                if (textListFragment == null) {
                    textListFragment = new TextListFragment();
                    fragmentTransaction.add(R.id.layout_fragment, textListFragment, "TextListFragment");
                } else {
                    fragmentTransaction.show(textListFragment);
                }
                // setIndex must run before the commit because it adds the hide of the previous
                // fragment to this transaction.
                setIndex(TAB_TEXT);
                // commitAllowingStateLoss does not throw if the activity state is already saved;
                // the change may then be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case TAB_MUSIC:
                checkTab(tvTabMusic, viewTabMusic);
                if (musicListFragment == null) {
                    musicListFragment = new MusicListFragment();
                    fragmentTransaction.add(R.id.layout_fragment, musicListFragment, "MusicListFragment");
                } else {
                    fragmentTransaction.show(musicListFragment);
                }
                setIndex(TAB_MUSIC);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case TAB_AUDIO:
                checkTab(tvTabAudio, viewTabAudio);
                if (audioListFragment == null) {
                    audioListFragment = new RecordListFragment();
                    fragmentTransaction.add(R.id.layout_fragment, audioListFragment, "RecordListFragment");
                } else {
                    fragmentTransaction.show(audioListFragment);
                }
                setIndex(TAB_AUDIO);
                fragmentTransaction.commitAllowingStateLoss();//异步的事务
                break;
            case TAB_SPEAK:
                checkTab(tvTabSpeak, viewTabSpeak);
                if (speakListFragment == null) {
                    speakListFragment = new SpeakListFragment();
                    fragmentTransaction.add(R.id.layout_fragment, speakListFragment, "SpeakListFragment");
                } else {
                    fragmentTransaction.show(speakListFragment);
                }
                setIndex(TAB_SPEAK);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case TAB_FM:
                checkTab(tvTabFm, viewTabFm);
                if (fmListFragment == null) {
                    fmListFragment = new FmListFragment();
                    fragmentTransaction.add(R.id.layout_fragment, fmListFragment, "FmListFragment");
                } else {
                    fragmentTransaction.show(fmListFragment);
                }
                setIndex(TAB_FM);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置当前Fragment
     */
    private void setIndex(int indexSelected) {
        // The previous tab's fragment must be findable by its tag; requireNonNull throws a
        // NullPointerException if it is not.
        int index = this.indexSelected;
        if (index != indexSelected) {
            fragmentTransaction.hide(Objects.requireNonNull(fragmentManager
                    .findFragmentByTag(FRAGMENT_TAG[index])));
            lastClickTime = 0;
        } else if (lastClickTime != 0) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                lastClickTime = 0;
            } else {
                lastClickTime = System.currentTimeMillis();
            }
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        this.indexSelected = indexSelected;
    }

    /**
     * Resets all five labels to black and hides all five indicators, then highlights only the
     * given pair, so exactly one tab looks selected.
     */
    private void checkTab(TextView actionTab, View focusView) {
        tvTabText.setTextColor(ContextCompat.getColor(this, R.color.color_black));
        tvTabMusic.setTextColor(ContextCompat.getColor(this, R.color.color_black));
        tvTabAudio.setTextColor(ContextCompat.getColor(this, R.color.color_black));
        tvTabSpeak.setTextColor(ContextCompat.getColor(this, R.color.color_black));
        tvTabFm.setTextColor(ContextCompat.getColor(this, R.color.color_black));

        viewTabText.setVisibility(View.INVISIBLE);
        viewTabMusic.setVisibility(View.INVISIBLE);
        viewTabAudio.setVisibility(View.INVISIBLE);
        viewTabSpeak.setVisibility(View.INVISIBLE);
        viewTabFm.setVisibility(View.INVISIBLE);

        actionTab.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        focusView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.layout_tab_text, R.id.layout_tab_music, R.id.layout_tab_audio,
            R.id.layout_tab_speak, R.id.layout_tab_fm})
    public void onViewClicked(View view) {
        // Same recording guard as back press, so the recording screen cannot be left while
        // recording.
        if (RecordListFragment.isRecord) {
            T.s(getString(R.string.str_please_stop_recording_first));
            return;
        }
        switch (view.getId()) {
            case R.id.layout_tab_text:
                checkFragment(TAB_TEXT);
                break;
            case R.id.layout_tab_music:
                checkFragment(TAB_MUSIC);
                break;
            case R.id.layout_tab_audio:
                checkFragment(TAB_AUDIO);
                break;
            case R.id.layout_tab_speak:
                checkFragment(TAB_SPEAK);
                break;
            case R.id.layout_tab_fm:
                checkFragment(TAB_FM);
                break;
            default:
                break;
        }
    }
}
