package com.zalvitia.hp.hospitalapp.network;

import android.content.Context;

import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.UploadObject;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;

/**
 * Like Generic_Async_Get, but POSTs the object's param (the encrypted JSON text) as the body.
 */
public class Generic_Async_Post extends Generic_Async_Get {

    public Generic_Async_Post(Context context, AsyncTaskListenerObject listener, TaskType taskType) {
        super(context, listener, taskType);
    }

    @Override
    protected ResponsePojoGet doInBackground(UploadObject... objects) {
        // Only the first object is sent: extra objects passed to execute are ignored, and a call
        // with none fails on the index.
        return request(objects[0], "POST");
    }
}
