/*
 * View contract for a record list: shows records and reports delete, rename and upload success;
 * the upload callback carries an id and a URL.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.RecordInfo;

import java.util.List;

public interface RecordListContract {

    interface View extends BaseView {

        void showRecordList(List<RecordInfo> lists);

        void deleteRecordSuccess();

        void upLoadFileSuccess(int id, String url);

        void renameSuccess();
    }
}
