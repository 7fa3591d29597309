/*
 * Describes one procedure by its name, date, type, nature and free-text notes, plus up to two
 * images, each with a caption, a path and a file name. The image fields mirror those of
 * PatientDiagnosisPojo. PatientRecords.getProcedureHistoryJson reads every getter and renames
 * several fields on output: date becomes procedureDate, natureOfProcedure becomes procedureNature
 * and notes becomes procedureNotes. Null fields come out as JSONObject.NULL.
 */
package com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory;

import java.io.Serializable;

public class PatientProcedurePojo implements Serializable {
    /**
     * procedureName and procedureType keep their own names as JSON keys, and no value is checked
     * against any list.
     */
    private String procedureName;
    /**
     * This date is free text and never parsed. It is separate from the date in PatientHistoryPojo
     * even though both fields are named date.
     */
    private String date;
    private String procedureType;
    private String natureOfProcedure;
    private String notes;

    /**
     * These are serialized under the same keys as the diagnosis images, imageOneCaption,
     * imageOneName and imageOnePath plus the imageTwo set. In the combined JSON, only the parent
     * key, procedure or diagnosis, tells the two sets apart.
     */
    private String imageOneFileCaption;
    private String imageOneFilePath;
    private String imageOneFileName;
    private String imageTwoFileCaption;
    private String imageTwoFilePath;
    private String imageTwoFileName;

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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getProcedureName() {
        return procedureName;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProcedureType() {
        return procedureType;
    }

    public void setProcedureType(String procedureType) {
        this.procedureType = procedureType;
    }

    public String getNatureOfProcedure() {
        return natureOfProcedure;
    }

    public void setNatureOfProcedure(String natureOfProcedure) {
        this.natureOfProcedure = natureOfProcedure;
    }

    /**
     * String fields are quoted, so an unset field prints as notes='null'.
     */
    @Override
    public String toString() {
        return "PatientProcedurePojo{" +
                "procedureName='" + procedureName + '\'' +
                ", date='" + date + '\'' +
                ", procedureType='" + procedureType + '\'' +
                ", natureOfProcedure='" + natureOfProcedure + '\'' +
                ", notes='" + notes + '\'' +
                ", imageOneFileCaption='" + imageOneFileCaption + '\'' +
                ", imageOneFilePath='" + imageOneFilePath + '\'' +
                ", imageOneFileName='" + imageOneFileName + '\'' +
                ", imageTwoFileCaption='" + imageTwoFileCaption + '\'' +
                ", imageTwoFilePath='" + imageTwoFilePath + '\'' +
                ", imageTwoFileName='" + imageTwoFileName + '\'' +
                '}';
    }
}
