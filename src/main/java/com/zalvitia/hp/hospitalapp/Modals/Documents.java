package com.zalvitia.hp.hospitalapp.Modals;

/**
 * A file to upload: the name it is sent under and where it lies on the device.
 */
public class Documents {
    /**
     * docName becomes the part's filename in the upload; docPath must be a readable file path,
     * read whole into memory.
     */
    private String docName;
    private String docPath;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    @Override
    public String toString() {
        return "Documents{" +
                "docName='" + docName + '\'' +
                ", docPath='" + docPath + '\'' +
                '}';
    }
}
