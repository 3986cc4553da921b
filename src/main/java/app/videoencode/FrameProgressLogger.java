/*
 * Statistics callback for mobile-ffmpeg runs, installed by VideoEncodeCallback before the main
 * encode; apply formats each update's video frame number and time into a "frame: %d, time: %d"
 * string.
 */
package app.videoencode;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service.create_VideoService1;

public class FrameProgressLogger implements StatisticsCallback {

    public FrameProgressLogger(create_VideoService1 videoService) {
    }

    @Override
    public void apply(Statistics frame) {
        String.format("frame: %d, time: %d", frame.getVideoFrameNumber(), frame.getTime());
    }
}
