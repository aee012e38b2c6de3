/*
 * View callbacks for record playback: success with the URL, and stop success.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;

public interface RecordPlayContract {

    interface View extends BaseView {

        void playRecordSuccess(String url);

        void stopPlayRecordSuccess();
    }
}
