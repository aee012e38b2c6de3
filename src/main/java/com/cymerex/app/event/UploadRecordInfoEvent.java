/*
 * Wraps a single RecordInfo reference in a mutable event object.
 */
package com.cymerex.app.event;

import com.cymerex.app.mvp.model.RecordInfo;

public class UploadRecordInfoEvent {

    public RecordInfo info;

    public UploadRecordInfoEvent(RecordInfo info) {
        this.info = info;
    }

}
