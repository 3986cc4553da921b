package app.ui;

/**
 * Plain holder for one sticker's five text fields, all starting as null.
 */
public class StickerItem {
    public String thumbnail;
    public String link;
    public String name;
    public String category;
    public String path;

    public StickerItem() {
    }
}
