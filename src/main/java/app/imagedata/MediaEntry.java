package app.imagedata;

/**
 * Holds path, title and dateAdded; dateAdded is zero until assigned.
 */
public class MediaEntry {
    public String filePath;
    public String title;
    public long dateAdded;
}
