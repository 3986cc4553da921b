/*
 * Looks up a track's title and artist in the Android media store from its file path. The title
 * starts as the file name, so one exists even when the lookup fails. The constructor runs
 * loadTrackInfo once and ignores anything it throws. loadTrackInfo reads the genre table, checks
 * each genre's members for the path, then reads the audio row whose _data matches, falling back to
 * the file name when no row or no title is found.
 */
package j.a.a.a.a.media;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Set;

public class TrackInfo {
    public Activity activity = null;
    public String artist = "";

    public String path = "";
    public String title = "";
    /**
     * Points at the external genres table. loadTrackInfo appends /<id>/members to it to query each
     * genre's tracks.
     */
    public Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;

    public TrackInfo(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
        this.title = fileNameWithoutExtension(this.path);
        // Any failure, such as a null cursor or a missing column, is swallowed, leaving title as
        // the file name and artist as last assigned.
        try {
            loadTrackInfo();
        } catch (Exception unused) {
        }
    }

    public final void loadTrackInfo() {
        HashMap genres = new HashMap();
        Cursor cursor = this.activity.getContentResolver().query(this.uri, new String[]{"_id", "name"}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            genres.put(cursor.getString(0), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        for (String genreId : (Set<String>) genres.keySet()) {
            // With the bare path as the LIKE pattern, that exact path matches, and any % or _ in
            // it acts as a wildcard. The loop stops at the first genre with a match.
            Cursor members = this.activity.getContentResolver().query(Uri.parse(this.uri.toString() + "/" + genreId + "/members"), new String[]{"_data"}, "_data LIKE ?", new String[]{this.path}, null);
            int count = members.getCount();
            members.close();
            if (count != 0) {
                String genreName = (String) genres.get(genreId);
                break;
            }
        }
        // getContentUriForPath picks the internal or external audio table from where the path
        // lies.
        cursor = this.activity.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(this.path), new String[]{"_id", MediaStore.MediaColumns.TITLE, "artist", "album", "year", MediaStore.MediaColumns.DURATION, "_data"}, "_data LIKE ?", new String[]{this.path}, null);
        if (cursor.getCount() == 0) {
            this.title = fileNameWithoutExtension(this.path);
            this.artist = "";
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        String foundTitle = getStringColumn(cursor, MediaStore.MediaColumns.TITLE);
        this.title = foundTitle;
        if (foundTitle == null || this.title.length() == 0) {
            this.title = fileNameWithoutExtension(this.path);
        }
        // artist becomes null, not empty, when the column is blank, because getStringColumn maps
        // empty text to null.
        String foundArtist = getStringColumn(cursor, "artist");
        this.artist = foundArtist;
        getStringColumn(cursor, "album");
        getIntColumn(cursor, "year");
        getIntColumn(cursor, MediaStore.MediaColumns.DURATION);
        cursor.close();
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for an absent column, and the
     * constructor's catch absorbs it.
     */
    public final String getStringColumn(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return (value == null || value.length() <= 0) ? null : value;
    }

    public final int getIntColumn(Cursor cursor, String column) {
        Integer value = cursor.getInt(cursor.getColumnIndexOrThrow(column));
        return value != null ? value : -1;
    }

    public final String fileNameWithoutExtension(String path) {
        // "/music/song.mp3" gives "song". A name with no '.' after the last '/' is kept whole.
        int start = path.lastIndexOf('/') + 1, end = path.lastIndexOf('.');
        return path.substring(start, end < start ? path.length() : end);
    }
}
