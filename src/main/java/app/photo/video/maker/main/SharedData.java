package app.photo.video.maker.main;

import java.util.ArrayList;

/**
 * Holds the files of the unpacked sticker packs, which StickerDownloadTask fills and
 * SubStickerActivity lists.
 */
public class SharedData {
    public static ArrayList<String> stickerPaths = new ArrayList<>();
}
