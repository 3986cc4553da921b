/*
 * Lets the user pick an MP3 from the device, mark a part of it on a waveform, play that part and
 * save it. onCreate reads the device's music rows of type audio/mpeg sorted by title, and queues
 * the first song for applySelection. applySelection runs SoundFileLoadThread behind a progress
 * dialog. updateDisplay turns startPos, endPos and offset into the waveform's parameters, the
 * markers' x positions and the time labels. Playing opens a MediaPlayer at the start marker, and a
 * 100 ms timer keeps calling updateDisplay, which stops playback at the end marker or after a
 * marker moves.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.audio.SoundFile;
import app.imagedata.MediaEntry;
import app.ui.callbacks.FinishActivityDialogListener;
import app.ui.callbacks.SaveAudioFileThread;
import app.ui.callbacks.SongItemClickListener;
import app.ui.callbacks.SoundFileLoadThread;
import app.util.storage.StoragePaths;
import j.a.a.a.a.media.TrackInfo;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.MarkerView;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.WaveformView;

/**
 * The song editor: lists the device's songs, shows the picked one's waveform with a start and an
 * end marker, plays the marked part and saves it as the slideshow's music. Positions are pixels of
 * the waveform.
 */
public class All_Song_Edit_Activity extends AppCompatActivity
        implements MarkerView.MarkerListener, View.OnClickListener {
    public ArrayList<MediaEntry> songs = new ArrayList<>();
    public MediaEntry selectedSong;
    public String songTitle;
    public boolean hasSelection = false;
    public File audioFile;
    public SoundFile soundFile;
    public ProgressDialog progressDialog;
    public Handler handler = new Handler();
    /**
     * onProgress returns this flag, so the loader goes on while it is true; cancelling the dialog
     * sets it false.
     */
    public boolean loadWaveform;
    public WaveformView waveformView;
    public MarkerView startMarker, endMarker;
    public TextView titleText, startText, endText;
    public ImageView playButton;
    public SongPickerAdapter adapter;
    public float density;
    /**
     * startPos and endPos are marker positions in waveform pixels and stay -1 until the first
     * display. offset is the pixel at the view's left edge and offsetGoal is the one scrollTo asks
     * for. scrollPos is the playhead. startX and maxX are where the markers go first.
     */
    public int maxPos, startPos = -1, endPos = -1, offset, offsetGoal, scrollPos, startX, maxX;
    // dirty: the marked part changed while it plays, so the playback stops.
    public boolean dirty, keyDown, touchDragging;
    public float touchStartX, touchStartPos, touchEndPos;
    public MediaPlayer player;
    /**
     * The end marker in milliseconds, taken when playback starts; moving the marker later does not
     * change it.
     */
    public int playEndMs;

    /**
     * Runs on the main thread through handler and re-posts itself every 100 ms while a player
     * exists. stopPlayback sets player to null, which ends the loop on its next run.
     */
    private final Runnable playbackTimer = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                updateDisplay();
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_song_edit);
        density = getResources().getDisplayMetrics().density;
        titleText = findViewById(R.id.song_title);
        waveformView = findViewById(R.id.waveform);
        startMarker = findViewById(R.id.start_marker);
        endMarker = findViewById(R.id.end_marker);
        startMarker.setListener(this);
        endMarker.setListener(this);
        startText = findViewById(R.id.start_time);
        endText = findViewById(R.id.end_time);
        playButton = findViewById(R.id.song_play);
        playButton.setOnClickListener(this);
        findViewById(R.id.song_back).setOnClickListener(this);
        findViewById(R.id.song_save).setOnClickListener(this);

        // Only rows with is_music set and mime type audio/mpeg are read, so other audio formats
        // never appear in the list.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "title"}, "is_music != 0 AND mime_type = ?",
                new String[]{"audio/mpeg"}, "title");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaEntry entry = new MediaEntry();
                entry.filePath = cursor.getString(0);
                entry.title = cursor.getString(1);
                songs.add(entry);
            }
            cursor.close();
        }
        RecyclerView songList = findViewById(R.id.song_list);
        songList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongPickerAdapter(this);
        songList.setAdapter(adapter);
        // The first song is loaded once the waveform is laid out; its row starts selected.
        if (!songs.isEmpty()) {
            selectedSong = songs.get(0);
            songTitle = selectedSong.title;
            waveformView.post(new Runnable() {
                @Override
                public void run() {
                    applySelection(All_Song_Edit_Activity.this);
                }
            });
        }
    }

    /**
     * Loads the selected song on a worker thread behind a progress dialog; cancelling it closes the
     * editor.
     */
    public static void applySelection(final All_Song_Edit_Activity activity) {
        // The player plays audioFile, so it is stopped before audioFile is replaced.
        if (activity.player != null) activity.stopPlayback();
        activity.audioFile = new File(activity.selectedSong.filePath);
        activity.titleText.setText(activity.songTitle);
        activity.loadWaveform = true;
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setTitle(R.string.progress_dialog_loading);
        activity.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.loadWaveform = false;
            }
        });
        activity.progressDialog.show();
        new SoundFileLoadThread(activity, new SoundFile.SoundFileProgressListener() {
            @Override
            public boolean onProgress(double fractionComplete) {
                // With the dialog's default maximum of 100, a fraction of 0.4 shows 40.
                activity.progressDialog.setProgress(
                        (int) (activity.progressDialog.getMax() * fractionComplete));
                return activity.loadWaveform;
            }
        }).start();
    }

    public void showError(CharSequence message) {
        // The dialog cannot be cancelled, so the OK button and its FinishActivityDialogListener
        // are the only way out.
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title_failure)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok_button, new FinishActivityDialogListener(this))
                .setCancelable(false)
                .show();
    }

    public int clampPosition(int pos) {
        // Example: with maxPos 900, -5 becomes 0 and 950 becomes 900.
        return pos < 0 ? 0 : Math.min(pos, maxPos);
    }

    /** Scrolls the waveform so that pixel x is at its left edge, as far as the song reaches. */
    public void scrollTo(int x) {
        // Example: with maxPos 2000 and a width of 800, scrollTo(1500) gives 1200 and
        // scrollTo(-300) gives 0. When the song is narrower than the view, the inner value is
        // negative and the result is 0.
        offsetGoal = Math.max(0, Math.min(x, maxPos - waveformView.getWidth()));
        updateDisplay();
    }

    public void onStartMarkerMoved() {
        // updateDisplay reads dirty on the timer's next tick and stops the playback.
        dirty = true;
    }

    public void onEndMarkerMoved() {
        dirty = true;
    }

    public void onMarkerFocus(MarkerView marker) {
        // Subtracting half the width puts the marker in the middle. Example: endPos 1000 and a
        // width of 800 give scrollTo(600), which places the marker at x 400 in the view.
        scrollTo((marker == startMarker ? startPos : endPos) - waveformView.getWidth() / 2);
    }

    public void updateDisplay() {
        if (player != null) {
            int now = player.getCurrentPosition();
            // timeToPixels takes seconds, so the player's milliseconds are divided by 1000.
            scrollPos = waveformView.timeToPixels(now / 1000.0);
            // Once playback stops, player is null, so the waveform below gets -1 and shows no
            // playhead.
            if (dirty || now >= playEndMs) stopPlayback();
        }
        // -1: no start or end chosen yet, so the markers take the song from startX to maxX.
        if (startPos < 0) {
            startPos = startX;
            endPos = maxX;
        }
        // offset follows offsetGoal only when touchDragging is false, so the waveform does not
        // jump under a finger.
        if (!touchDragging) offset = offsetGoal;
        waveformView.setParameters(startPos, endPos, offset, player != null ? scrollPos : -1);
        // Each marker's centre lands on its pixel. Example: waveform x 20, startPos 300, offset
        // 100 and a marker 40 wide give 20 + 300 - 100 - 20 = 200.
        startMarker.setX(waveformView.getX() + startPos - offset - startMarker.getWidth() / 2f);
        endMarker.setX(waveformView.getX() + endPos - offset - endMarker.getWidth() / 2f);
        startText.setText(StoragePaths.formatTime(waveformView.pixelsToMillis(startPos)));
        endText.setText(StoragePaths.formatTime(waveformView.pixelsToMillis(endPos)));
    }

    public void stopPlayback() {
        // Requires a non-null player; every caller checks that first.
        player.stop();
        player.release();
        player = null;
        playButton.setImageResource(R.drawable.ic_song_play);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.song_back:
                onBackPressed();
                break;
            case R.id.song_play:
                if (player != null) {
                    stopPlayback();
                    updateDisplay();
                    break;
                }
                try {
                    player = new MediaPlayer();
                    player.setDataSource(audioFile.getAbsolutePath());
                    player.prepare();
                    // Playback seeks to the start marker; the timer stops it at playEndMs.
                    player.seekTo(waveformView.pixelsToMillis(startPos));
                    playEndMs = waveformView.pixelsToMillis(endPos);
                    player.start();
                } catch (IOException e) {
                    // Only IOException is caught here. On that failure player is reset to null, so
                    // the next tap tries again.
                    player = null;
                    Toast.makeText(this, R.string.play_error, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Marker moves made before this start are forgotten, so they do not stop the new
                // playback.
                dirty = false;
                playButton.setImageResource(R.drawable.ic_song_pause);
                // Removing the timer before posting it leaves only one copy running.
                handler.removeCallbacks(playbackTimer);
                handler.post(playbackTimer);
                break;
            case R.id.song_save:
                int startMs = waveformView.pixelsToMillis(startPos);
                int endMs = waveformView.pixelsToMillis(endPos);
                // mkdirs makes sure the folder exists. The current time in milliseconds gives each
                // save a new file name.
                StoragePaths.musicDir.mkdirs();
                String path = new File(StoragePaths.musicDir,
                        "Music_" + System.currentTimeMillis() + ".mp3").getAbsolutePath();
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.progress_dialog_saving));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The thread gets the start, the end and the length in milliseconds; for example,
                // 12000 to 30000 gives a length of 18000.
                new SaveAudioFileThread(this, path, startMs, endMs, endMs - startMs, songTitle)
                        .start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // This releases the player; the timer then finds player null and stops.
        if (player != null) stopPlayback();
        super.onDestroy();
    }

    /** The song list; the row in selectedPositions is highlighted. */
    public static class SongPickerAdapter
            extends RecyclerView.Adapter<SongPickerAdapter.SongHolder> {
        public final All_Song_Edit_Activity activity;
        /**
         * Maps a row position to whether it is highlighted. Row 0 starts highlighted, matching the
         * song onCreate loads first.
         */
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();
        public int selectedPosition = 0;

        public SongPickerAdapter(All_Song_Edit_Activity activity) {
            this.activity = activity;
            selectedPositions.put(0, true);
        }

        @Override
        public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_song, parent, false));
        }

        @Override
        public void onBindViewHolder(SongHolder holder, int position) {
            MediaEntry song = activity.songs.get(position);
            // TrackInfo cuts the title at the file name's last '.': a name without one keeps
            // the list's title.
            TrackInfo info = new File(song.filePath).getName().contains(".")
                    ? new TrackInfo(activity, song.filePath) : null;
            holder.title.setText(info != null ? info.title : song.title);
            holder.artist.setText(info != null ? info.artist : "");
            // SparseBooleanArray.get returns false for a position that was never set.
            holder.icon.setImageResource(selectedPositions.get(position) ? R.drawable.ic_song_selected : R.drawable.ic_song);
            // A new listener is made on every bind, so it always carries the row's current
            // position.
            holder.itemView.setOnClickListener(new SongItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return activity.songs.size();
        }

        public static class SongHolder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView title, artist;

            SongHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.song_row_icon);
                title = itemView.findViewById(R.id.song_row_title);
                artist = itemView.findViewById(R.id.song_row_artist);
            }
        }
    }
}
