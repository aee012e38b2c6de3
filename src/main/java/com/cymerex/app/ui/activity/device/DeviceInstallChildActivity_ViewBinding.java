/*
 * Connects a DeviceInstallChildActivity to its layout and removes that connection again. The
 * constructor looks up each view by id, storing eighteen of them in the activity's fields. It also
 * attaches one debouncing listener per clickable view (the four photo slots, the confirm text and
 * the back control), all calling the activity's onViewClicked. Five of those clickable views are
 * also activity fields, so each is looked up once and then cast to its field type. unbind clears
 * the activity fields, detaches the six listeners, and can run only once.
 */
package com.cymerex.app.ui.activity.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class DeviceInstallChildActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets this to null, and that null is the sign that a repeat unbind
   * should fail.
   */
  private DeviceInstallChildActivity target;

  /**
   * Held only so unbind can detach the listeners. toolLeftClick has no matching activity field.
   */
  private View layoutPic1Click;

  private View layoutPic2Click;

  private View layoutPic3Click;

  private View layoutPic4Click;

  private View tvConfirmClick;

  private View toolLeftClick;

  public DeviceInstallChildActivity_ViewBinding(DeviceInstallChildActivity target) {
    // Searches from the window's decor view, so the content view must already be set for the
    // required ids to resolve.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceInstallChildActivity_ViewBinding(final DeviceInstallChildActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
    // findRequiredView throws an IllegalStateException quoting this description if the id is
    // missing. castView then checks the same view against FrameLayout and throws if the view has a
    // different type, so one lookup serves both the field and the click.
    view = Utils.findRequiredView(source, R.id.layout_pic_1, "field 'layoutPic1' and method 'onViewClicked'");
    target.layoutPic1 = Utils.castView(view, R.id.layout_pic_1, "field 'layoutPic1'", FrameLayout.class);
    layoutPic1Click = view;
    // Debouncing drops further clicks until the current one is handled, so a fast double tap on a
    // slot opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_pic_2, "field 'layoutPic2' and method 'onViewClicked'");
    target.layoutPic2 = Utils.castView(view, R.id.layout_pic_2, "field 'layoutPic2'", FrameLayout.class);
    layoutPic2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic_3, "field 'ivPic3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_pic_3, "field 'layoutPic3' and method 'onViewClicked'");
    target.layoutPic3 = Utils.castView(view, R.id.layout_pic_3, "field 'layoutPic3'", FrameLayout.class);
    layoutPic3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPic4 = Utils.findRequiredViewAsType(source, R.id.iv_pic_4, "field 'ivPic4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_pic_4, "field 'layoutPic4' and method 'onViewClicked'");
    target.layoutPic4 = Utils.castView(view, R.id.layout_pic_4, "field 'layoutPic4'", FrameLayout.class);
    layoutPic4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm view is both a field and a click target, so it is looked up once, like the photo
    // slots.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPicBg1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_bg_1, "field 'ivPicBg1'", ImageView.class);
    target.tvPicBg1 = Utils.findRequiredViewAsType(source, R.id.tv_pic_bg_1, "field 'tvPicBg1'", TextView.class);
    target.ivPicBg2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_bg_2, "field 'ivPicBg2'", ImageView.class);
    target.tvPicBg2 = Utils.findRequiredViewAsType(source, R.id.tv_pic_bg_2, "field 'tvPicBg2'", TextView.class);
    target.ivPicBg3 = Utils.findRequiredViewAsType(source, R.id.iv_pic_bg_3, "field 'ivPicBg3'", ImageView.class);
    target.tvPicBg3 = Utils.findRequiredViewAsType(source, R.id.tv_pic_bg_3, "field 'tvPicBg3'", TextView.class);
    target.ivPicBg4 = Utils.findRequiredViewAsType(source, R.id.iv_pic_bg_4, "field 'ivPicBg4'", ImageView.class);
    target.tvPicBg4 = Utils.findRequiredViewAsType(source, R.id.tv_pic_bg_4, "field 'tvPicBg4'", TextView.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    // The back control only needs a listener, so it is found without a cast and never stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for the nulling below after the field is
    // cleared.
    DeviceInstallChildActivity target = this.target;
    // A second unbind throws instead of repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null, so activity code that touches
    // them after unbind gets null.
    target.ivPic1 = null;
    target.layoutPic1 = null;
    target.ivPic2 = null;
    target.layoutPic2 = null;
    target.ivPic3 = null;
    target.layoutPic3 = null;
    target.ivPic4 = null;
    target.layoutPic4 = null;
    target.tvConfirm = null;
    target.ivPicBg1 = null;
    target.tvPicBg1 = null;
    target.ivPicBg2 = null;
    target.tvPicBg2 = null;
    target.ivPicBg3 = null;
    target.tvPicBg3 = null;
    target.ivPicBg4 = null;
    target.tvPicBg4 = null;
    target.toolTitle = null;

    // Listeners are removed before the stored views are dropped, so those views stop referencing
    // the activity through the anonymous listeners.
    layoutPic1Click.setOnClickListener(null);
    layoutPic1Click = null;
    layoutPic2Click.setOnClickListener(null);
    layoutPic2Click = null;
    layoutPic3Click.setOnClickListener(null);
    layoutPic3Click = null;
    layoutPic4Click.setOnClickListener(null);
    layoutPic4Click = null;
    tvConfirmClick.setOnClickListener(null);
    tvConfirmClick = null;
    toolLeftClick.setOnClickListener(null);
    toolLeftClick = null;
  }
}
