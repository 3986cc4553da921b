/*
 * Serializable record of an image path, folder name and image count; toString prints all three, or
 * Object's default text when imagePath is null or empty.
 */
package app.imagedata;

import android.text.TextUtils;

import java.io.Serializable;

public class ImageData implements Serializable {
    public String  imagePath;
    public String  folderName;
    public int     imageCount = 0;

    @Override
    public String toString() {
        return TextUtils.isEmpty(imagePath)
            ? super.toString()
            : "ImageData { " + "imagePath=" + imagePath + ",folderName=" + folderName + ",imageCount=" + this
            .imageCount + " }";
    }
}
