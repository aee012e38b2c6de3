/*
 * View callbacks for music playback: success with the played URL, and stop success.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;

public interface MusicPlayContract {

    interface View extends BaseView {

        void playMusicSuccess(String url);

        void stopPlayMusicSuccess();
    }
}
