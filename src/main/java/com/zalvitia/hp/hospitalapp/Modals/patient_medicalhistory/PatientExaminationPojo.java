/*
 * Carries one examination's free-text findings and vital signs. Numeric readings use boxed Double
 * and Integer, so a reading that was never entered stays null instead of defaulting to 0.
 * getExaminationJson in PatientRecords relies on that null check to emit JSONObject.NULL for
 * missing readings. No units, ranges or cross-checks, such as systolic against diastolic, are
 * enforced here.
 */
package com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory;

import java.io.Serializable;

public class PatientExaminationPojo implements Serializable {
    /**
     * These are free-text findings; getExaminationJson emits this field and anyOtherExamination
     * under their own field names.
     */
    private String generalExamination;
    /**
     * Height, weight and temperature are Double, while blood pressure, pulse and respiratory rate
     * are Integer. Auto-unboxing any of them while it is null throws NullPointerException, so
     * callers doing arithmetic must test for null first.
     */
    private Double heightValue;
    private Double weightValue;
    private Integer bpSystolicValue;
    private Integer bpDiastolicValue;
    private Integer pulseValue;
    private Double temperatureValue;
    private Integer respiratoryRateValue;
    private String anyOtherExamination;
    /**
     * getExaminationJson serializes this under the key specificExamination, without the et prefix
     * the field and its accessors carry.
     */
    private String etSpecificExamination;

    public String getEtSpecificExamination() {
        return etSpecificExamination;
    }

    public void setEtSpecificExamination(String etSpecificExamination) {
        this.etSpecificExamination = etSpecificExamination;
    }

    public String getGeneralExamination() {
        return generalExamination;
    }

    public void setGeneralExamination(String generalExamination) {
        this.generalExamination = generalExamination;
    }

    public Double getHeightValue() {
        return heightValue;
    }

    public void setHeightValue(Double heightValue) {
        this.heightValue = heightValue;
    }

    public Double getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(Double weightValue) {
        this.weightValue = weightValue;
    }

    public Integer getBpSystolicValue() {
        return bpSystolicValue;
    }

    public void setBpSystolicValue(Integer bpSystolicValue) {
        this.bpSystolicValue = bpSystolicValue;
    }

    public Integer getBpDiastolicValue() {
        return bpDiastolicValue;
    }

    public void setBpDiastolicValue(Integer bpDiastolicValue) {
        this.bpDiastolicValue = bpDiastolicValue;
    }

    public Integer getPulseValue() {
        return pulseValue;
    }

    public void setPulseValue(Integer pulseValue) {
        this.pulseValue = pulseValue;
    }

    public Double getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(Double temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public Integer getRespiratoryRateValue() {
        return respiratoryRateValue;
    }

    public void setRespiratoryRateValue(Integer respiratoryRateValue) {
        this.respiratoryRateValue = respiratoryRateValue;
    }

    public String getAnyOtherExamination() {
        return anyOtherExamination;
    }

    public void setAnyOtherExamination(String anyOtherExamination) {
        this.anyOtherExamination = anyOtherExamination;
    }

    /**
     * Numeric fields are printed without quotes and string fields with them. A missing pulse reads
     * pulseValue=null, 72 reads pulseValue=72, and an unset finding reads
     * generalExamination='null'.
     */
    @Override
    public String toString() {
        return "PatientExaminationPojo{" +
                "generalExamination='" + generalExamination + '\'' +
                ", heightValue=" + heightValue +
                ", weightValue=" + weightValue +
                ", bpSystolicValue=" + bpSystolicValue +
                ", bpDiastolicValue=" + bpDiastolicValue +
                ", pulseValue=" + pulseValue +
                ", temperatureValue=" + temperatureValue +
                ", respiratoryRateValue=" + respiratoryRateValue +
                ", anyOtherExamination='" + anyOtherExamination + '\'' +
                ", etSpecificExamination='" + etSpecificExamination + '\'' +
                '}';
    }
}
