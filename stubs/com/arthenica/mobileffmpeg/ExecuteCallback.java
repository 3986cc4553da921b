package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's ExecuteCallback: receives the return code of an asynchronous run.
 */
public interface ExecuteCallback {

    void apply(long executionId, int returnCode);
}
