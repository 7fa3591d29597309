/*
 * Holds the investigation results, diagnosis, treatment notes and up to two attached images as
 * plain strings, with no checks on any value. Each image is described by a caption, a path and a
 * file name. PatientRecords keeps one instance, and its getDiagnosisJson reads every getter here,
 * writing JSONObject.NULL for any field left null. The class is Serializable, and PatientRecords,
 * which is also Serializable, holds it in an ordinary field, so it is written out along with that
 * holder.
 */
package com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory;

import java.io.Serializable;

public class PatientDiagnosisPojo implements Serializable {
    /**
     * These three free-text clinical fields are stored exactly as set, and getDiagnosisJson keys
     * them by their own field names.
     */
    private String noteworthyInvestigationResults;
    private String diagnosis;
    private String treatment;
    /**
     * Caption, path and file name for the first image. getDiagnosisJson emits them as
     * imageOneCaption, imageOnePath and imageOneName, dropping the File part of the field names.
     * Nothing ties the three together, so any one may be set without the others.
     */
    private String imageOneFileCaption;
    private String imageOneFilePath;
    private String imageOneFileName;
    /**
     * The second image uses the same three-field layout and is serialized as imageTwoCaption,
     * imageTwoPath and imageTwoName.
     */
    private String imageTwoFileCaption;
    private String imageTwoFilePath;
    private String imageTwoFileName;

    public String getNoteworthyInvestigationResults() {
        return noteworthyInvestigationResults;
    }

    public void setNoteworthyInvestigationResults(String noteworthyInvestigationResults) {
        this.noteworthyInvestigationResults = noteworthyInvestigationResults;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getImageOneFileCaption() {
        return imageOneFileCaption;
    }

    public void setImageOneFileCaption(String imageOneFileCaption) {
        this.imageOneFileCaption = imageOneFileCaption;
    }

    public String getImageOneFilePath() {
        return imageOneFilePath;
    }

    public void setImageOneFilePath(String imageOneFilePath) {
        this.imageOneFilePath = imageOneFilePath;
    }

    public String getImageOneFileName() {
        return imageOneFileName;
    }

    public void setImageOneFileName(String imageOneFileName) {
        this.imageOneFileName = imageOneFileName;
    }

    public String getImageTwoFileCaption() {
        return imageTwoFileCaption;
    }

    public void setImageTwoFileCaption(String imageTwoFileCaption) {
        this.imageTwoFileCaption = imageTwoFileCaption;
    }

    public String getImageTwoFilePath() {
        return imageTwoFilePath;
    }

    public void setImageTwoFilePath(String imageTwoFilePath) {
        this.imageTwoFilePath = imageTwoFilePath;
    }

    public String getImageTwoFileName() {
        return imageTwoFileName;
    }

    public void setImageTwoFileName(String imageTwoFileName) {
        this.imageTwoFileName = imageTwoFileName;
    }

    /**
     * Every field is printed in single quotes, so an unset field appears as diagnosis='null'.
     */
    @Override
    public String toString() {
        return "PatientDiagnosisPojo{" +
                "noteworthyInvestigationResults='" + noteworthyInvestigationResults + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", treatment='" + treatment + '\'' +
                ", imageOneFileCaption='" + imageOneFileCaption + '\'' +
                ", imageOneFilePath='" + imageOneFilePath + '\'' +
                ", imageOneFileName='" + imageOneFileName + '\'' +
                ", imageTwoFileCaption='" + imageTwoFileCaption + '\'' +
                ", imageTwoFilePath='" + imageTwoFilePath + '\'' +
                ", imageTwoFileName='" + imageTwoFileName + '\'' +
                '}';
    }
}
