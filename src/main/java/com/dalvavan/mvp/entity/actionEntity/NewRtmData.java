/*
 * Plain data holder with only public fields and no behavior. Until assigned, the int fields are 0
 * and the String fields are null.
 */
package com.dalvavan.mvp.entity.actionEntity;

public class NewRtmData {
    public int callCode;
    public String docId;
    public String docName;
    public String fileId;
    public String studyId;
    public String researchersId;
    public String rtcChannelId;
    public int subjectStatus;
    public String signUrl;
    public String tenantId;
    public int signType;
}
