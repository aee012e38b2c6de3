package com.cymerex.app.event;

import com.cymerex.app.mvp.model.MusicInfo;

/**
 * A change to the music play list: one entry added (isAdd) or removed at position, or the whole
 * list cleared (isAllDelete).
 */
public class AddMusicPlayListEvent {

    public MusicInfo.ChildListBean.SysSourceListBean musicInfo;
    public int position;
    public boolean isAdd;
    public boolean isAllDelete;

    public AddMusicPlayListEvent(MusicInfo.ChildListBean.SysSourceListBean musicInfo, int position, boolean isAdd) {
        this.musicInfo = musicInfo;
        this.position = position;
        this.isAdd = isAdd;
    }

    /**
     * Leaves musicInfo null and position 0; used for clearing the whole list.
     */
    public AddMusicPlayListEvent(boolean isAdd, boolean isAllDelete) {
        this.isAdd = isAdd;
        this.isAllDelete = isAllDelete;
    }

}
