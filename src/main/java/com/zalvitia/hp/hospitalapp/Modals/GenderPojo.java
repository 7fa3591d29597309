package com.zalvitia.hp.hospitalapp.Modals;

import java.io.Serializable;

/**
 * Serializable because PatientsGeneric holds one and is passed between screens as an extra.
 */
public class GenderPojo implements Serializable {
    /**
     * A primitive int, so an unset id reads as 0.
     */
    private int genderId;
    private String genderName;

    public int getGenderId() {
        return genderId;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    /**
     * The spinner adapters show the item's text, so this is the name alone.
     */
    @Override
    public String toString() {
        return genderName;
    }
}
