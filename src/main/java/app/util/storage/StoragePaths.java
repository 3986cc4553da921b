package app.util.storage;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/** The app's folders on shared storage, and the small file and time helpers the screens share. */
public class StoragePaths {
    public static final String folderName = "PhotoVideoMakerWithSong";
    public static final File directory = new File(Environment.getExternalStorageDirectory(),
            folderName);
    public static final File rootDir = directory;
    public static final File videoDir = directory;
    public static final File tempDir = new File(directory, ".ImageCreator");
    public static final File tempDirectory = new File(directory, ".temp");
    public static final File tempVideoDir = tempDir;
    public static final File musicDir = new File(directory, ".Music");
    public static final File frameFile = new File(tempDirectory, "frame.png");

    /** Milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60,
                    seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Elapsed milliseconds in words, as the export notification shows them. */
    public static String formatElapsed(long millis) {
        long seconds = millis / 1000;
        return seconds >= 60 ? (seconds / 60) + " min " + (seconds % 60) + " sec"
                : seconds + " sec";
    }

    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** Makes the file's folder and an empty file in it, replacing an old one. */
    public static File prepareFile(File file) {
        file.getParentFile().mkdirs();
        try {
            file.delete();
            file.createNewFile();
        } catch (IOException ignored) {
        }
        return file;
    }
}
