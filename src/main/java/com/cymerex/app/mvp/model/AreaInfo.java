package com.cymerex.app.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of areas (terminal groups) below a parent area, with the level of that page
 * (0 top ... 5 street).
 */
public class AreaInfo {

    private int currentLevel;
    private TerminalGroupListBean terminalGroupList;

    public int getCurrentLevel() {
        return currentLevel;
    }

    public TerminalGroupListBean getTerminalGroupList() {
        return terminalGroupList;
    }

    public static class TerminalGroupListBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One area. Serializable because it is passed back to the caller in a Bundle.
         */
        public static class RecordsBean implements Serializable {

            private String code;
            private String terminalGroupName;
            private int areaLevel;
            private int terminalCount;
            private boolean isStartArea;

            public String getCode() {
                return code;
            }

            public String getTerminalGroupName() {
                return terminalGroupName;
            }

            public int getAreaLevel() {
                return areaLevel;
            }

            public int getTerminalCount() {
                return terminalCount;
            }

            public boolean isStartArea() {
                return isStartArea;
            }
        }
    }
}
