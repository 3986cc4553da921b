package app.slideshow.video.maker.common.creation;

/**
 * An entry of the My Creation list, placed on its day by its timestamp.
 */
public interface MediaItem {

    long getTimestamp();
}
