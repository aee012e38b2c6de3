/*
 * Event that carries a single FM station for its subscribers to stop playing.
 */
package com.cymerex.app.event;

import com.cymerex.app.mvp.model.FmInfo;

public class StopPlayFmEvent {

    public FmInfo.ChildListBean.FmSourceListBean fmInfo;

    public StopPlayFmEvent(FmInfo.ChildListBean.FmSourceListBean fmInfo) {
        this.fmInfo = fmInfo;
    }

}
