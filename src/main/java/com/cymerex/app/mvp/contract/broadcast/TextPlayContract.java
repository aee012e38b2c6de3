/*
 * View callbacks for text playback: a VoiceInfo list to show, a play result with a URL, and a stop
 * result.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.VoiceInfo;

import java.util.List;

public interface TextPlayContract {

    interface View extends BaseView {

        void showVoiceList(List<VoiceInfo> list);

        void pushStopPlayResult();

        void pushPlayResult(String url);

    }
}
