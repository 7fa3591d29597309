package com.zalvitia.hp.hospitalapp.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.UploadObject;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;
import com.zalvitia.hp.hospitalapp.utilities.Econstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests url + methordName with a progress dialog showing, and hands the status and body to
 * the listener on the main thread. What the listener throws is logged, not rethrown.
 */
public class Generic_Async_Get extends AsyncTask<UploadObject, Void, ResponsePojoGet> {

    private final AsyncTaskListenerObject listener;
    private final TaskType taskType;
    private final ProgressDialog progressDialog;

    public Generic_Async_Get(Context context, AsyncTaskListenerObject listener, TaskType taskType) {
        this.listener = listener;
        this.taskType = taskType;
        this.progressDialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected ResponsePojoGet doInBackground(UploadObject... objects) {
        // This task always uses GET; request also serves other methods, such as POST.
        return request(objects[0], "GET");
    }

    /**
     * A POST sends the object's param as the body. When the server can't be reached, the
     * response code is the error text instead of an HTTP status.
     */
    protected ResponsePojoGet request(UploadObject object, String method) {
        // Always returned, even on failure, so the listener never gets null.
        ResponsePojoGet result = new ResponsePojoGet();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Econstants.serverUrl(object.getUrl() + object.getMethordName())).openConnection();
            connection.setConnectTimeout(15000);
            // 15 s to connect, 60 s between reads.
            connection.setReadTimeout(60000);
            connection.setRequestMethod(method);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                // The param text is sent raw as UTF-8 plain text, not form-encoded.
                connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((object.getParam() != null ? object.getParam() : "").getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the status; the body is read only
            // after that.
            result.setResponseCode(String.valueOf(connection.getResponseCode()));
            result.setResponse(readBody(connection));
        } catch (IOException e) {
            Log.e("Generic_Async_Get", "Request failed: " + e);
            // The message may be null, which becomes the text "null"; callers comparing with "200"
            // take their error branch either way.
            result.setResponseCode(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * The body of the reply, or of the error reply for a status of 400 and above.
     */
    public static String readBody(HttpURLConnection connection) throws IOException {
        // For 400 and above getInputStream throws, so the error stream is read instead. That
        // stream can be null when no body came.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return null;
        }
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Read in 8 KiB chunks to the end of the stream; the whole body ends up in memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = body.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Override
    protected void onPostExecute(ResponsePojoGet result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // onTaskCompleted may throw; catching here keeps a parse error from crashing the main
            // thread.
            listener.onTaskCompleted(result, taskType);
        } catch (Exception e) {
            Log.e("Generic_Async_Get", "onTaskCompleted " + taskType + " failed", e);
        }
    }
}
