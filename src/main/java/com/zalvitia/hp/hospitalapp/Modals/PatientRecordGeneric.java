/*
 * Holds a patient's registration details as plain strings, filled through setters. getJsonToSave
 * turns them into a JSONObject for saving, and toString lists every field for logging.
 * Serializable lets a filled record be passed whole in an Intent or Bundle.
 */
package com.zalvitia.hp.hospitalapp.Modals;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class PatientRecordGeneric implements Serializable {
    /**
     * Sent as "patientName" in getJsonToSave, not under the field's own name.
     */
    private String firstName;
    /**
     * Gender and age type are free text here and are saved exactly as set.
     */
    private String gender;
    /**
     * A string, so no numeric range is checked; its unit is held separately in patientAgeType.
     */
    private String patientAge;
    private String patientAgeType;
    private String patientMobile;
    private String patientCareOf;
    /**
     * Written under the key "emergencyContact".
     */
    private String emergencyContactNo;
    /**
     * Written under the key "bloodGroup".
     */
    private String bloodGroupType;
    private String address;
    /**
     * The only field that getJsonToSave leaves out; it appears only in toString.
     */
    private String patientId;
    private String email;
    private String hospitalRegNo;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientAgeType() {
        return patientAgeType;
    }

    public void setPatientAgeType(String patientAgeType) {
        this.patientAgeType = patientAgeType;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public String getPatientCareOf() {
        return patientCareOf;
    }

    public void setPatientCareOf(String patientCareOf) {
        this.patientCareOf = patientCareOf;
    }

    public String getEmergencyContactNo() {
        return emergencyContactNo;
    }

    public void setEmergencyContactNo(String emergencyContactNo) {
        this.emergencyContactNo = emergencyContactNo;
    }

    public String getBloodGroupType() {
        return bloodGroupType;
    }

    public void setBloodGroupType(String bloodGroupType) {
        this.bloodGroupType = bloodGroupType;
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
    /**
     * Builds the save payload with literal keys, so renaming a field or getter never changes the
     * JSON. Several keys differ from the field names: patientCareOf goes under "careOf". Android's
     * JSONObject.put drops a key whose value is null, so unset fields are absent from the result
     * rather than sent as JSON null. For example, a record with only firstName set yields a single
     * "patientName" entry.
     */
    public JSONObject getJsonToSave(){
        JSONObject dataToSave=new JSONObject();
        try{
            dataToSave.put("patientName",firstName);
            dataToSave.put("gender",gender);
            dataToSave.put("patientAge",patientAge);
            dataToSave.put("patientAgeType",patientAgeType);
            dataToSave.put("patientMobile",patientMobile);
            dataToSave.put("emergencyContact",emergencyContactNo);
            dataToSave.put("email",email);
            dataToSave.put("address",address);
            dataToSave.put("bloodGroup",bloodGroupType);
            dataToSave.put("hospitalRegNo",hospitalRegNo);
            dataToSave.put("careOf",patientCareOf);
        }catch(Exception e){
            Log.e("PatientRecord","JsonToSave Issue: "+e.getMessage());
        }
        return dataToSave;
    }

    /**
     * Lists every field, including patientId, which the save JSON omits.
     */
    @Override
    public String toString() {
        return "PatientRecordGeneric{" +
                "firstName='" + firstName + '\'' +
                ", gender='" + gender + '\'' +
                ", patientAge='" + patientAge + '\'' +
                ", patientAgeType='" + patientAgeType + '\'' +
                ", patientMobile='" + patientMobile + '\'' +
                ", patientCareOf='" + patientCareOf + '\'' +
                ", emergencyContactNo='" + emergencyContactNo + '\'' +
                ", bloodGroupType='" + bloodGroupType + '\'' +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                ", hospitalRegNo='" + hospitalRegNo + '\'' +
                ", patientId='" + patientId + '\'' +
                '}';
    }
}
