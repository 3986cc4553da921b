/*
 * Wraps an image position in the public index field.
 */
package app.imagedata;

public class ImageSlot {
    public int index;

    public ImageSlot(String imagePath, int imagePosition) {
        this.index = imagePosition;
    }

}
