package com.zalvitia.hp.hospitalapp.Modals.patient_followUp;

import java.io.Serializable;

/**
 * Treatment section of a follow-up, serialized by PatientFollowUpPojo.getTreatmentJson.
 */
public class FollowUpTreatmentPojo implements Serializable {
    /**
     * Serializable, and every field is a String, so the whole object can be written out as one.
     * Any field may be null.
     */
    private String noteworthyInvestigationResults;
    private String treatment;
    private String remarks;

    public String getNoteworthyInvestigationResults() {
        return noteworthyInvestigationResults;
    }

    public void setNoteworthyInvestigationResults(String noteworthyInvestigationResults) {
        this.noteworthyInvestigationResults = noteworthyInvestigationResults;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        return "FollowUpTreatmentPojo{" +
                "noteworthyInvestigationResults='" + noteworthyInvestigationResults + '\'' +
                ", treatment='" + treatment + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
