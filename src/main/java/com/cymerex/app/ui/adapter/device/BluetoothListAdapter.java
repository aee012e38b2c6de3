/*
 * Binds a list of Bluetooth devices to rows and marks at most one row as connected. Each row shows
 * the device's name, or its hardware address when the name is null. The marked row is the layout
 * position stored through setPosition, and every other row shows the not-connected text in grey.
 */
package com.cymerex.app.ui.adapter.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;

import java.util.List;

public class BluetoothListAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

    private Context context;
    /**
     * Layout position of the row shown as connected; -1 marks none. Setting it does not rebind any
     * rows, so the caller must refresh the list for the change to show.
     */
    private int position = -1;

    public BluetoothListAdapter(Context context,@Nullable List<BluetoothDevice> data) {
        super(R.layout.item_bluetooth_list, data);
        this.context = context;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {

        if(item.getName() != null){
            helper.setText(R.id.item_bluetooth_name,item.getName());
        }else {
            helper.setText(R.id.item_bluetooth_name,item.getAddress());
        }

        if(position != -1 && helper.getLayoutPosition() == position){
            helper.setText(R.id.item_bluetooth_status,context.getString(R.string.str_connected));
            helper.setTextColor(R.id.item_bluetooth_status, ContextCompat.getColor(context,R.color.colorPrimary));
        }else {
            helper.setText(R.id.item_bluetooth_status,context.getString(R.string.str_not_connected));
            helper.setTextColor(R.id.item_bluetooth_status, ContextCompat.getColor(context,R.color.color_999));
        }
    }
}
