/*
 * Holds one parsed page action: the action name plus a DataEntity whose fields cover all actions
 * together, so each action fills only the fields it uses and the rest stay null, or 0 for
 * subjectStatus.
 */
package com.dalvavan.mvp.entity.base;

/**
 * A JS action the page posts: {"action": .., "data": {..}}.
 */
public class BaseActionEntity {
    private String action;
    private DataEntity data;

    public String getAction() {
        return action;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Replaces the whole payload; getData then returns this object itself.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Only callBackId, targetUserId and userType have setters, so those are the only fields code
     * can change once the entity is built.
     */
    public static class DataEntity {
        private String callBackId;
        private String url;
        private String name;
        private String fileId;
        private String title;
        private String docId;
        private String docName;
        /**
         * An int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int subjectStatus;
        private String targetUserId;
        private String userType;

        public String getCallBackId() {
            return callBackId;
        }

        public void setCallBackId(String callBackId) {
            this.callBackId = callBackId;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getFileId() {
            return fileId;
        }

        public String getTitle() {
            return title;
        }

        public String getDocId() {
            return docId;
        }

        public String getDocName() {
            return docName;
        }

        public int getSubjectStatus() {
            return subjectStatus;
        }

        public String getTargetUserId() {
            return targetUserId;
        }

        public void setTargetUserId(String targetUserId) {
            this.targetUserId = targetUserId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
