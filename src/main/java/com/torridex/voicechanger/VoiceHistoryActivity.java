/*
 * Lists the .mp3 files in the Saved folder under the storage path and plays the tapped one with a
 * MediaPlayer. voices and the adapter's names are filled in the same order, so a list position
 * indexes straight into voices. Only one player is kept: each tap releases the previous one first,
 * and onDestroy releases the last.
 */
package com.torridex.voicechanger;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.gpaddy.hungdh.voicechange.R;
import com.torridex.commonlib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The voices saved through an effect (0VoiceChangerVersion/Saved/); a tap plays one. */
public class VoiceHistoryActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Parallel to the adapter's names; the position onItemClick receives indexes into it.
     */
    private final List<File> voices = new ArrayList<File>();
    /**
     * Null when nothing has been started, or after releasePlayer.
     */
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_history);
        ListView listVoices = (ListView) findViewById(R.id.list_voices);
        listVoices.setEmptyView(findViewById(R.id.text_no_voices));

        List<String> names = new ArrayList<String>();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and the empty view shows.
        File[] files = new File(FileUtils.getStoragePath(this) + "0VoiceChangerVersion/Saved/").listFiles();
        if (files != null) {
            // Sorted by path, which within one folder means by name.
            Arrays.sort(files);
            for (File file : files) {
                // The suffix check is case-sensitive, so a file ending in .MP3 is left out.
                if (file.isFile() && file.getName().endsWith(".mp3")) {
                    voices.add(file);
                    names.add(file.getName());
                }
            }
        }
        listVoices.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listVoices.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Frees the previous player first, so taps never play two voices over each other.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(voices.get(position).getAbsolutePath());
            // prepare is synchronous and runs on the UI thread.
            player.prepare();
            player.start();
        } catch (IOException e) {
            // The half-built player is released so that a later tap or onDestroy never touches it;
            // only IOException is handled here.
            releasePlayer();
            Toast.makeText(this, R.string.error_play_voice, Toast.LENGTH_SHORT).show();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
