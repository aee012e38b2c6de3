/*
 * View callbacks for sound search results, split by source: a MusicInfo list, a TextInfo list, and
 * a RecordGroupInfo list for records. Each list arrives through its own method.
 */
package com.cymerex.app.mvp.contract.choose;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.RecordGroupInfo;
import com.cymerex.app.mvp.model.TextInfo;

import java.util.List;

public interface SearchSoundContract {

    interface View extends BaseView {
        void soundMusicList(List<MusicInfo> musicInfoList);

        void soundTextList(List<TextInfo> textInfoList);

        void soundRecordList(List<RecordGroupInfo> recordInfoList);
    }
}
