/*
 * View contract that receives a list of TextInfo entries, plus the inherited progress callbacks.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.TextInfo;

import java.util.List;

public interface TextListContract {

    interface View extends BaseView {
        void showTextList(List<TextInfo> list);
    }
}
