package com.zalvitia.hp.hospitalapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvitia.hp.hospitalapp.Adapter.PatientsListAdapter;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.Modals.ResponsePojoGet;
import com.zalvitia.hp.hospitalapp.Modals.SuccessResponse;
import com.zalvitia.hp.hospitalapp.Modals.UploadObject;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.activities.followup.PatientFollowUpActivity;
import com.zalvitia.hp.hospitalapp.activities.history.PatientDetailActivity;
import com.zalvitia.hp.hospitalapp.activities.registration.PatientRegistrationGeneric;
import com.zalvitia.hp.hospitalapp.enums.TaskType;
import com.zalvitia.hp.hospitalapp.interfaces.AsyncTaskListenerObject;
import com.zalvitia.hp.hospitalapp.network.Generic_Async_Get;
import com.zalvitia.hp.hospitalapp.utilities.AppStatus;
import com.zalvitia.hp.hospitalapp.utilities.JsonParse;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * A module's screen: register a new patient, or open a registered one's medical history or
 * follow-up. The list is loaded again whenever the screen comes back.
 */
public class SubModulesActivity extends AppCompatActivity implements AsyncTaskListenerObject {

    CustomDialog CD = new CustomDialog();
    List<PatientsGeneric> patients = new ArrayList<>();
    PatientsListAdapter patientsListAdapter;
    String module_id, module_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_modules);

        // Both may be null if the caller didn't set them. They are passed on unchanged to
        // registration.
        module_id = getIntent().getStringExtra("module_id");
        module_name = getIntent().getStringExtra("module_name");
        setTitle(module_name);

        Button btnRegister = findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(v -> {
            Intent intent = new Intent(this, PatientRegistrationGeneric.class);
            intent.putExtra("module_id", module_id);
            intent.putExtra("module_name", module_name);
            startActivity(intent);
        });

        ListView patientsList = findViewById(R.id.patientsList);
        patientsListAdapter = new PatientsListAdapter(this, patients);
        patientsList.setAdapter(patientsListAdapter);
        // position indexes patients directly, so the adapter must be built on this same list.
        patientsList.setOnItemClickListener((parent, view, position, id) -> {
            // Taken before the dialog opens, so a reload while it is open does not change which
            // patient is sent.
            PatientsGeneric patient = patients.get(position);
            new AlertDialog.Builder(this).setTitle("Choose an option").setItems(new CharSequence[]{"Medical History", "Follow Up"}, (dialog, which) -> {
                // which is the index among the two items: 0 opens the medical history, 1 the
                // follow-up.
                Intent intent = new Intent(this, which == 0 ? PatientDetailActivity.class : PatientFollowUpActivity.class);
                // Works only while PatientsGeneric and everything it holds stay Serializable.
                intent.putExtra("patient_object", patient);
                startActivity(intent);
            }).setNegativeButton("Cancel", null).show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppStatus.getInstance(this).isOnline()) {
            UploadObject object = new UploadObject();
            object.setUrl("https://www.api-host.example/api/version_two");
            object.setMethordName("/getPatients");
            object.setTasktype(TaskType.GET_PATIENTS);
            new Generic_Async_Get(this, this, TaskType.GET_PATIENTS).execute(object);
        } else {
            CD.showDialog(this, "Internet not Available. Please Connect to Internet and try again.");
        }
    }

    @Override
    public void onTaskCompleted(ResponsePojoGet result, TaskType taskType) throws Exception {
        if (TaskType.GET_PATIENTS == taskType) {
            // The response code must be "200" as text; a failure message there goes to the error
            // dialog.
            if (result.getResponseCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                SuccessResponse response = JsonParse.getSuccessResponse(result.getResponse());
                if (response.getStatus().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_OK))) {
                    // Cleared first so a reload replaces the list instead of doubling it.
                    patients.clear();
                    patients.addAll(JsonParse.parsePatients(response.getData()));
                    patientsListAdapter.notifyDataSetChanged();
                } else
                    CD.showDialog(this, "No Data Found");
            } else
                CD.showDialog(this, "Error: " + result.getResponseCode());
        }
    }
}
