/*
 * Holds one pack read by StickerListListener; StickerAdapter shows its banner.
 */
package app.sticker;

public class StickerItem {

    public String name;

    public String banner;
    public String link;
}
