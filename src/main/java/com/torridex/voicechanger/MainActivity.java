/*
 * Main voice-effect screen: the user records a voice file through MyAudioRecord or picks one in
 * the file browser, then plays or saves it with an effect chosen by list position through
 * JNIInterface and FMOD. fileName holds the current voice file and gates both play and save.
 * playState (0 idle, 1 playing, 2 saving), selectedPosition and the handler posting of thread
 * track playback. Two web views load ad feeds, and a preference flag makes install tracking run
 * once. onDestroy closes FMOD and releases the recorder, adapter and native interface.
 */
package com.torridex.voicechanger;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.acotel.voice_changer_audio_effect.DoSaving;
import com.acotel.voice_changer_audio_effect.MyAudioRecord;
import com.acotel.voice_changer_audio_effect.MyMainAdapter;
import com.acotel.voice_changer_audio_effect.MyThread;
import com.facebook.appevents.AppEventsLogger;
import com.gpaddy.hungdh.checkvoicechange.Execute;
import com.gpaddy.hungdh.voice.HandlerRecord;
import com.gpaddy.hungdh.voicechange.R;
import com.torridex.commonlib.dialog.SavingDialog;
import com.torridex.commonlib.utils.FileUtils;
import com.torridex.voicechanger.audiofilebrowser.AudioFileBrowserActivity;
import com.braroto.core.Buckstracks;

import java.io.File;
import java.util.Locale;

import org.fmod.FMOD;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public MyMainAdapter adapter;
    public Button btnRecord;
    public Button btnStop;
    public Button btnFile;
    public TextView text_duration;
    public TextView text_pause;
    public RelativeLayout layout_record_infor = null;
    public ListView lvMain;
    /**
     * Starts false and is set to true in onDestroy.
     */
    public Boolean trangThai = false;

    /**
     * onRecordClicked reads this value: 0 starts, 1 pauses and 2 resumes a recording.
     * onStopClicked acts only on 1 or 2.
     */
    public int isRecording = 0;
    private MyAudioRecord myAudioRecord = null;
    /**
     * Wrapped in messenger and given to myAudioRecord, so the recorder's messages are delivered to
     * this handler.
     */
    public Handler handlerRecord = new HandlerRecord(MainActivity.this);
    private Messenger messenger = null;
    public JNIInterface jniInterface = null;

    /**
     * An empty value means no voice file yet. It is set only to a path that exists, either after a
     * recording stops or after a file is picked.
     */
    public String fileName = "";
    /**
     * A fresh path is created on each startRecord; stopRecord and request code 1 in
     * onActivityResult read it back.
     */
    public String pathFileRecord = null;
    /**
     * Built as pathThuMuc plus ".wav" when a save starts.
     */
    public String pathFileSave = null;

    public Handler handler = new Handler();
    /**
     * Posted 300 ms after playback starts and removed whenever playback is stopped from this
     * class.
     */
    public Runnable thread = new MyThread(this);

    String currentLocation;

    public SavingDialog savingDialog;

    /**
     * Defaults to 0, so the first play tap takes the selectedPosition >= 0 branch; for example,
     * tapping position 3 plays it because 0 differs from 3.
     */
    public int selectedPosition;

    // 0 = idle, 1 = playing, 2 = saving
    public int playState;

    /**
     * Holds the effect position of the save in progress, set just before DoSaving starts.
     */
    public int savingPosition;

    public String pathThuMuc;

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 100;

    WebView webviewadmain;

    /**
     * Counts play taps on an existing file; every fifth tap (5, 10, 15 and so on) opens the ad
     * dialog.
     */
    private int countAds = 0;

    private SharedPreferences pref;

    /**
     * Created only on the first-install run, right before logAppInstallEvent uses it.
     */
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webviewadmain = (WebView) findViewById(R.id.webviewadmain);

        khoiTaoDoiTuong();
        openAdDialog();

        try {
            Locale current = getResources().getConfiguration().locale;
            currentLocation = current.toString();

            // Keeps only the part after the first underscore, so a locale string of "en_US"
            // becomes "US"; a plain "en" is sent unchanged as the country.
            if (currentLocation.contains("_")){
                currentLocation = currentLocation.split("_")[1];
            }

            // The banner feed uses format=1, while openAdDialog uses format=2 for the full-screen
            // feed.
            String URLs1 = Constant.heraurl + Constant.HeraappId +
                    "&country=" + currentLocation + "&ipaddr=0.0.0.0&format=1&style=1&refresh=10";

            webviewadmain.loadUrl(URLs1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen dialog whose web view loads the format=2 ad feed; only the close image
     * dismisses it explicitly. Called from onCreate, on every fifth play tap and on every save.
     */
    private void openAdDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
        // The content is set after show(), because an AlertDialog installs its own layout when
        // first shown and would replace a layout set earlier; the findViewById calls below depend
        // on this order.
        alertDialog.setContentView(R.layout.iterstitialad);

        WebView webviewinterstitialad = (WebView) alertDialog.findViewById(R.id.webviewinterstitialad);
        final ImageView interstialclose = (ImageView) alertDialog.findViewById(R.id.interstialclose);

        interstialclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The cancel listener does nothing, so a back press still cancels the dialog with no
        // further effect.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });


        Locale current = getResources().getConfiguration().locale;
        currentLocation = current.toString();

        if (currentLocation.contains("_")){
            currentLocation = currentLocation.split("_")[1];
        }

        String URLs1 = Constant.heraurl + Constant.HeraappId + "&country=" + currentLocation + "&ipaddr=0.0.0.0&format=2&style=1&refresh=10";

        webviewinterstitialad.loadUrl(URLs1);
    }

    /**
     * Wires the views and native audio, then runs install tracking. FMOD.init must run before
     * jniInterface.initFmod, and messenger must exist before it is handed to myAudioRecord.
     */
    public void khoiTaoDoiTuong() {
        lvMain = (ListView) findViewById(R.id.list_effects);
        adapter = new MyMainAdapter(MainActivity.this);
        lvMain.setAdapter(adapter);

        jniInterface = JNIInterface.getJniInterface();

        FMOD.init(this);
        jniInterface.initFmod();

        messenger = new Messenger(handlerRecord);

        myAudioRecord = new MyAudioRecord();
        myAudioRecord.setMessenger(messenger);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so setup continues whether or not storage access is
            // granted; onRequestPermissionsResult handles a denial.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        }

        layout_record_infor = (RelativeLayout) findViewById(R.id.layout_record_info);
        text_duration = (TextView) findViewById(R.id.text_duration);
        text_pause = (TextView) findViewById(R.id.text_paused);

        btnRecord = (Button) findViewById(R.id.btn_record);
        btnRecord.setOnClickListener(this);

        btnStop = (Button) findViewById(R.id.btn_stop_record);
        btnStop.setOnClickListener(this);

        btnFile = (Button) findViewById(R.id.btn_file);
        btnFile.setOnClickListener(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_my_record);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyRecordClicked();
            }
        });

        Execute.getInstance().init(this);


        pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isDone  = pref.getBoolean(Constant.INSTALL_FIRSTTIME, false);
        // The flag is false only before the first successful run, so install tracking and the
        // AppInstall event fire once per install, while trackOpen below runs on every creation.
        if(!isDone){

            Buckstracks.trackInst(this);

            logger = AppEventsLogger.newLogger(this);
            logAppInstallEvent();

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(Constant.INSTALL_FIRSTTIME, true);
            // commit() writes synchronously, so the flag is stored before trackOpen runs.
            editor.commit();
        }
        Buckstracks.trackOpen(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dialog appears only when storage was denied and the system says a rationale should
        // be shown. When that check returns false after a denial, nothing happens and no new
        // request is made.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && grantResults[0] == PackageManager.PERMISSION_DENIED
                && ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.permission_storage_rationale);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            });
            builder.show();
        }
    }

    private boolean fileExists() {
        // Returns false for an empty name or a missing file, for example a recording that was
        // later deleted.
        return !TextUtils.isEmpty(fileName) && new File(fileName).exists();
    }

    /**
     * Toggles effect playback for the position held in the clicked view's tag. Example: with
     * position 2 playing, tapping 5 stops 2 and plays 5, while tapping 2 again only stops it. With
     * playState 2, tapping the selected position does nothing.
     */
    public void onPlayBtnClicked(final View view) {

        if (fileExists()) {
            countAds++;
            if (countAds%5 == 0) {

                openAdDialog();
            }

            int takePosition = (int) view.getTag();

            if (selectedPosition >= 0) {
                if (selectedPosition != takePosition) {
                    if (playState == 1) {
                        adapter.setPlayingPosition(-1);
                        jniInterface.stopSound();
                        playState = 0;
                        handler.removeCallbacks(thread);
                    }

                    // playSound's return value is only printed; playState becomes 1 whatever it
                    // returns.
                    System.out.println(jniInterface.playSound(fileName, takePosition));
                    adapter.setPlayingPosition(takePosition);
                    playState = 1;
                    handler.postDelayed(thread, 300);


                } else {
                    if (playState == 1) {
                        adapter.setPlayingPosition(-1);
                        jniInterface.stopSound();
                        playState = 0;
                        handler.removeCallbacks(thread);
                    } else {
                        if (playState == 0) {
                            System.out.println(jniInterface.playSound(fileName, takePosition));
                            adapter.setPlayingPosition(takePosition);
                            playState = 1;
                            handler.postDelayed(thread, 300);
                        }
                    }
                }
            } else {
                if (playState == 0) {
                    System.out.println(jniInterface.playSound(fileName, takePosition));
                    adapter.setPlayingPosition(takePosition);
                    playState = 1;
                    handler.postDelayed(thread, 300);
                }
            }

            // Updated on every tap with a file, including a tap that only stopped playback, so the
            // next tap on the same row starts it again.
            selectedPosition = takePosition;
        } else {
            Toast.makeText(MainActivity.this, R.string.error_no_voice_file, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts an offline save of the current file with the tapped effect and shows a progress
     * dialog. Playback is stopped first, and a second save while playState is 2 returns early, so
     * only one save runs at a time from here.
     */
    public void onSaveBtnClicked(final View view) {
        if (fileExists()) {

            openAdDialog();

            int takePosition = (int) view.getTag();
            if (playState == 1) {
                adapter.setPlayingPosition(-1);
                jniInterface.stopSound();
                playState = 0;
                handler.removeCallbacks(thread);
            } else {
                if (playState == 2) {
                    return;
                }
            }

            // The effect's title string plus an underscore prefixes the new name in the Saved
            // folder; pathFileSave then appends ".wav" to the returned path.
            pathThuMuc = FileUtils.createFilePath(FileUtils.getStoragePath(MainActivity.this) + "0VoiceChangerVersion/Saved/",
                    getResources().getString(MyMainAdapter.getTitle(takePosition)) + "_", ".mp3");
            System.out.println(pathThuMuc);
            pathFileSave = pathThuMuc + ".wav";
            savingPosition = takePosition;

            // savingPosition and pathFileSave must be set before DoSaving starts, since they are
            // the only save inputs assigned here.
            new DoSaving(MainActivity.this).startSaving();

            // Any dialog left from an earlier save is dismissed so that only one is shown.
            if (savingDialog != null) {
                savingDialog.dismiss();
                savingDialog = null;
            }

            savingDialog = new SavingDialog(MainActivity.this, "", false);
            savingDialog.setMessage(getString(R.string.common_lang_saving));
            savingDialog.show();

            playState = 2;
        } else {
            Toast.makeText(MainActivity.this, R.string.error_no_voice_file, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_record:
                onRecordClicked();
                break;

            case R.id.btn_file:
                onBrowserClicked();
                break;

            case R.id.btn_stop_record:
                onStopClicked();

                break;
        }
    }

    /**
     * The single record button cycles through start, pause and resume according to isRecording.
     */
    private void onRecordClicked() {
        switch (isRecording) {
            case 0:
                startRecord();
                break;
            case 1:
                pauseRecord();
                break;
            case 2:
                resumeRecord();
                break;
        }
    }

    private void startRecord() {
        runTikSound();
        // Each recording gets a new path in the Records folder, prefixed with the record_locale
        // string.
        pathFileRecord = FileUtils.createFilePath(FileUtils.getStoragePath(MainActivity.this) + "0VoiceChangerVersion/Records/",
                getResources().getString(R.string.record_locale) + "_", ".mp3");
        // Starts only from the stopped or idle state, so a tap during recording or pause does not
        // restart the recorder.
        if (myAudioRecord.getState() == MyAudioRecord.STATE_STOPPED ||
                myAudioRecord.getState() == MyAudioRecord.STATE_IDLE) {
            if (!myAudioRecord.startRecording(pathFileRecord, 44100, 64)) {
                // A false return from startRecording shows dialog id 2.
                showDialog(2);
            }
        }
    }

    private void pauseRecord() {
        if (myAudioRecord.getState() == MyAudioRecord.STATE_RECORDING) {
            myAudioRecord.pauseRecording();
        }
    }

    private void resumeRecord() {
        if (myAudioRecord.getState() == MyAudioRecord.STATE_PAUSED) {
            myAudioRecord.resumeRecording();
        }
    }

    private void onStopClicked() {
        if (isRecording == 1 || isRecording == 2) {
            stopRecord();
        }
    }

    /**
     * Stops an active or paused recording and makes it the current voice file. The media scan runs
     * first, then fileName is set only if the file exists, so a failed recording leaves the
     * previous file in use.
     */
    private void stopRecord() {
        runTikSound();
        if (myAudioRecord.getState() == MyAudioRecord.STATE_STOPPED ||
                myAudioRecord.getState() == MyAudioRecord.STATE_IDLE) {
            return;
        } else {
            myAudioRecord.stopRecording();

            try {
                FileUtils.scanFile(this, pathFileRecord);
                try {
                    File file = new File(pathFileRecord);
                    if (file.exists()) {
                        fileName = pathFileRecord;
                        Toast.makeText(this, R.string.voice_file_loaded, Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call creates its own MediaPlayer and releases it when playback completes, so repeated
     * taps do not reuse a player.
     */
    private void runTikSound() {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();

    }

    private void onBrowserClicked() {
        // Request code 2 matches the file-picker case in onActivityResult.
        startActivityForResult(new Intent(MainActivity.this, AudioFileBrowserActivity.class), 2);
    }

    private void onMyRecordClicked() {
        startActivity(new Intent(MainActivity.this, VoiceHistoryActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The intent is read only on RESULT_OK, and the picked path becomes fileName
                    // only if the file exists.
                    String file_name = intent.getStringExtra("file_name");
                    File file = new File(file_name);
                    if (file.exists()) {
                        fileName = file_name;
                        Toast.makeText(this, R.string.voice_file_loaded, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 1:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // Checks pathFileRecord; any error, such as a null path, is swallowed by
                        // the empty catch.
                        File file = new File(pathFileRecord);
                        if (file.exists()) {
                            fileName = pathFileRecord;
                            Toast.makeText(this, R.string.voice_file_loaded, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Throwable t) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // FMOD is closed first, then the recorder, adapter and native FMOD state are released, and
        // all references are nulled.
        FMOD.close();
        trangThai = true;
        if (myAudioRecord != null) {
            myAudioRecord.release();
            myAudioRecord = null;
        }
        messenger = null;
        handlerRecord = null;
        text_duration = null;
        text_pause = null;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        lvMain = null;
        handler = null;
        if (jniInterface != null) {
            jniInterface.releaseFmod();
            jniInterface = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Both handled items still return the super result instead of true.
            case R.id.action_settings:
                onClickSettings();
                break;

            case R.id.action_more:
                onClickMore();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    private void onClickSettings() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
    }

    private void onClickMore() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/"));
        startActivity(browserIntent);
    }


    /**
     * Requires logger to be set; it is called only right after logger is created.
     */
    public void logAppInstallEvent() {
        logger.logEvent("AppInstall");
    }

}
