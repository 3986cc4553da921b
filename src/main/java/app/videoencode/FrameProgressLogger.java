package app.videoencode;

import lib.ffmpeg.exec.FrameStats;
import lib.ffmpeg.exec.FrameStatsListener;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service.create_VideoService1;

public class FrameProgressLogger implements FrameStatsListener {

    /**
     * The service argument is not stored; this listener keeps no state.
     */
    public FrameProgressLogger(create_VideoService1 videoService) {
    }

    /**
     * Formats each frame number and time into a string that is discarded, so no progress is
     * recorded.
     */
    @Override
    public void onFrame(FrameStats frame) {
        String.format("frame: %d, time: %d", frame.frameNumber, frame.time);
    }
}
