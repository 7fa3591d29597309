/*
 * Stand-in for the file picker library, which no registry serves: lists the image files the
 * device holds in its picture and camera folders and returns the one tapped, as an
 * ArrayList<MediaFile> under "MEDIA_FILES". Written from the app's calls only.
 */
package com.kushkumardhawan.filepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.kushkumardhawan.filepicker.config.Configurations;
import com.kushkumardhawan.filepicker.model.MediaFile;
import com.zalvitia.hp.hospitalapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends AppCompatActivity {

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);

        Configurations configs = (Configurations) getIntent().getSerializableExtra("CONFIGS");
        if (configs != null && configs.isShowImages()) {
            collectImages(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        }

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView fileList = findViewById(R.id.fileList);
        fileList.setEmptyView(findViewById(R.id.emptyText));
        fileList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        fileList.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<MediaFile> picked = new ArrayList<>();
            picked.add(new MediaFile(files.get(position).getPath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
            finish();
        });
    }

    private void collectImages(File folder) {
        File[] children = folder != null ? folder.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collectImages(child);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }
}
