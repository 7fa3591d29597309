/*
 * Holds the history-taking part of a record: a date, the chief complaint, the history of the
 * present illness, past medical history and other noteworthy details. All five are unvalidated
 * strings. getHistoryJson in PatientRecords copies each one under a key equal to its field name
 * and uses JSONObject.NULL for nulls.
 */
package com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory;

import java.io.Serializable;

public class PatientHistoryPojo implements Serializable {
    /**
     * Kept as text and never parsed, so its format is whatever the caller stores.
     */
    private String date;
    private String chiefComplaint;
    private String historyPresentIllness;
    private String pastMedicalHistory;
    private String noteWorthyDetails;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public String getHistoryPresentIllness() {
        return historyPresentIllness;
    }

    public void setHistoryPresentIllness(String historyPresentIllness) {
        this.historyPresentIllness = historyPresentIllness;
    }

    public String getPastMedicalHistory() {
        return pastMedicalHistory;
    }

    public void setPastMedicalHistory(String pastMedicalHistory) {
        this.pastMedicalHistory = pastMedicalHistory;
    }

    public String getNoteWorthyDetails() {
        return noteWorthyDetails;
    }

    public void setNoteWorthyDetails(String noteWorthyDetails) {
        this.noteWorthyDetails = noteWorthyDetails;
    }

    @Override
    public String toString() {
        return "PatientHistoryPojo{" +
                "date='" + date + '\'' +
                ", chiefComplaint='" + chiefComplaint + '\'' +
                ", historyPresentIllness='" + historyPresentIllness + '\'' +
                ", pastMedicalHistory='" + pastMedicalHistory + '\'' +
                ", noteWorthyDetails='" + noteWorthyDetails + '\'' +
                '}';
    }
}
