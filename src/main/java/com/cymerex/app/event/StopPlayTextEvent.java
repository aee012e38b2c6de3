/*
 * Event that carries a single text source for its subscribers to stop playing it.
 */
package com.cymerex.app.event;

import com.cymerex.app.mvp.model.TextInfo;

public class StopPlayTextEvent {

    public TextInfo.ChildListBean.TextSourceListBean playTextInfo;

    public StopPlayTextEvent(TextInfo.ChildListBean.TextSourceListBean playTextInfo) {
        this.playTextInfo = playTextInfo;
    }

}
