/*
 * Supplies the rows of a list-style menu from a list of MenuInfo. getCount sets the number of
 * rows. getView inflates item_menu only when no recycled row is offered, keeps that row's icon and
 * name views in a ViewHolder stored as its tag, and fills them from the item at that position.
 */
package com.cymerex.app.ui.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerex.app.R;
import com.cymerex.app.mvp.model.MenuInfo;

import java.util.List;

/**
 * 更多菜单弹框 adapter：每行一个图标和名称（item_menu）
 */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuInfo> data;

    public MenuAdapter(Context context, List<MenuInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks getView and getItem for no
        // position at all.
        return data == null ? 0 : data.size();
    }

    @Override
    public MenuInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.iv_icon);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            // The holder travels with the row as its tag, and the else branch depends on every
            // recycled row having been built here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuInfo info = getItem(position);
        // getIcon is passed on as a drawable resource id.
        holder.ivIcon.setImageResource(info.getIcon());
        holder.tvName.setText(info.getName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
