/*
 * Event that carries a single text source for its subscribers to start playing it.
 */
package com.cymerex.app.event;

import com.cymerex.app.mvp.model.TextInfo;

public class StartPlayTextEvent {

    public TextInfo.ChildListBean.TextSourceListBean playTextInfo;

    public StartPlayTextEvent(TextInfo.ChildListBean.TextSourceListBean playTextInfo) {
        this.playTextInfo = playTextInfo;
    }

}
