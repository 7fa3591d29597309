package com.zalvitia.hp.hospitalapp.Modals;

/**
 * Not Serializable, unlike the other spinner items. The name is only read back through toString.
 */
public class ProcedureType {
    private int procedureId;
    private String procedureName;

    public int getProcedureId() {
        return procedureId;
    }

    public void setProcedureId(int procedureId) {
        this.procedureId = procedureId;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    @Override
    public String toString() {
        return procedureName;
    }
}
