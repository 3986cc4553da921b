package app.imagedata;

/**
 * Holds path, title and dateAdded; dateAdded is zero until assigned.
 */
public class MediaEntry {
    public String filePath;
    public String title;
    public long dateAdded;
    // The track's length: milliseconds from the preview's player; the song editor's save stores
    // milliseconds times 1000.
    public long duration;
}
