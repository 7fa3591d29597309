package com.zalvitia.hp.hospitalapp.Modals;

import java.io.Serializable;

/**
 * Serializable because it is held inside PatientsGeneric, which is put into an Intent extra.
 */
public class AgeTypesPojo implements Serializable {
    /**
     * Boxed, since registration refuses an age type whose id is null.
     */
    private Integer ageId;
    private String ageName;

    public Integer getAgeId() {
        return ageId;
    }

    public void setAgeId(Integer ageId) {
        this.ageId = ageId;
    }

    public String getAgeName() {
        return ageName;
    }

    public void setAgeName(String ageName) {
        this.ageName = ageName;
    }

    /**
     * The spinner's row text; a null name shows as an empty row or "null".
     */
    @Override
    public String toString() {
        return ageName;
    }
}
