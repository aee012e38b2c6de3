package com.cymerex.app.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The FM station tree: childList holds the station groups, each with its stations.
 */
public class FmInfo {

    private List<ChildListBean> childList;

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public static class ChildListBean {

        private int fmSourceGroupId;
        private String fmSourceGroupName;
        private List<FmSourceListBean> fmSourceList;

        public int getFmSourceGroupId() {
            return fmSourceGroupId;
        }

        public String getFmSourceGroupName() {
            return fmSourceGroupName;
        }

        public List<FmSourceListBean> getFmSourceList() {
            return fmSourceList;
        }

        /**
         * One FM station. fmId and companyId ask for its listen address. Serializable because the
         * play screen gets it in a Bundle; play (broadcasting) and listen (previewing in the app)
         * are local marks.
         */
        public static class FmSourceListBean implements Serializable {

            private int fmSourceId;
            private int fmSourceGroupId;
            private String fmSourceName;
            private int fmId;
            private int companyId;
            private boolean play;
            private boolean listen;

            public int getFmSourceId() {
                return fmSourceId;
            }

            public int getFmSourceGroupId() {
                return fmSourceGroupId;
            }

            public String getFmSourceName() {
                return fmSourceName;
            }

            public int getFmId() {
                return fmId;
            }

            public int getCompanyId() {
                return companyId;
            }

            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }

            public boolean isListen() {
                return listen;
            }

            public void setListen(boolean listen) {
                this.listen = listen;
            }
        }
    }
}
