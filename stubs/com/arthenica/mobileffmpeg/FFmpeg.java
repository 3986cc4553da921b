package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for mobile-ffmpeg's FFmpeg: runs the machine's ffmpeg binary with the same arguments on
 * a worker thread, feeds its progress lines to Config's statistics callback and hands its exit
 * code to the callback. Arguments the binary cannot take (a null entry) fail the run with code 1.
 */
public class FFmpeg {
    private static final Pattern FRAME = Pattern.compile("frame=\\s*(\\d+)");
    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d+):(\\d+)(?:\\.(\\d+))?");

    private static final AtomicLong executionIdCounter = new AtomicLong(3000);
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ffmpeg-run");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Map<Long, Process> processes = new ConcurrentHashMap<>();

    public static long executeAsync(final String[] arguments, final ExecuteCallback executeCallback) {
        final long executionId = executionIdCounter.incrementAndGet();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int returnCode = execute(executionId, arguments);
                if (executeCallback != null) {
                    executeCallback.apply(executionId, returnCode);
                }
            }
        });
        return executionId;
    }

    /** Stops every running command; each ends with Config.RETURN_CODE_CANCEL. */
    public static void cancel() {
        for (Long executionId : processes.keySet()) {
            Process process = processes.remove(executionId);
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static int execute(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (String argument : arguments) {
            if (argument == null) {
                return 1;
            }
            command.add(argument);
        }
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            return 1;
        }
        processes.put(executionId, process);
        try {
            // No input is ever given, as in the library: a question (such as overwriting an output
            // without -y) reads end of input and the run fails.
            process.getOutputStream().close();
            readProgress(executionId, process.getInputStream());
            int exitValue = process.waitFor();
            // A run that cancel() stopped is no longer in the map.
            return processes.remove(executionId) == null ? Config.RETURN_CODE_CANCEL : exitValue;
        } catch (IOException | InterruptedException e) {
            // Stopping a run closes its output, which ends the read here.
            boolean cancelled = processes.remove(executionId) == null;
            process.destroy();
            return cancelled ? Config.RETURN_CODE_CANCEL : 1;
        }
    }

    private static void readProgress(long executionId, InputStream stream) throws IOException {
        Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            // ffmpeg ends its progress lines with '\r' and its other lines with '\n'.
            if (c == '\r' || c == '\n') {
                parseLine(executionId, line.toString());
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        parseLine(executionId, line.toString());
    }

    private static void parseLine(long executionId, String line) {
        Matcher time = TIME.matcher(line);
        if (!time.find()) {
            return;
        }
        String fraction = time.group(4) == null ? "0" : (time.group(4) + "00").substring(0, 3);
        int millis = ((Integer.parseInt(time.group(1)) * 60 + Integer.parseInt(time.group(2))) * 60
                + Integer.parseInt(time.group(3))) * 1000 + Integer.parseInt(fraction);
        Matcher frame = FRAME.matcher(line);
        Config.statistics(executionId, frame.find() ? Integer.parseInt(frame.group(1)) : 0, millis);
    }
}
