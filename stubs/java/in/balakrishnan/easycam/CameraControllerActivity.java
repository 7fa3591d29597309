/*
 * Stand-in for the camera library and the camera itself (a device): takes one "photo", a plain
 * image it draws and saves in the bucket folder of the app's pictures, and returns its path in a
 * String[] under "resultData". Written from the app's calls only.
 */
package in.balakrishnan.easycam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraControllerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle options = getIntent().getBundleExtra("inputData");
        String bucketName = options != null ? options.getString("bucketName", "camera") : "camera";
        File bucket = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), bucketName);
        File photo = new File(bucket, "IMG_" + System.currentTimeMillis() + ".jpg");

        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x42, 0x85, 0xF4));
        try {
            bucket.mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("resultData", new String[]{photo.getPath()}));
        } catch (IOException e) {
            Log.e("CameraControllerActivity", "Photo not saved: " + e.getMessage());
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
