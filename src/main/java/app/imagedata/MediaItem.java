/*
 * Plain holder for a media item's label, path and folder.
 */
package app.imagedata;

public class MediaItem {
    public String label;
    public String path;
    public String folder;

}
