/*
 * Binds HomeFragment's annotated fields and click handler to views in an inflated layout using
 * ButterKnife's helpers. The constructor looks up each required view, casts it to the field's type
 * and stores it on the fragment. For the seven clickable ids, it also routes clicks through a
 * debouncing listener into onViewClicked. It keeps each clickable view in its own field so that
 * unbind can remove those listeners. unbind nulls every bound field on the fragment, and it may
 * run only once.
 */
package com.cymerex.app.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.cymerex.app.R;
import com.superluo.textbannerlibrary.TextBannerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as released and makes a second unbind
   * throw.
   */
  private HomeFragment target;

  /**
   * Each clickable view is held here only so unbind can detach its listener.
   */
  private View alarm01Click;

  private View alarm02Click;

  private View alarm03Click;

  private View alarm04Click;

  private View scanClick;

  private View searchClick;

  private View messageClick;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the quoted field name in its message if the id is missing or has the
    // wrong view type.
    target.tvDeviceTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_device_total_num, "field 'tvDeviceTotalNum'", TextView.class);
    target.tvDeviceOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_device_online_num, "field 'tvDeviceOnlineNum'", TextView.class);
    target.tvDeviceOfflineNum = Utils.findRequiredViewAsType(source, R.id.tv_device_offline_num, "field 'tvDeviceOfflineNum'", TextView.class);
    target.tvDeviceWorkingNum = Utils.findRequiredViewAsType(source, R.id.tv_device_working_num, "field 'tvDeviceWorkingNum'", TextView.class);
    target.layoutTaskBroadcast = Utils.findRequiredViewAsType(source, R.id.layout_task_broadcast, "field 'layoutTaskBroadcast'", FrameLayout.class);
    // The alarm views serve both as a bound field and as a click source. So they are found once,
    // then cast for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_alarm_01, "field 'tvAlarm01' and method 'onViewClicked'");
    target.tvAlarm01 = Utils.castView(view, R.id.tv_alarm_01, "field 'tvAlarm01'", TextView.class);
    alarm01Click = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap cannot open the
    // alarm dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm_02, "field 'tvAlarm02' and method 'onViewClicked'");
    target.tvAlarm02 = Utils.castView(view, R.id.tv_alarm_02, "field 'tvAlarm02'", TextView.class);
    alarm02Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm_03, "field 'tvAlarm03' and method 'onViewClicked'");
    target.tvAlarm03 = Utils.castView(view, R.id.tv_alarm_03, "field 'tvAlarm03'", TextView.class);
    alarm03Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm_04, "field 'tvAlarm04' and method 'onViewClicked'");
    target.tvAlarm04 = Utils.castView(view, R.id.tv_alarm_04, "field 'tvAlarm04'", TextView.class);
    alarm04Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tvTextNum'", TextView.class);
    target.tvMusicNum = Utils.findRequiredViewAsType(source, R.id.tv_music_num, "field 'tvMusicNum'", TextView.class);
    target.tvBroadcastNum = Utils.findRequiredViewAsType(source, R.id.tv_broadcast_num, "field 'tvBroadcastNum'", TextView.class);
    target.tvRecordNum = Utils.findRequiredViewAsType(source, R.id.tv_record_num, "field 'tvRecordNum'", TextView.class);
    target.pieTaskPush = Utils.findRequiredViewAsType(source, R.id.pie_task_push, "field 'pieTaskPush'", PieChart.class);
    target.lineDeviceRunning = Utils.findRequiredViewAsType(source, R.id.line_device_running, "field 'lineDeviceRunning'", LineChart.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    target.tvBanner = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'tvBanner'", TextBannerView.class);
    // Scan, search and message are bound for clicks only and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    scanClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onViewClicked'");
    searchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onViewClicked'");
    messageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The target is read and cleared first, so a repeated call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's null checks on these fields keep late presenter callbacks from
    // touching released views.
    target.tvDeviceTotalNum = null;
    target.tvDeviceOnlineNum = null;
    target.tvDeviceOfflineNum = null;
    target.tvDeviceWorkingNum = null;
    target.layoutTaskBroadcast = null;
    target.tvAlarm01 = null;
    target.tvAlarm02 = null;
    target.tvAlarm03 = null;
    target.tvAlarm04 = null;
    target.tvTextNum = null;
    target.tvMusicNum = null;
    target.tvBroadcastNum = null;
    target.tvRecordNum = null;
    target.pieTaskPush = null;
    target.lineDeviceRunning = null;
    target.layoutRefresh = null;
    target.tvBanner = null;

    // Listeners are removed from the views so they no longer reference the fragment.
    alarm01Click.setOnClickListener(null);
    alarm01Click = null;
    alarm02Click.setOnClickListener(null);
    alarm02Click = null;
    alarm03Click.setOnClickListener(null);
    alarm03Click = null;
    alarm04Click.setOnClickListener(null);
    alarm04Click = null;
    scanClick.setOnClickListener(null);
    scanClick = null;
    searchClick.setOnClickListener(null);
    searchClick = null;
    messageClick.setOnClickListener(null);
    messageClick = null;
  }
}
