/*
 * Downloads a sticker pack archive to a file, unpacks it into the app's sticker folder, and opens
 * the sticker list. doInBackground copies the URL's bytes to filePath and returns null on success
 * or the exception text on failure. onPostExecute runs afterwards on the main thread. It shows an
 * error, or else unzips downloadFile and collects the files in the activity's chosen pack folder
 * into SharedData.stickerPaths. Finally it starts SubStickerActivity and finishes the activity.
 * downloadFile is the state the two steps share.
 */
package app.sticker;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.photo.video.maker.main.SharedData;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.StickerMainActivity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.SubStickerActivity;

public class StickerDownloadTask extends AsyncTask<String,String,String> {
    public interface Callback {
    }
    /**
     * Set in doInBackground and read in onPostExecute as the archive to unpack.
     */
    public File downloadFile;
    public String filePath;
    public Callback callback;


    /**
     * fileName is the path the download is written to.
     */
    public StickerDownloadTask(String fileName, Context context,Callback callback) {
        this.callback = callback;
        filePath = fileName;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    public String doInBackground(String... sUrl) {
        // null means the whole file was written; a failed download returns its error, which
        // onPostExecute shows instead of unpacking.
        try {
            URL url = new URL(sUrl[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // The length comes from the response header and drives the progress percentage.
            int fileLength = connection.getContentLength();
            downloadFile = new File(filePath);
            // download the file; both streams are closed however the copy ends
            try (InputStream input = new BufferedInputStream(url.openStream());
                 FileOutputStream output = new FileOutputStream(downloadFile)) {
                output.getFD();
                downloadFile.getAbsolutePath();

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Each read brings up to 1024 bytes, and the percentage follows the running total,
                // for example 2048 of 4096 bytes publishes 50. A reported length of 0 makes the
                // division throw, which the catch returns as the error.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
            }
        } catch (Exception e) {
            return e.toString();
        }
        return null;
    }


    @Override
    public void onProgressUpdate(String... progress) {

    }

    @Override
    public void onPostExecute(String result) {
        // With no callback there is no activity to use, so nothing is unpacked.
        if (callback != null) {
            File zipFile = downloadFile;
            // The cast requires the callback to be a StickerCallbackImpl; any other Callback
            // throws here.
            StickerCallbackImpl callbackImpl = (StickerCallbackImpl) callback;
            Context context = callbackImpl.activity;
            // A failed download shows its error, as a failed pack list does, and nothing is
            // unpacked or opened.
            if (result != null) {
                Toast.makeText(context.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                return;
            }
            File file = new File("");
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            // unpack the downloaded archive into the sticker folder; the archive and each entry's
            // file are closed however the unpacking ends
            try (ZipInputStream zipInput = new ZipInputStream(new FileInputStream(zipFile))) {
                Environment.getExternalStorageDirectory().toString();
                // The sticker folder lives under the app's external files directory.
                File stickerDir = new File(context.getExternalFilesDir(null).toString(), "/sticker/");
                if (!stickerDir.exists()) {
                    stickerDir.mkdirs();
                }
                ZipEntry entry;
                while ((entry = zipInput.getNextEntry()) != null) {
                    entry.getName();
                    if (entry.isDirectory()) {
                        // Directory entries are recreated under the sticker folder and carry no
                        // data to copy.
                        String dirPath = stickerDir.getAbsolutePath() + "/" + entry.getName();
                        File dir = new File(dirPath);
                        if (dirPath.length() >= 0 && !dir.isDirectory()) {
                            dir.mkdirs();
                        }
                        continue;
                    }
                    File outFile = new File(stickerDir.getAbsolutePath(), entry.getName());
                    // skip entries that would be written outside the sticker folder
                    if (!outFile.getCanonicalPath().startsWith(stickerDir.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    try (FileOutputStream output = new FileOutputStream(outFile)) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] data = new byte[1024];
                        int count;
                        // Each chunk passes through the buffer and is written, and the reset keeps
                        // the next write to that chunk alone.
                        while ((count = zipInput.read(data)) != -1) {
                            buffer.write(data, 0, count);
                            output.write(buffer.toByteArray());
                            buffer.reset();
                        }
                    }
                    zipInput.closeEntry();
                }
            } catch (Exception e) {
                // An archive that can't be unpacked shows its error and opens no sticker list.
                Toast.makeText(context.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            // collect the unpacked sticker files and open the sticker list
            StickerMainActivity activity = callbackImpl.activity;
            try {
                // Only the folder named by stickerFolderName is listed, and nested folders are
                // skipped. Paths are appended to the shared list without clearing it. If the
                // folder is missing, listFiles gives null, the exception is ignored and no list
                // opens.
                File[] files = new File(activity.getApplication().getExternalFilesDir(null).toString(),
                        "/sticker/" + activity.stickerFolderName).listFiles();
                for (File stickerFile : files) {
                    if (!stickerFile.isDirectory()) {
                        SharedData.stickerPaths.add(stickerFile.getAbsolutePath());
                    }
                }
                // The sticker list opens and the pack chooser closes, so back does not return to
                // it.
                activity.startActivity(new Intent(activity, SubStickerActivity.class));
                activity.finish();
            } catch (Exception e) {}
        }
    }
}
