/*
 * Gson model of the getSubjectInfo answer: the common success and errors fields plus a data object
 * of string ids. LoginHelper stores five of them through AppUtils, then uses subjectId for RTM and
 * accountId for chat.
 */
package com.lannonor.entity;

import com.lannonor.entity.base.BaseErrorEntity;

public class SubjectInfoEntity extends BaseErrorEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Object under data in the JSON; any id missing from the answer stays null.
     */
    public static class DataBean {
        private String subjectId;
        private String accountId;
        private String researcherId;
        private String studyId;
        private String tenantId;
        private String rtcChannelId;

        public String getSubjectId() {
            return subjectId;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getResearcherId() {
            return researcherId;
        }

        public String getStudyId() {
            return studyId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getRtcChannelId() {
            return rtcChannelId;
        }
    }
}
