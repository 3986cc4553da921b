/*
 * Keeps one statistics callback, and each progress report it passes on carries only a frame number
 * and a time in milliseconds.
 */
package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's Config: holds the statistics callback that every run feeds.
 */
public class Config {
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile StatisticsCallback statisticsCallbackFunction;

    public static void enableStatisticsCallback(StatisticsCallback statisticsCallback) {
        statisticsCallbackFunction = statisticsCallback;
    }

    static void statistics(long executionId, int videoFrameNumber, int time) {
        StatisticsCallback callback = statisticsCallbackFunction;
        if (callback != null) {
            callback.apply(new Statistics(executionId, videoFrameNumber, time));
        }
    }
}
