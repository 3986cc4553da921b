/*
 * Handles a tap on a song row. The tapped position becomes the only selected one and scrollTo(-1)
 * is called. A newly tapped song becomes the activity's selected song and title, then
 * applySelection runs. The position is recorded, hasSelection is set and the list redraws.
 */
package app.ui.callbacks;

import android.view.View;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.All_Song_Edit_Activity;

public class SongItemClickListener implements View.OnClickListener {
    private final All_Song_Edit_Activity.SongPickerAdapter adapter;
    private final int position;

    public SongItemClickListener(All_Song_Edit_Activity.SongPickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPositions.clear();
        adapter.selectedPositions.put(position, true);
        adapter.activity.scrollTo(-1);
        // Tapping the already selected row skips reloading. Tapping row 4 twice runs
        // applySelection only once.
        if (this.adapter.selectedPosition != position) {
            adapter.activity.selectedSong = adapter.activity.songs.get(position);
            adapter.activity.songTitle = adapter.activity.selectedSong.title;
            All_Song_Edit_Activity.applySelection(adapter.activity);
        }
        adapter.selectedPosition = position;
        adapter.activity.hasSelection = true;
        adapter.notifyDataSetChanged();
    }
}
