package com.zalvitia.hp.hospitalapp.enums;

/**
 * Tells a listener which request a reply belongs to.
 */
public enum TaskType {
    /**
     * Each listener compares the value it gets with its own and ignores the rest.
     */
    GET_MODULES,
    GET_PATIENTS,
    GET_GENDERS,
    GET_AGE_TYPES,
    GET_BLOOD_GROUPS,
    SAVE_PATIENT_GENERIC,
    GET_TAGS,
    GET_PATIENT_RECORDS,
    SAVE_REGISTERED_PATIENT_RECORDS,
    GET_PROCEDURE_TYPE,
    GET_PATIENT_RECORDS_FOLLOW_UP
}
