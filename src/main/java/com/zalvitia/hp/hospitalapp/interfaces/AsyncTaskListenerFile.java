package com.zalvitia.hp.hospitalapp.interfaces;

import com.zalvitia.hp.hospitalapp.enums.TaskType;

import org.json.JSONException;

/**
 * Receives the reply body of Generic_Async_Upload on the main thread.
 */
public interface AsyncTaskListenerFile {
    /**
     * result is null when the server could not be reached.
     */
    void onTaskCompleted(String result, TaskType taskType) throws JSONException;
}
