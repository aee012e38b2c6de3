/*
 * Connects BroadcastActivity's tab fields to views found in its layout and routes clicks on the
 * five tab layouts to onViewClicked. The constructor looks up each label, indicator and clickable
 * layout, failing if any is absent or of the wrong type, and keeps the clickable layouts so that
 * unbind can detach their listeners. unbind clears every field and listener and may be called
 * once.
 */
package com.cymerex.app.ui.activity.broadcast;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class BroadcastActivity_ViewBinding implements Unbinder {
  private BroadcastActivity target;

  /**
   * The five view fields hold the clickable tab layouts only so unbind can remove their listeners.
   */
  private View view7f0801ec;

  private View view7f0801ea;

  private View view7f0801e8;

  private View view7f0801eb;

  private View view7f0801e9;

  public BroadcastActivity_ViewBinding(BroadcastActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public BroadcastActivity_ViewBinding(final BroadcastActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed form throw if the id is missing from the layout; the
    // description string names the field in that error.
    target.tvTabText = Utils.findRequiredViewAsType(source, R.id.tv_tab_text, "field 'tvTabText'", TextView.class);
    target.viewTabText = Utils.findRequiredView(source, R.id.view_tab_text, "field 'viewTabText'");
    view = Utils.findRequiredView(source, R.id.layout_tab_text, "field 'layoutTabText' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout.
    target.layoutTabText = Utils.castView(view, R.id.layout_tab_text, "field 'layoutTabText'", LinearLayout.class);
    view7f0801ec = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread message, so a burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTabMusic = Utils.findRequiredViewAsType(source, R.id.tv_tab_music, "field 'tvTabMusic'", TextView.class);
    target.viewTabMusic = Utils.findRequiredView(source, R.id.view_tab_music, "field 'viewTabMusic'");
    view = Utils.findRequiredView(source, R.id.layout_tab_music, "field 'layoutTabMusic' and method 'onViewClicked'");
    target.layoutTabMusic = Utils.castView(view, R.id.layout_tab_music, "field 'layoutTabMusic'", LinearLayout.class);
    view7f0801ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTabAudio = Utils.findRequiredViewAsType(source, R.id.tv_tab_audio, "field 'tvTabAudio'", TextView.class);
    target.viewTabAudio = Utils.findRequiredView(source, R.id.view_tab_audio, "field 'viewTabAudio'");
    view = Utils.findRequiredView(source, R.id.layout_tab_audio, "field 'layoutTabAudio' and method 'onViewClicked'");
    target.layoutTabAudio = Utils.castView(view, R.id.layout_tab_audio, "field 'layoutTabAudio'", LinearLayout.class);
    view7f0801e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTabSpeak = Utils.findRequiredViewAsType(source, R.id.tv_tab_speak, "field 'tvTabSpeak'", TextView.class);
    target.viewTabSpeak = Utils.findRequiredView(source, R.id.view_tab_speak, "field 'viewTabSpeak'");
    view = Utils.findRequiredView(source, R.id.layout_tab_speak, "field 'layoutTabSpeak' and method 'onViewClicked'");
    target.layoutTabSpeak = Utils.castView(view, R.id.layout_tab_speak, "field 'layoutTabSpeak'", LinearLayout.class);
    view7f0801eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTabFm = Utils.findRequiredViewAsType(source, R.id.tv_tab_fm, "field 'tvTabFm'", TextView.class);
    target.viewTabFm = Utils.findRequiredView(source, R.id.view_tab_fm, "field 'viewTabFm'");
    view = Utils.findRequiredView(source, R.id.layout_tab_fm, "field 'layoutTabFm' and method 'onViewClicked'");
    target.layoutTabFm = Utils.castView(view, R.id.layout_tab_fm, "field 'layoutTabFm'", LinearLayout.class);
    view7f0801e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws IllegalStateException.
    BroadcastActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind.
    target.tvTabText = null;
    target.viewTabText = null;
    target.layoutTabText = null;
    target.tvTabMusic = null;
    target.viewTabMusic = null;
    target.layoutTabMusic = null;
    target.tvTabAudio = null;
    target.viewTabAudio = null;
    target.layoutTabAudio = null;
    target.tvTabSpeak = null;
    target.viewTabSpeak = null;
    target.layoutTabSpeak = null;
    target.tvTabFm = null;
    target.viewTabFm = null;
    target.layoutTabFm = null;

    // Removing the listeners drops the anonymous listeners, each of which holds a reference to the
    // activity.
    view7f0801ec.setOnClickListener(null);
    view7f0801ec = null;
    view7f0801ea.setOnClickListener(null);
    view7f0801ea = null;
    view7f0801e8.setOnClickListener(null);
    view7f0801e8 = null;
    view7f0801eb.setOnClickListener(null);
    view7f0801eb = null;
    view7f0801e9.setOnClickListener(null);
    view7f0801e9 = null;
  }
}
