/*
 * Binds device records to rows that show a name, type, number and status, with the current search
 * text colored in the name and number. The status comes from the offline flag and is then
 * overridden by the play type. Each row has an expandable action panel whose open state is kept on
 * the record, so it survives view recycling. Taps on the action buttons reach the host through the
 * library's child-click listener, which is why their ids are registered here.
 */
package com.cymerex.app.ui.adapter.device;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.DeviceInfo;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Search text to highlight; the empty string turns highlighting off. Changing it does not
     * rebind rows, so the caller has to refresh the list afterwards.
     */
    private String searchContent = "";

    public DeviceListAdapter(@Nullable List<DeviceInfo> data) {
        super(R.layout.item_device_list, data);
        addChildClickViewIds(R.id.tv_edit,R.id.tv_test,R.id.tv_untie,R.id.tv_reboot,R.id.tv_stop);
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceInfo info) {

        // A record without a terminal name falls back to its SSID, which is also shown below as
        // the device number.
        String terminalName = info.getTerminalName();
        if(terminalName == null)
            terminalName = info.getSsid();
        SpannableStringBuilder style = new SpannableStringBuilder(terminalName);
        // Matching is case-sensitive and only the first occurrence is colored. With search text
        // "12" and name "AB123", start is 2 and the span covers indices 2 to 4, which are the
        // characters "12".
        if (!searchContent.equals("") && terminalName.contains(searchContent)
            ) {
            int start = terminalName.indexOf(searchContent);
            style.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary)),
                    start,
                    start + searchContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.tv_device_name, style);
        holder.setText(R.id.tv_device_type, info.getTerminalTypeName());

        String number = info.getSsid();
        SpannableStringBuilder style2 = new SpannableStringBuilder(number);
        if (!searchContent.equals("") && number.contains(searchContent)
            ) {
            int start = number.indexOf(searchContent);
            style2.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary)),
                    start,
                    start + searchContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.tv_device_no, style2);
        if(info.getOffineStatus() == 0){
            holder.setText(R.id.tv_device_status,HT.get().getApplication().getString(R.string.str_offline));
            holder.setTextColor(R.id.tv_device_status, ContextCompat.getColor(HT.get().getApplication(),R.color.color_offline));
        }else {
            holder.setText(R.id.tv_device_status,HT.get().getApplication().getString(R.string.str_online));
            holder.setTextColor(R.id.tv_device_status, ContextCompat.getColor(HT.get().getApplication(),R.color.color_online));
        }
        // This check runs after the online check, so any play type other than "None" replaces the
        // online or offline text with the working text and color.
        if (!info.getPlayType().equals("None")){
            holder.setText(R.id.tv_device_status,HT.get().getApplication().getString(R.string.str_working));
            holder.setTextColor(R.id.tv_device_status, ContextCompat.getColor(HT.get().getApplication(),R.color.color_working));
        }

        if (info.isShowMore()) {
            holder.getView(R.id.layout_more).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.layout_more).setVisibility(View.GONE);
        }
        // setOnClickListener replaces any listener left from an earlier bind of this recycled
        // holder. The toggle writes to the record, so the next bind restores the same panel state.
        holder.getView(R.id.iv_more).setOnClickListener(view -> {
            info.setShowMore(!info.isShowMore());
            if (info.isShowMore()) {
                holder.getView(R.id.layout_more).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layout_more).setVisibility(View.GONE);
            }
        });
    }
}
