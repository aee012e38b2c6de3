/*
 * Marks a placeholder list entry whose fixed multi-item type is 3.
 */
package com.cymerex.app.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EmptyInfo implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3;
    }
}
