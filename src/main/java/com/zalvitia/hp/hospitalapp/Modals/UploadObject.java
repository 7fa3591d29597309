package com.zalvitia.hp.hospitalapp.Modals;

import com.zalvitia.hp.hospitalapp.enums.TaskType;

import java.util.List;

/**
 * One request for the network tasks: the address is url + methordName, param is the body.
 */
public class UploadObject {
    /**
     * url and methordName are joined with no separator, so methordName starts with "/":
     * ".../version_two" + "/modules".
     */
    private String url;
    private String methordName;
    /**
     * Only carried and printed; each network task gets its TaskType from its own constructor.
     */
    private TaskType tasktype;
    /**
     * Sent as the body by POST and upload; null goes out as an empty body.
     */
    private String param;
    private String masterName;
    private List<Documents> documentsToUpload;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethordName() {
        return methordName;
    }

    public void setMethordName(String methordName) {
        this.methordName = methordName;
    }

    public void setTasktype(TaskType tasktype) {
        this.tasktype = tasktype;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getMasterName() {
        return masterName;
    }

    public List<Documents> getDocumentsToUpload() {
        return documentsToUpload;
    }

    public void setDocumentsToUpload(List<Documents> documentsToUpload) {
        this.documentsToUpload = documentsToUpload;
    }

    /**
     * Prints param and the file paths in full.
     */
    @Override
    public String toString() {
        return "UploadObject{" +
                "url='" + url + '\'' +
                ", methordName='" + methordName + '\'' +
                ", tasktype=" + tasktype +
                ", param='" + param + '\'' +
                ", masterName='" + masterName + '\'' +
                ", documentsToUpload=" + documentsToUpload +
                '}';
    }
}
