/*
 * View callbacks for canTextPush, audio server start and stop results, and a numeric device
 * status.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;

public interface SpeakPlayContract {

    interface View extends BaseView {

        void canTextPush();

        void startAudioServerSuccess();

        void stopAudioServerSuccess();

        void deviceStatus(int status);
    }
}
