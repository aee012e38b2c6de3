package com.cymerex.app.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The children (groups and devices) of the device group parentId, to put back into the list.
 */
public class UpDataAdapterEvent {

    public int parentId;
    public List<MultiItemEntity> itemEntities;

    public UpDataAdapterEvent(int parentId, List<MultiItemEntity> itemEntities) {
        this.parentId = parentId;
        this.itemEntities = itemEntities;
    }

}
