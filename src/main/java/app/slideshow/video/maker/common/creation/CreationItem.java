package app.slideshow.video.maker.common.creation;

/**
 * One saved video: its last-modified time, file name and path.
 */
public class CreationItem implements MediaItem {
    public final long timestamp;
    public final String name;
    public final String path;

    public CreationItem(long timestamp, String name, String path) {
        this.timestamp = timestamp;
        this.name = name;
        this.path = path;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
