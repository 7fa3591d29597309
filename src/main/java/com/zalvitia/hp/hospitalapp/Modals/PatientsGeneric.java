package com.zalvitia.hp.hospitalapp.Modals;

import java.io.Serializable;

/**
 * A registered patient as the server lists it; travels between screens under "patient_object".
 */
public class PatientsGeneric implements Serializable {
    /**
     * putExtra needs the whole object graph Serializable: every field is a primitive, a String or
     * one of the Serializable pojos.
     */
    private long patientId;
    private String patientName;
    /**
     * Kept as text; ageId holds the age type chosen with it.
     */
    private String patientAge;
    private String careOf;
    /**
     * Stored as a number, so a phone number never set reads 0 and leading zeros are not kept.
     */
    private long patientMobile;
    private long emergencyMobile;
    private String address;
    private String email;
    private String hospitalRegNo;
    /**
     * Epoch milliseconds.
     */
    private long createdDate;
    private GenderPojo gender;
    /**
     * Holds the whole AgeTypesPojo despite the name; the numeric id is getAgeId().getAgeId().
     */
    private AgeTypesPojo ageId;
    /**
     * Holds the whole BGPojo; the numeric id is getBgId().getBgId().
     */
    private BGPojo bgId;

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getCareOf() {
        return careOf;
    }

    public void setCareOf(String careOf) {
        this.careOf = careOf;
    }

    public long getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(long patientMobile) {
        this.patientMobile = patientMobile;
    }

    public long getEmergencyMobile() {
        return emergencyMobile;
    }

    public void setEmergencyMobile(long emergencyMobile) {
        this.emergencyMobile = emergencyMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHospitalRegNo() {
        return hospitalRegNo;
    }

    public void setHospitalRegNo(String hospitalRegNo) {
        this.hospitalRegNo = hospitalRegNo;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public GenderPojo getGender() {
        return gender;
    }

    public void setGender(GenderPojo gender) {
        this.gender = gender;
    }

    public AgeTypesPojo getAgeId() {
        return ageId;
    }

    public void setAgeId(AgeTypesPojo ageId) {
        this.ageId = ageId;
    }

    public BGPojo getBgId() {
        return bgId;
    }

    public void setBgId(BGPojo bgId) {
        this.bgId = bgId;
    }

    /**
     * Prints every field, contact details included. Gender, age type and blood group print through
     * their own toString, which gives the name alone.
     */
    @Override
    public String toString() {
        return "PatientsGeneric{" +
                "patientId=" + patientId +
                ", patientName='" + patientName + '\'' +
                ", patientAge='" + patientAge + '\'' +
                ", careOf='" + careOf + '\'' +
                ", patientMobile=" + patientMobile +
                ", emergencyMobile=" + emergencyMobile +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                ", hospitalRegNo='" + hospitalRegNo + '\'' +
                ", createdDate=" + createdDate +
                ", gender=" + gender +
                ", ageId=" + ageId +
                ", bgId=" + bgId +
                '}';
    }
}
