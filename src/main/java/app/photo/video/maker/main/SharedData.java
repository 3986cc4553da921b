package app.photo.video.maker.main;

import java.util.ArrayList;

/**
 * Written in place of the app's missing shared holder: the files of the unpacked sticker packs,
 * which StickerDownloadTask fills and SubStickerActivity lists.
 */
public class SharedData {
    public static ArrayList<String> stickerPaths = new ArrayList<>();
}
