package app.ui.models;

/**
 * One entry of the GIF list: its label (the downloaded file is "gif" + label + ".gif") and the
 * URL of the GIF file.
 */
public class GifItem {
    public String label;
    public String url;
}
