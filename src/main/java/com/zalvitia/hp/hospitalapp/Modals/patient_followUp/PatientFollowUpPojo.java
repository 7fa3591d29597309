/*
 * A single shared follow-up record, returned by getInstance, that collects the
 * history/examination, treatment and procedure sections plus the next visit date, patient id and
 * tags. getFullJsonFollowup serialises them into one nested JSONObject. Because the instance lives
 * for the whole process, values set on one screen stay visible to later ones until clear() runs.
 * Each section JSON method calls getters on its section object. If that section was never set, the
 * resulting NullPointerException is caught and logged, and an empty JSON object is returned in its
 * place.
 */
package com.zalvitia.hp.hospitalapp.Modals.patient_followUp;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class PatientFollowUpPojo implements Serializable {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static PatientFollowUpPojo instance;
    private FollowUpHistoryExamination followUpHistoryExamination;
    private FollowUpTreatmentPojo followUpTreatmentPojo;
    private FollowUpProcedurePojo followUpProcedurePojo;
    private String nextFollowUpDate;
    private String patientId;
    private String tags;

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized PatientFollowUpPojo getInstance() {
        if (instance == null) {
            instance = new PatientFollowUpPojo();
        }
        return instance;
    }
    // Clear stored follow-up data; patientId is kept
    public void clear() {
        // After this, the section getters return null, so the section JSON methods give empty
        // objects until new sections are set.
        followUpTreatmentPojo=null;
        followUpProcedurePojo=null;
        followUpHistoryExamination=null;
        nextFollowUpDate=null;
        tags=null;
    }
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public FollowUpHistoryExamination getFollowUpHistoryExamination() {
        return followUpHistoryExamination;
    }

    public void setFollowUpHistoryExamination(FollowUpHistoryExamination followUpHistoryExamination) {
        this.followUpHistoryExamination = followUpHistoryExamination;
    }

    public FollowUpTreatmentPojo getFollowUpTreatmentPojo() {
        return followUpTreatmentPojo;
    }

    public void setFollowUpTreatmentPojo(FollowUpTreatmentPojo followUpTreatmentPojo) {
        this.followUpTreatmentPojo = followUpTreatmentPojo;
    }

    public FollowUpProcedurePojo getFollowUpProcedurePojo() {
        return followUpProcedurePojo;
    }

    public void setFollowUpProcedurePojo(FollowUpProcedurePojo followUpProcedurePojo) {
        this.followUpProcedurePojo = followUpProcedurePojo;
    }

    public String getNextFollowUpDate() {
        return nextFollowUpDate;
    }

    public void setNextFollowUpDate(String nextFollowUpDate) {
        this.nextFollowUpDate = nextFollowUpDate;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * tags is not included in this output.
     */
    @Override
    public String toString() {
        return "PatientFollowUpPojo{" +
                "followUpHistoryExamination=" + followUpHistoryExamination +
                ", followUpTreatmentPojo=" + followUpTreatmentPojo +
                ", followUpProcedurePojo=" + followUpProcedurePojo +
                ", nextFollowUpDate='" + nextFollowUpDate + '\'' +
                ", patientId='" + patientId + '\'' +
                '}';
    }
    /**
     * Each field is mapped to JSONObject.NULL when unset, so the key stays present with an
     * explicit null instead of being dropped, as a plain null value would be.
     */
    public JSONObject getHistoryExaminationJson(){
        JSONObject followUpJson=new JSONObject();
        try{
            followUpJson.put("followUpDate",followUpHistoryExamination.getFollowUpDate()!=null?followUpHistoryExamination.getFollowUpDate():JSONObject.NULL);
            followUpJson.put("interinComplaints_Symptoms",followUpHistoryExamination.getInterinComplaints_Symptoms()!=null?followUpHistoryExamination.getInterinComplaints_Symptoms():JSONObject.NULL);
            followUpJson.put("noteworthyExaminationFindings",followUpHistoryExamination.getNoteworthyExaminationFindings()!=null?followUpHistoryExamination.getNoteworthyExaminationFindings():JSONObject.NULL);
            followUpJson.put("adverseEventsAftertt",followUpHistoryExamination.getAdverseEventsAftertt()!=null?followUpHistoryExamination.getAdverseEventsAftertt():JSONObject.NULL);
        }catch(Exception e){
            Log.e("PatientHistoryPojo","getHistoryJson Issue: "+e.getMessage());
        }
        return followUpJson;
    }
    /**
     * Covers investigation results, treatment and remarks from FollowUpTreatmentPojo, with the
     * same null-to-JSON-null rule as the history section.
     */
    public JSONObject getTreatmentJson(){
        JSONObject followUpTreatmentJson=new JSONObject();
        try{
            followUpTreatmentJson.put("noteworthyInvestigationResults",followUpTreatmentPojo.getNoteworthyInvestigationResults()!=null?followUpTreatmentPojo.getNoteworthyInvestigationResults():JSONObject.NULL);
            followUpTreatmentJson.put("treatment",followUpTreatmentPojo.getTreatment()!=null?followUpTreatmentPojo.getTreatment():JSONObject.NULL);
            followUpTreatmentJson.put("remarks",followUpTreatmentPojo.getRemarks()!=null?followUpTreatmentPojo.getRemarks():JSONObject.NULL);

        }catch(Exception e){
            Log.e("followUpTreatmentPojo","Treatment Pojo Issue: "+e.getMessage());
        }
        return followUpTreatmentJson;
    }

    /**
     * Writes the procedure's nine fields, renaming the image keys; for example, imageOneFileName
     * goes under "imageOneName".
     */
    public JSONObject getProcedureJson(){
        JSONObject followUpProcedureJson=new JSONObject();
        try{
            followUpProcedureJson.put("date",followUpProcedurePojo.getDate()!=null?followUpProcedurePojo.getDate():JSONObject.NULL);
            followUpProcedureJson.put("name",followUpProcedurePojo.getName()!=null?followUpProcedurePojo.getName():JSONObject.NULL);
            followUpProcedureJson.put("notes",followUpProcedurePojo.getNotes()!=null?followUpProcedurePojo.getNotes():JSONObject.NULL);
            followUpProcedureJson.put("imageOneCaption",followUpProcedurePojo.getImageOneFileCaption()!=null?followUpProcedurePojo.getImageOneFileCaption():JSONObject.NULL);
            followUpProcedureJson.put("imageOneName",followUpProcedurePojo.getImageOneFileName()!=null?followUpProcedurePojo.getImageOneFileName():JSONObject.NULL);
            followUpProcedureJson.put("imageOnePath",followUpProcedurePojo.getImageOneFilePath()!=null?followUpProcedurePojo.getImageOneFilePath():JSONObject.NULL);
            followUpProcedureJson.put("imageTwoCaption",followUpProcedurePojo.getImageTwoFileCaption()!=null?followUpProcedurePojo.getImageTwoFileCaption():JSONObject.NULL);
            followUpProcedureJson.put("imageTwoName",followUpProcedurePojo.getImageTwoFileName()!=null?followUpProcedurePojo.getImageTwoFileName():JSONObject.NULL);
            followUpProcedureJson.put("imageTwoPath",followUpProcedurePojo.getImageTwoFilePath()!=null?followUpProcedurePojo.getImageTwoFilePath():JSONObject.NULL);

        }catch(Exception e){
            Log.e("patientProcedurePojo","patientProcedurePojo Issue: "+e.getMessage());
        }
        return followUpProcedureJson;
    }
    /**
     * Nests the three section objects under "history_examination", "treatment" and "procedure".
     * The top-level values use plain put, so a null nextFollowUpDate, patientId or tags leaves its
     * key out, unlike the section fields, which become JSON null. The next visit date is written
     * under "followUpDate", the same key that the history section uses for the visit date.
     */
    public JSONObject getFullJsonFollowup(){
        JSONObject fullJson=new JSONObject();
        try{
            fullJson.put("history_examination",getHistoryExaminationJson());
            fullJson.put("treatment",getTreatmentJson());
            fullJson.put("procedure",getProcedureJson());
            fullJson.put("followUpDate",getNextFollowUpDate());
            fullJson.put("patientId",getPatientId());
            fullJson.put("tags",getTags());

        }catch(Exception e){
            // Only logged, so the caller receives the keys added before the failure.
            Log.e("PatientFollowUpPojo","getFullJson Issue: "+e.getMessage());
        }
        return fullJson;
    }
}
