/*
 * Shows one folder at a time, starting at the external storage root. It lists a ".." row (except
 * at the root), then the visible subfolders, then the visible files with an audio extension.
 * entries and the adapter rows are kept parallel, so a tapped position maps straight to its File.
 * Tapping a folder reloads the list in place, and tapping a file ends the activity.
 */
package com.torridex.voicechanger.audiofilebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gpaddy.hungdh.voicechange.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Walks the folders of the external storage and returns the audio file the user taps as the
 * extra "file_name" with RESULT_OK. Going back without a pick returns RESULT_CANCELED.
 */
public class AudioFileBrowserActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Matched against the lower-cased name, so .MP3 or .Wav files are listed too.
     */
    private static final String[] AUDIO_EXTENSIONS = {
            ".mp3", ".wav", ".m4a", ".aac", ".ogg", ".amr", ".3gp", ".flac"};

    /**
     * The top of browsing; showFolder leaves out the ".." row here, so taps cannot go above it.
     */
    private File root;
    /**
     * Index i here and row i in the adapter refer to the same item; showFolder clears and refills
     * both together.
     */
    private final List<File> entries = new ArrayList<File>();
    private ArrayAdapter<String> adapter;
    private TextView textPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_file_browser);
        textPath = (TextView) findViewById(R.id.text_path);
        ListView listFiles = (ListView) findViewById(R.id.list_files);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listFiles.setAdapter(adapter);
        listFiles.setOnItemClickListener(this);

        root = Environment.getExternalStorageDirectory();
        showFolder(root);
    }

    private void showFolder(File dir) {
        entries.clear();
        adapter.clear();
        if (!dir.equals(root) && dir.getParentFile() != null) {
            // The ".." row holds the parent File, so tapping it reopens the parent through
            // onItemClick like any other folder.
            entries.add(dir.getParentFile());
            adapter.add("..");
        }
        // Null for an unreadable folder, in which case only the ".." row is shown.
        File[] files = dir.listFiles();
        if (files != null) {
            // Sorted once, then scanned twice, so all folders come before the files, each group in
            // name order.
            Arrays.sort(files);
            for (File file : files) {
                if (!file.isHidden() && file.isDirectory()) {
                    entries.add(file);
                    adapter.add(file.getName() + "/");
                }
            }
            for (File file : files) {
                if (!file.isHidden() && file.isFile() && isAudio(file)) {
                    entries.add(file);
                    adapter.add(file.getName());
                }
            }
        }
        textPath.setText(dir.getAbsolutePath());
    }

    /**
     * Judged by the extension alone; the file contents are never inspected.
     */
    private static boolean isAudio(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : AUDIO_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        File file = entries.get(position);
        // Folders, including the ".." row, reload the list in place; without a pick, back is the
        // only way to leave.
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("file_name", file.getAbsolutePath()));
            finish();
        }
    }
}
