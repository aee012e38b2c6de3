/*
 * Event that carries a single FM station for its subscribers to start playing.
 */
package com.cymerex.app.event;

import com.cymerex.app.mvp.model.FmInfo;

public class StartPlayFmEvent {

    public FmInfo.ChildListBean.FmSourceListBean fmInfo;

    public StartPlayFmEvent(FmInfo.ChildListBean.FmSourceListBean fmInfo) {
        this.fmInfo = fmInfo;
    }

}
