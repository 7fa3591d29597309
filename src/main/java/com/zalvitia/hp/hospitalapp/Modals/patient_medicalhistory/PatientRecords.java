/*
 * Gathers one patient's medical record in a single process-wide instance: the history,
 * examination, diagnosis and procedure sections, plus follow-up date, patient id and tags. Callers
 * reach it through getInstance, so a section set by one caller is seen by every later reader.
 * getFullJson nests the four section builders under the keys history, examination, diagnosis and
 * procedure, and each builder turns null fields into JSONObject.NULL. clear resets the sections
 * and the follow-up date between records but leaves patientId and tags as they were.
 */
package com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class PatientRecords implements Serializable {
    private PatientHistoryPojo patientHistoryPojo;
    private PatientExaminationPojo patientExaminationPojo;
    private PatientDiagnosisPojo patientDiagnosisPojo;

    private PatientProcedurePojo patientProcedurePojo;
    /**
     * This field is capitalised, unlike the others. setFollowUpDate assigns it without this.,
     * which works because the parameter name differs in case.
     */
    private String FollowUpDate;
    private String patientId;

    /**
     * Created lazily by getInstance and then reused for every later call. Because it is static, it
     * is not part of the object's serialized state.
     */
    private static PatientRecords instance;

    /**
     * Private, so getInstance is the only way to obtain an instance from outside the class.
     */
    private PatientRecords() {}

    /**
     * clear does not reset this field and toString does not print it, but getFullJson writes it
     * under the key tags.
     */
    private String tags;

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * synchronized makes the null check and the assignment one step, so two threads calling at
     * once still receive the same object. The first call returns an instance whose fields are all
     * null.
     */
    public static synchronized PatientRecords getInstance() {
        if (instance == null) {
            instance = new PatientRecords();
        }
        return instance;
    }

    /**
     * Nulls the four sections and the follow-up date. patientId and tags survive, so a record
     * started after clear carries the previous patient id and tags until they are set again.
     */
    public void clear(){
        patientHistoryPojo = null;
        patientExaminationPojo = null;
        patientDiagnosisPojo = null;
        patientProcedurePojo = null;
        FollowUpDate = null;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getFollowUpDate() {
        return FollowUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        FollowUpDate = followUpDate;
    }

    public PatientHistoryPojo getPatientHistoryPojo() {
        return patientHistoryPojo;
    }

    public void setPatientHistoryPojo(PatientHistoryPojo patientHistoryPojo) {
        this.patientHistoryPojo = patientHistoryPojo;
    }

    public PatientExaminationPojo getPatientExaminationPojo() {
        return patientExaminationPojo;
    }

    public void setPatientExaminationPojo(PatientExaminationPojo patientExaminationPojo) {
        this.patientExaminationPojo = patientExaminationPojo;
    }

    /**
     * Reads the same field as getPatientDiagnosisPojo. Both getter and setter pairs read and write
     * patientDiagnosisPojo, so either pair gives the same result.
     */
    public PatientDiagnosisPojo getPatientDiagnosis() {
        return patientDiagnosisPojo;
    }

    public void setPatientDiagnosis(PatientDiagnosisPojo patientDiagnosisPojo) {
        this.patientDiagnosisPojo = patientDiagnosisPojo;
    }

    public PatientProcedurePojo getPatientProcedurePojo() {
        return patientProcedurePojo;
    }

    public void setPatientProcedurePojo(PatientProcedurePojo patientProcedurePojo) {
        this.patientProcedurePojo = patientProcedurePojo;
    }

    public PatientDiagnosisPojo getPatientDiagnosisPojo() {
        return patientDiagnosisPojo;
    }

    public void setPatientDiagnosisPojo(PatientDiagnosisPojo patientDiagnosisPojo) {
        this.patientDiagnosisPojo = patientDiagnosisPojo;
    }

    /**
     * Embeds each section's own toString, which prints a section as null when it is unset; tags is
     * left out.
     */
    @Override
    public String toString() {
        return "PatientRecords{" +
                "patientHistoryPojo=" + patientHistoryPojo +
                ", patientExaminationPojo=" + patientExaminationPojo +
                ", patientDiagnosisPojo=" + patientDiagnosisPojo +
                ", patientProcedurePojo=" + patientProcedurePojo +
                ", FollowUpDate='" + FollowUpDate + '\'' +
                ", patientId='" + patientId + '\'' +
                '}';
    }

    /**
     * If patientHistoryPojo is null, the first getter call throws NullPointerException, which the
     * catch logs, so the caller gets an empty JSONObject instead of an exception. Otherwise every
     * one of the five keys is present, holding JSONObject.NULL where the field is null.
     */
    public JSONObject getHistoryJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", patientHistoryPojo.getDate() != null ? patientHistoryPojo.getDate() : JSONObject.NULL);
            jsonObject.put("chiefComplaint", patientHistoryPojo.getChiefComplaint() != null ? patientHistoryPojo.getChiefComplaint() : JSONObject.NULL);
            jsonObject.put("historyPresentIllness", patientHistoryPojo.getHistoryPresentIllness() != null ? patientHistoryPojo.getHistoryPresentIllness() : JSONObject.NULL);
            jsonObject.put("pastMedicalHistory", patientHistoryPojo.getPastMedicalHistory() != null ? patientHistoryPojo.getPastMedicalHistory() : JSONObject.NULL);
            jsonObject.put("noteWorthyDetails", patientHistoryPojo.getNoteWorthyDetails() != null ? patientHistoryPojo.getNoteWorthyDetails() : JSONObject.NULL);
        } catch (Exception e){
            Log.e("PatientHistoryPojo", "getHistoryJson Issue: "+ e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Values go through JSONObject.put, which rejects a NaN or infinite double with JSONException.
     * The catch then logs it and returns only the keys put before that point; for example, a NaN
     * heightValue leaves just generalExamination. A null section likewise yields an empty object.
     */
    public JSONObject getExaminationJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("generalExamination", patientExaminationPojo.getGeneralExamination() != null ? patientExaminationPojo.getGeneralExamination() : JSONObject.NULL);
            jsonObject.put("heightValue", patientExaminationPojo.getHeightValue() != null ? patientExaminationPojo.getHeightValue() : JSONObject.NULL);
            jsonObject.put("weightValue", patientExaminationPojo.getWeightValue() != null ? patientExaminationPojo.getWeightValue() : JSONObject.NULL);
            jsonObject.put("bpSystolicValue", patientExaminationPojo.getBpSystolicValue() != null ? patientExaminationPojo.getBpSystolicValue() : JSONObject.NULL);
            jsonObject.put("bpDiastolicValue", patientExaminationPojo.getBpDiastolicValue() != null ? patientExaminationPojo.getBpDiastolicValue() : JSONObject.NULL);
            jsonObject.put("pulseValue", patientExaminationPojo.getPulseValue() != null ? patientExaminationPojo.getPulseValue() : JSONObject.NULL);
            jsonObject.put("temperatureValue", patientExaminationPojo.getTemperatureValue() != null ? patientExaminationPojo.getTemperatureValue() : JSONObject.NULL);
            jsonObject.put("respiratoryRateValue", patientExaminationPojo.getRespiratoryRateValue() != null ? patientExaminationPojo.getRespiratoryRateValue() : JSONObject.NULL);
            jsonObject.put("anyOtherExamination", patientExaminationPojo.getAnyOtherExamination() != null ? patientExaminationPojo.getAnyOtherExamination() : JSONObject.NULL);
            // The key is specificExamination, while the getter is getEtSpecificExamination.
            jsonObject.put("specificExamination", patientExaminationPojo.getEtSpecificExamination() != null ? patientExaminationPojo.getEtSpecificExamination() : JSONObject.NULL);
        } catch (Exception e){
            Log.e("PatientExaminationPojo", "getExaminationJson Issue: "+ e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Uses the same null handling as the other builders, so a null patientDiagnosisPojo yields an
     * empty object. The image keys drop the File part of the field names.
     */
    public JSONObject getDiagnosisJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("noteworthyInvestigationResults", patientDiagnosisPojo.getNoteworthyInvestigationResults() != null ? patientDiagnosisPojo.getNoteworthyInvestigationResults(): JSONObject.NULL);
            jsonObject.put("diagnosis", patientDiagnosisPojo.getDiagnosis() != null ? patientDiagnosisPojo.getDiagnosis(): JSONObject.NULL);
            jsonObject.put("treatment", patientDiagnosisPojo.getTreatment() != null ? patientDiagnosisPojo.getTreatment():JSONObject.NULL);
            jsonObject.put("imageOneCaption", patientDiagnosisPojo.getImageOneFileCaption() != null ? patientDiagnosisPojo.getImageOneFileCaption():JSONObject.NULL);
            jsonObject.put("imageOneName", patientDiagnosisPojo.getImageOneFileName() != null ? patientDiagnosisPojo.getImageOneFileName():JSONObject.NULL);
            jsonObject.put("imageOnePath", patientDiagnosisPojo.getImageOneFilePath() != null ? patientDiagnosisPojo.getImageOneFilePath():JSONObject.NULL);
            jsonObject.put("imageTwoCaption", patientDiagnosisPojo.getImageTwoFileCaption() != null ? patientDiagnosisPojo.getImageTwoFileCaption():JSONObject.NULL);
            jsonObject.put("imageTwoName", patientDiagnosisPojo.getImageTwoFileName() != null ? patientDiagnosisPojo.getImageTwoFileName():JSONObject.NULL);
            jsonObject.put("imageTwoPath", patientDiagnosisPojo.getImageTwoFilePath() != null ? patientDiagnosisPojo.getImageTwoFilePath():JSONObject.NULL);
        } catch (Exception e){
            Log.e("PatientDiagnosisPojo", "PatientDiagnosisPojo Issue: "+ e.getMessage());
        }
        return jsonObject;
    }

    /**
     * date, natureOfProcedure and notes are renamed with a procedure prefix. The image keys are
     * the same strings that getDiagnosisJson uses.
     */
    public JSONObject getProcedureHistoryJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("procedureDate", patientProcedurePojo.getDate() != null ? patientProcedurePojo.getDate(): JSONObject.NULL);
            jsonObject.put("procedureName", patientProcedurePojo.getProcedureName() != null ? patientProcedurePojo.getProcedureName(): JSONObject.NULL);
            jsonObject.put("procedureNature", patientProcedurePojo.getNatureOfProcedure() != null ? patientProcedurePojo.getNatureOfProcedure():JSONObject.NULL);
            jsonObject.put("procedureType", patientProcedurePojo.getProcedureType() != null ? patientProcedurePojo.getProcedureType():JSONObject.NULL);
            jsonObject.put("procedureNotes", patientProcedurePojo.getNotes() != null ? patientProcedurePojo.getNotes():JSONObject.NULL);
            jsonObject.put("imageOneCaption", patientProcedurePojo.getImageOneFileCaption() != null ? patientProcedurePojo.getImageOneFileCaption():JSONObject.NULL);
            jsonObject.put("imageOneName", patientProcedurePojo.getImageOneFileName() != null ? patientProcedurePojo.getImageOneFileName():JSONObject.NULL);
            jsonObject.put("imageOnePath", patientProcedurePojo.getImageOneFilePath() != null ? patientProcedurePojo.getImageOneFilePath():JSONObject.NULL);
            jsonObject.put("imageTwoCaption", patientProcedurePojo.getImageTwoFileCaption() != null ? patientProcedurePojo.getImageTwoFileCaption():JSONObject.NULL);
            jsonObject.put("imageTwoName", patientProcedurePojo.getImageTwoFileName() != null ? patientProcedurePojo.getImageTwoFileName():JSONObject.NULL);
            jsonObject.put("imageTwoPath", patientProcedurePojo.getImageTwoFilePath() != null ? patientProcedurePojo.getImageTwoFilePath():JSONObject.NULL);
        } catch (Exception e){
            Log.e("patientProcedurePojo", "patientProcedurePojo Issue: "+ e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Each of the four section builders catches its own errors, so a missing section shows up as
     * an empty nested object rather than stopping this method.
     */
    public JSONObject getFullJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("history", getHistoryJson());
            jsonObject.put("examination", getExaminationJson());
            jsonObject.put("diagnosis", getDiagnosisJson());
            jsonObject.put("procedure", getProcedureHistoryJson());
            // These three values are put without a JSONObject.NULL fallback. org.json's put drops
            // a key whose value is null, so an unset follow-up date, patient id or tags is absent
            // from the output rather than present as null.
            jsonObject.put("followUpDate", getFollowUpDate());
            jsonObject.put("patientId", getPatientId());
            jsonObject.put("tags", getTags());
        } catch (Exception e) {
            Log.e("PatientHistoryPojo", "getFullJson Issue: "+ e.getMessage());
        }
        return jsonObject;
    }
}
