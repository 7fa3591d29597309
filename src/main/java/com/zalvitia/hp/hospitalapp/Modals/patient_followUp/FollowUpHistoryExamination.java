/*
 * Holds the history and examination part of one follow-up visit as four strings.
 * PatientFollowUpPojo reads each field through its getter and writes it to JSON, turning null into
 * JSON null.
 */
package com.zalvitia.hp.hospitalapp.Modals.patient_followUp;

import java.io.Serializable;

public class FollowUpHistoryExamination implements Serializable {
    /**
     * This is the visit's own date and goes inside "history_examination". The top-level
     * "followUpDate" written by getFullJsonFollowup comes from nextFollowUpDate instead.
     */
    private String followUpDate;
    /**
     * The JSON key is a literal string in PatientFollowUpPojo, so renaming this field or its
     * getter leaves the key unchanged.
     */
    private String interinComplaints_Symptoms;
    private String noteworthyExaminationFindings;
    private String adverseEventsAftertt;

    public String getFollowUpDate() {
        return followUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public String getInterinComplaints_Symptoms() {
        return interinComplaints_Symptoms;
    }

    public void setInterinComplaints_Symptoms(String interinComplaints_Symptoms) {
        this.interinComplaints_Symptoms = interinComplaints_Symptoms;
    }

    public String getNoteworthyExaminationFindings() {
        return noteworthyExaminationFindings;
    }

    public void setNoteworthyExaminationFindings(String noteworthyExaminationFindings) {
        this.noteworthyExaminationFindings = noteworthyExaminationFindings;
    }

    public String getAdverseEventsAftertt() {
        return adverseEventsAftertt;
    }

    public void setAdverseEventsAftertt(String adverseEventsAftertt) {
        this.adverseEventsAftertt = adverseEventsAftertt;
    }

    /**
     * Prints all four fields for logging.
     */
    @Override
    public String toString() {
        return "FollowUpHistoryExamination{" +
                "followUpDate='" + followUpDate + '\'' +
                ", interinComplaints_Symptoms='" + interinComplaints_Symptoms + '\'' +
                ", noteworthyExaminationFindings='" + noteworthyExaminationFindings + '\'' +
                ", adverseEventsAftertt='" + adverseEventsAftertt + '\'' +
                '}';
    }
}
