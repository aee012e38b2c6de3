/*
 * Connects MusicGroupDetailsActivity to its layout: looks up each view by id, casts it into the
 * activity's field, and attaches a debouncing click listener to four views that all forward to
 * onViewClicked, which then switches on the view id. The views that hold listeners are kept in
 * fields so unbind can detach them. unbind also nulls every bound field on the activity and may be
 * called only once.
 */
package com.cymerex.app.ui.activity.broadcast.music;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class MusicGroupDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks that the bindings are gone.
   */
  private MusicGroupDetailsActivity target;

  private View layoutPlayProgressView;

  private View layoutPlayAllView;

  private View ivMusicPlayListView;

  private View toolLeftView;

  /**
   * Binds against the activity's decor view, so the content view must already be set.
   */
  public MusicGroupDetailsActivity_ViewBinding(MusicGroupDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MusicGroupDetailsActivity_ViewBinding(final MusicGroupDetailsActivity target,
      View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field or method in that error.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_play_progress, "field 'layoutPlayProgress' and method 'onViewClicked'");
    target.layoutPlayProgress = Utils.castView(view, R.id.layout_play_progress, "field 'layoutPlayProgress'", FrameLayout.class);
    layoutPlayProgressView = view;
    // Debouncing keeps a rapid second tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMusicGroupName = Utils.findRequiredViewAsType(source, R.id.tv_music_group_name, "field 'tvMusicGroupName'", TextView.class);
    target.tvMusicGroupCreate = Utils.findRequiredViewAsType(source, R.id.tv_music_group_create, "field 'tvMusicGroupCreate'", TextView.class);
    target.tvMusicGroupMark = Utils.findRequiredViewAsType(source, R.id.tv_music_group_mark, "field 'tvMusicGroupMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_play_all, "field 'layoutPlayAll' and method 'onViewClicked'");
    target.layoutPlayAll = Utils.castView(view, R.id.layout_play_all, "field 'layoutPlayAll'", LinearLayout.class);
    layoutPlayAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMusicListNum = Utils.findRequiredViewAsType(source, R.id.tv_music_list_num, "field 'tvMusicListNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_music_play_list, "field 'ivMusicPlayList' and method 'onViewClicked'");
    target.ivMusicPlayList = Utils.castView(view, R.id.iv_music_play_list, "field 'ivMusicPlayList'", ImageView.class);
    ivMusicPlayListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rv_music, "field 'rvMusic'", RecyclerView.class);
    target.tvMusicPlayNum = Utils.findRequiredViewAsType(source, R.id.tv_music_play_num, "field 'tvMusicPlayNum'", TextView.class);
    // tool_left has no field on the activity; only its listener is set, and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MusicGroupDetailsActivity target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolTitle = null;
    target.layoutPlayProgress = null;
    target.tvMusicGroupName = null;
    target.tvMusicGroupCreate = null;
    target.tvMusicGroupMark = null;
    target.layoutPlayAll = null;
    target.tvMusicListNum = null;
    target.ivMusicPlayList = null;
    target.rvMusic = null;
    target.tvMusicPlayNum = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reference
    // the activity.
    layoutPlayProgressView.setOnClickListener(null);
    layoutPlayProgressView = null;
    layoutPlayAllView.setOnClickListener(null);
    layoutPlayAllView = null;
    ivMusicPlayListView.setOnClickListener(null);
    ivMusicPlayListView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
