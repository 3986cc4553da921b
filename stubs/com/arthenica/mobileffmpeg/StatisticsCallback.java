package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's StatisticsCallback: receives the progress of a running command.
 */
public interface StatisticsCallback {

    void apply(Statistics statistics);
}
