package com.zalvitia.hp.hospitalapp.Modals;

import java.io.Serializable;

/**
 * Serializable because PatientsGeneric holds one and is passed as an Intent extra.
 */
public class BGPojo implements Serializable {
    /**
     * A primitive int, so an id that was never set reads as 0.
     */
    private int bgId;
    private String bgName;

    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    @Override
    public String toString() {
        return bgName;
    }
}
