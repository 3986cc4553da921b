package app.slideshow.video.maker.common.creation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The creation list grouped by day: the day labels in list order and the videos of each day.
 */
public class CreationStore {
    public static CreationListener listener;
    public static HashMap<String, ArrayList<MediaItem>> groups = new HashMap<>();
    public static ArrayList<String> dates = new ArrayList<>();
}
