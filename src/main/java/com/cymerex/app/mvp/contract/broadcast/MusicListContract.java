/*
 * View contract that receives a list of MusicInfo items to display, plus the inherited progress
 * callbacks.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.MusicInfo;

import java.util.List;

public interface MusicListContract {

    interface View extends BaseView {
        void showMusicList(List<MusicInfo> lists);
    }
}
