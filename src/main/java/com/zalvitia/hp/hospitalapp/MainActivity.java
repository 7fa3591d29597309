package com.zalvitia.hp.hospitalapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitia.hp.hospitalapp.Adapter.HomeGridViewAdapter;
import com.zalvitia.hp.hospitalapp.Modals.ModulesPojo;
import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.SuccessResponse;
import com.zalvitia.hp.hospitalapp.Modals.UploadObject;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Get;
import com.zalvitia.hp.hospitalapp.utilities.AppStatus;
import com.zalvitia.hp.hospitalapp.utilities.JsonParse;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * The start: the hospital's modules as a grid, loaded from the server.
 */
public class MainActivity extends AppCompatActivity implements AsyncTaskListenerObject {

    CustomDialog CD = new CustomDialog();
    /**
     * Emptied and refilled in place by onTaskCompleted, never reassigned, so the list handed to
     * the adapter stays the one the grid shows.
     */
    ArrayList<ModulesPojo> modules = new ArrayList<>();
    HomeGridViewAdapter homeGridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView gridView = findViewById(R.id.gridView);
        // Two columns; the grid starts empty and fills once the /modules reply arrives.
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        homeGridViewAdapter = new HomeGridViewAdapter(this, modules);
        gridView.setAdapter(homeGridViewAdapter);

        // Offline, nothing is requested and the grid stays empty until the activity is created
        // again.
        if (AppStatus.getInstance(this).isOnline()) {
            UploadObject object = new UploadObject();
            object.setUrl("https://www.api-host.example/api/version_two");
            object.setMethordName("/modules");
            object.setTasktype(TaskType.GET_MODULES);
            new Generic_Async_Get(this, this, TaskType.GET_MODULES).execute(object);
        } else {
            CD.showDialog(this, "Internet not Available. Please Connect to Internet and try again.");
        }
    }

    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws Exception {
        if (TaskType.GET_MODULES == taskType) {
            // The response code is text because a network failure puts the exception message
            // there, so anything but "200", that message included, shows as an error.
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                SuccessResponse response = JsonParse.getSuccessResponse(result.getResponse());
                // Then the status inside the body, also compared as the text "200"; an HTTP 200
                // with another status counts as no data.
                if (response.getStatus().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                    // Cleared first so the new list replaces the old one instead of being appended
                    // to it.
                    modules.clear();
                    modules.addAll(JsonParse.parseModules(response.getData()));
                    homeGridViewAdapter.notifyDataSetChanged();
                } else
                    CD.showDialog(this, "No Data Found");
            } else
                CD.showDialog(this, "Error: " + result.getResponseCode());
        }
    }
}
