package com.zalvitia.hp.hospitalapp.interfaces;

import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.enums.TaskType;

/**
 * Receives the reply of Generic_Async_Get and Generic_Async_Post on the main thread.
 */
public interface AsyncTaskListenerObject {
    /**
     * result is never null. A failure shows up as a response code that is not an HTTP status.
     */
    void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws Exception;
}
