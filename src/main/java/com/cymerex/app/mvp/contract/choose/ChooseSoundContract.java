/*
 * View callbacks for three sound sources, each delivered by its own method: music as MusicInfo,
 * text as TextInfo, and records grouped as RecordGroupInfo. The signatures match
 * SearchSoundContract.
 */
package com.cymerex.app.mvp.contract.choose;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.RecordGroupInfo;
import com.cymerex.app.mvp.model.TextInfo;

import java.util.List;

public interface ChooseSoundContract {

    interface View extends BaseView {
        void soundMusicList(List<MusicInfo> musicInfoList);

        void soundTextList(List<TextInfo> textInfoList);

        void soundRecordList(List<RecordGroupInfo> recordInfoList);
    }
}
