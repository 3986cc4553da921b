package app.imagedata;

/**
 * Holds path, title and dateAdded; dateAdded is zero until assigned.
 */
public class MediaEntry {
    public String filePath;
    public String title;
    public long dateAdded;
    // Set by the song editor's save: the saved part's milliseconds times 1000.
    public long duration;
}
