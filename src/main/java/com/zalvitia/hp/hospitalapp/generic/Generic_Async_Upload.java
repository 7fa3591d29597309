package com.zalvitia.hp.hospitalapp.generic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvitia.hp.hospitalapp.Modals.Documents;
import com.zalvitia.hp.hospitalapp.Modals.UploadObject;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerFile;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Get;
import com.zalvitia.hp.hospitalapp.utilities.Econstants;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Sends the object as multipart/form-data: a "param" part with the encrypted JSON text and one
 * "file" part per document, named by its docName. The reply body goes to the listener on the main
 * thread, or null when the server can't be reached.
 */
public class Generic_Async_Upload extends AsyncTask<UploadObject, Void, String> {

    /**
     * Must not occur inside any part's bytes, or the server would split the body there.
     */
    private static final String BOUNDARY = "----HospitalAppBoundary7MA4YWxkTrZu0gW";
    /**
     * Multipart lines end in CRLF, not a bare "\n".
     */
    private static final String LINE_END = "\r\n";

    private final AsyncTaskListenerFile listener;
    private final TaskType taskType;
    private final ProgressDialog progressDialog;

    /**
     * The progress dialog is built with this context, so the task must be created on the main
     * thread from an activity.
     */
    public Generic_Async_Upload(Context context, AsyncTaskListenerFile listener, TaskType taskType) {
        this.listener = listener;
        this.taskType = taskType;
        this.progressDialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(UploadObject... objects) {
        UploadObject object = objects[0];
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Econstants.serverUrl(object.getUrl() + object.getMethordName())).openConnection();
            // 15 s to connect and 120 s between reads, double the read timeout of
            // Generic_Async_Get.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(120000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Closing the stream ends the body before the reply is read.
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                writePartHeader(out, "param", null);
                // The param text goes out as UTF-8; null goes out as an empty part.
                out.write((object.getParam() != null ? object.getParam() : "").getBytes(StandardCharsets.UTF_8));
                out.writeBytes(LINE_END);
                // With no documents, the body holds only the param part.
                if (object.getDocumentsToUpload() != null) {
                    for (Documents document : object.getDocumentsToUpload()) {
                        writePartHeader(out, "file", document.getDocName());
                        // Each file is read whole into memory. A missing or unreadable file throws
                        // IOException, and the whole upload returns null.
                        out.write(Files.readAllBytes(Paths.get(document.getDocPath())));
                        out.writeBytes(LINE_END);
                    }
                }
                // The closing delimiter has two extra dashes; without it the server sees an
                // unfinished body.
                out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
            }
            // Only the body reaches the listener, not the status. An error reply's body arrives
            // the same way.
            return Generic_Async_Get.readBody(connection);
        } catch (IOException e) {
            Log.e("Generic_Async_Upload", "Upload failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A part starts with the boundary line, then its headers, then an empty line. A null fileName
     * makes a plain form field.
     */
    private void writePartHeader(DataOutputStream out, String name, String fileName) throws IOException {
        out.writeBytes("--" + BOUNDARY + LINE_END);
        String disposition = "Content-Disposition: form-data; name=\"" + name + "\"";
        if (fileName != null) {
            // Written as UTF-8 because writeBytes keeps only the low byte of each char, which
            // would garble a non-ASCII file name.
            out.write((disposition + "; filename=\"" + fileName + "\"" + LINE_END).getBytes(StandardCharsets.UTF_8));
            out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
        } else {
            out.writeBytes(disposition + LINE_END);
        }
        out.writeBytes(LINE_END);
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissed only while still showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // Exceptions from the listener are logged, so a failed parse does not crash the main
            // thread.
            listener.onTaskCompleted(result, taskType);
        } catch (Exception e) {
            Log.e("Generic_Async_Upload", "onTaskCompleted " + taskType + " failed", e);
        }
    }
}
