/*
 * Describes the procedure part of a follow-up: a name, date and notes, plus two image slots that
 * each hold a caption, a path and a file name. PatientFollowUpPojo.getProcedureJson maps the image
 * fields to shorter keys by dropping "File". For example, imageOneFileCaption becomes
 * "imageOneCaption" and imageTwoFilePath becomes "imageTwoPath". Unset fields are written as JSON
 * null.
 */
package com.zalvitia.hp.hospitalapp.Modals.patient_followUp;

import java.io.Serializable;

public class FollowUpProcedurePojo implements Serializable {
    private String name;
    /**
     * Kept as text, and no format is enforced here; the JSON carries it exactly as set.
     */
    private String date;
    private String notes;
    /**
     * The three fields of a slot are set independently, and nothing here requires them to be
     * filled together, so a slot can be partial.
     */
    private String imageOneFileCaption;
    /**
     * Path and file name are stored separately and both go into the JSON, so changing one does not
     * update the other.
     */
    private String imageOneFilePath;
    private String imageOneFileName;
    private String imageTwoFileCaption;
    /**
     * The second slot mirrors the first and maps to the "imageTwo" keys.
     */
    private String imageTwoFilePath;
    private String imageTwoFileName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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
     * Prints all nine fields, including both image slots.
     */
    @Override
    public String toString() {
        return "FollowUpProcedurePojo{" +
                "name='" + name + '\'' +
                ", date='" + date + '\'' +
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
