/*
 * Edits the folder stored under FileUtils.KEY_STORAGE_PATH in the default shared preferences. The
 * screen opens showing the current value from FileUtils.getStoragePath. The save button either
 * removes the key when the field is blank, or makes sure the folder exists, stores the trimmed
 * text and closes the screen.
 */
package com.torridex.voicechanger;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gpaddy.hungdh.voicechange.R;
import com.torridex.commonlib.utils.FileUtils;

import java.io.File;

/** The folder where recordings and saved voices go: the "storage_path" that FileUtils reads. */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editStoragePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        editStoragePath = (EditText) findViewById(R.id.edit_storage_path);
        editStoragePath.setText(FileUtils.getStoragePath(this));
        findViewById(R.id.btn_save_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so a field of only spaces counts as empty.
        String path = editStoragePath.getText().toString().trim();
        if (path.isEmpty()) {
            // back to the default folder
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove(FileUtils.KEY_STORAGE_PATH).apply();
            finish();
            return;
        }
        File dir = new File(path);
        // A path that exists but is not a folder, or that cannot be created, brings up a toast;
        // the screen stays open and nothing is stored.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Toast.makeText(this, R.string.error_storage_path, Toast.LENGTH_SHORT).show();
            return;
        }
        // apply writes in the background, so the new path is in memory at once even before it
        // reaches disk.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(FileUtils.KEY_STORAGE_PATH, path).apply();
        finish();
    }
}
