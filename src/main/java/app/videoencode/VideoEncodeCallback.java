/*
 * Reacts to the result of an earlier FFmpeg run and then drives the video encode. On code 0 it
 * waits for Image_CreatorService.imagesReady, writes every path in App_Application.imagePaths into
 * a concat list file, builds one of three FFmpeg commands depending on the music and frame
 * settings, and runs it asynchronously. When NetworkUtils.gifPath is empty the encode goes
 * straight to videoDir and the file is registered and announced here; otherwise it goes to
 * tempVideoDir and a second command overlays the GIF, finished by VideoCompleteCallback. State is
 * shared through static fields of App_Application, create_VideoService1 and
 * Video_Preview_Activity.
 */
package app.videoencode;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import app.ui.NetworkUtils;

import j.a.a.a.a.media.BitmapUtils;
import app.util.storage.StoragePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service.Image_CreatorService;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service.create_VideoService1;

public class VideoEncodeCallback implements ExecuteCallback {
    /**
     * Supplies resources, the content resolver, the audio file, totalDuration and output file
     * names.
     */
    public final create_VideoService1 service;

    public VideoEncodeCallback(create_VideoService1 videoService) {

        this.service = videoService;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        int index;
        // Only code 0 continues. Code 255 (a cancel) is ignored, and any other code ends the
        // export with a message.
        if (returnCode == 0) {
            // Counts the list lines written so far, one per image path.
            index = 0;
            // Wait until the image creator service has finished; a cancelled export stops here
            while (!Image_CreatorService.imagesReady && !App_Application.exportCancelled) {
            }
            // Returning here writes no list and reports no failure.
            if (App_Application.exportCancelled) {
                return;
            }
            String listFileName = "video.txt";
            File listFile = new File(StoragePaths.tempDir, listFileName);
            // Lines are appended below, so an old list is deleted first; otherwise images from an
            // earlier export would also be concatenated.
            listFile.delete();
            // Stops once every image path has a line; with an empty imagePaths no list file is
            // created.
            while (true) {
                int position = index;
                if (position >= App_Application.imagePaths.size()) {
                    break;
                }
                // A concat demuxer directive such as "file '/images/img1.jpg'", in imagePaths
                // order.
                String line = String.format("file '%s'", App_Application.imagePaths.get(position));
                String firstImage = App_Application.imagePaths.get(0);
                // The temp directory is created if missing, checked on every line.
                File dir = StoragePaths.tempDir;
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File target = new File(dir, listFileName);
                if (!target.exists()) {
                    try {
                        target.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // FileWriter opens in append mode and is closed after each line; an
                    // IOException is printed and the loop goes on, so that line is left out.
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(target, true));
                    bufferedWriter.append(line);
                    bufferedWriter.newLine();
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                index = position + 1;
            }
            // An empty gifPath means no overlay pass follows this encode.
            String overlayPath = NetworkUtils.gifPath;
            if (overlayPath.equals("")) {
                // Without an overlay this encode is the final file, so its videoDir path is also
                // published to Video_Preview_Activity.
                create_VideoService1.lastVideoPath = new File(StoragePaths.videoDir, this.service.createVideoFileName()).getAbsolutePath();
                Video_Preview_Activity.exportedVideoPath = create_VideoService1.lastVideoPath;
            } else {
                // With an overlay this is an intermediate file; the final path is set after the
                // encode.
                create_VideoService1.lastVideoPath = new File(StoragePaths.tempVideoDir, this.service.createVideoFileName()).getAbsolutePath();
            }
            String[] command;
            // No music gives a video-only command with output rate 30 and no -t, so its length
            // follows the list.
            if (this.service.application.music == null) {
                StoragePaths.frameFile.getAbsolutePath();
                // The list is read at the same rate as in the shapes below.
                command = new String[]{"-r", String.valueOf(30.0f / App_Application.secondsPerImage), "-f", "concat", "-safe", "0", "-i", listFile.getAbsolutePath(), "-r", "30", "-c:v", "mpeg4", "-preset", "ultrafast", "-pix_fmt", "yuv420p", create_VideoService1.lastVideoPath};
            } else if (App_Application.frameResId != -1) {
                // A frame file already present is used as it is; only a missing one is drawn from
                // frameResId.
                File frameFile = StoragePaths.frameFile;
                if (!frameFile.exists()) {
                    try {
                        Resources resources = this.service.getResources();
                        // The frame resource is scaled to 300 by 300 unless it already has that
                        // size, then saved as PNG and its bitmap recycled.
                        Bitmap bitmap = BitmapFactory.decodeResource(resources, App_Application.frameResId);
                        int width = bitmap.getWidth();
                        if (width != 300 || bitmap.getHeight() != 300) {
                            bitmap = BitmapUtils.resize(bitmap, 300, 300);
                        }
                        OutputStream stream = new FileOutputStream(frameFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                        stream.close();
                        bitmap.recycle();
                        System.gc();
                    } catch (Exception e) {
                        // On failure the command still refers to the frame file path.
                        e.printStackTrace();
                    }
                }
                // Input and output rate are 30/secondsPerImage, e.g. secondsPerImage 3 gives
                // "10.0". -safe 0 lets the list hold absolute paths, the frame is overlaid at the
                // top-left, -t cuts the output at totalDuration seconds, and -ac 2 gives stereo.
                command = new String[]{"-r", String.valueOf(30.0f / App_Application.secondsPerImage), "-f", "concat", "-safe", "0", "-i", listFile.getAbsolutePath(), "-i", StoragePaths.frameFile.getAbsolutePath(), "-i", this.service.audioMp3File.getAbsolutePath(), "-filter_complex", "overlay= 0:0", "-strict", "experimental", "-r", String.valueOf(30.0f / App_Application.secondsPerImage), "-t", String.valueOf(this.service.totalDuration), "-c:v", "mpeg4", "-pix_fmt", "yuv420p", "-ac", "2", create_VideoService1.lastVideoPath};
            } else {
                // Music without a frame: the list plus the audio file, output at 30 fps and cut at
                // totalDuration seconds, e.g. 15.0 gives "-t 15.0".
                command = new String[]{"-r", String.valueOf(30.0f / App_Application.secondsPerImage), "-f", "concat", "-safe", "0", "-i", listFile.getAbsolutePath(), "-i", this.service.audioMp3File.getAbsolutePath(), "-strict", "experimental", "-r", "30", "-t", String.valueOf(this.service.totalDuration), "-c:v", "mpeg4", "-pix_fmt", "yuv420p", "-ac", "2", create_VideoService1.lastVideoPath};
            }
            // Set before the run starts so this encode's statistics go to FrameProgressLogger.
            Config.enableStatisticsCallback(new FrameProgressLogger(this.service));
              // executeAsync returns at once; the callback below runs when the encode ends.
              FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(long executionId, int resultCode) {

                    // On a non-zero code or a cancelled export nothing is registered; a failure
                    // ends the export with its message.
                    if (resultCode == 0 && !App_Application.exportCancelled) {
                        // Without an overlay the encoded file is final: it is registered, scanned
                        // and announced, the service stops, and the return skips the overlay step.
                        if (overlayPath.equals("")) {
                            try {
                                // Size comes from the encoded file, and the duration is
                                // totalDuration times 1000 in milliseconds; any exception is
                                // swallowed.
                                long length = new File(create_VideoService1.lastVideoPath).length();
                                String string = VideoEncodeCallback.this.service.getResources().getString(R.string.artist_name);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_data", create_VideoService1.lastVideoPath);
                                contentValues.put("_size", Long.valueOf(length));
                                contentValues.put("mime_type", "video/mp4");
                                contentValues.put("artist", string);
                                contentValues.put("duration", Float.valueOf(VideoEncodeCallback.this.service.totalDuration * 1000.0f));
                                VideoEncodeCallback.this.service.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                            } catch (Exception e) {
                            }
                            try {
                                VideoEncodeCallback.this.service.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(create_VideoService1.lastVideoPath))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // VideoReadyRunnable runs on the main thread with the final path.
                            new Handler(Looper.getMainLooper()).post(VideoEncodeCallback.this.service.new VideoReadyRunnable(create_VideoService1.lastVideoPath));
                            VideoEncodeCallback.this.service.stopSelf();
                            return;
                        }
                        // The temp encode becomes the overlay input, and a new videoDir name
                        // becomes the output, stored in videoFileName for VideoCompleteCallback
                        // and in exportedVideoPath.
                        create_VideoService1 videoService = VideoEncodeCallback.this.service;
                        String inputPath = create_VideoService1.lastVideoPath;
                        videoService.videoFileName = new File(StoragePaths.videoDir, videoService.createVideoFileName()).getAbsolutePath();
                        Video_Preview_Activity.exportedVideoPath = videoService.videoFileName;
                        String gifPath = NetworkUtils.gifPath;
                        // -ignore_loop 0 loops the GIF; it is converted to yuva444p to keep alpha,
                        // rotated by PI/300 with a transparent fill into a box sized for a PI/6
                        // turn, centred by (main_w-overlay_w)/2, cut by shortest=1, with audio
                        // copied and -y overwriting the output.
                        String[] overlayCommand = {"-i", inputPath, "-ignore_loop", "0", "-i", gifPath, "-filter_complex", "[1:v]format=yuva444p,setsar=1,rotate=PI/300:c=black@0:ow=rotw(PI/6):oh=roth(PI/6) [rotate];[0:v][rotate] overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1", "-codec:a", "copy", "-y", videoService.videoFileName};
                        // The service keeps the overlay command in pathList.
                        videoService.pathList = overlayCommand;
                        // Replaces the statistics callback for the overlay run.
                        Config.enableStatisticsCallback(new ConfigFrameLogger(videoService));
                          FFmpeg.executeAsync(overlayCommand, new VideoCompleteCallback(videoService));
                          videoService.pathList.toString();
                    } else if (resultCode != 255) {
                        // Code 255 is ignored here too; other codes end the export with their
                        // number.
                        VideoEncodeCallback.this.service.reportFailure(String.format("Async command execution failed with returnCode=%d.", Integer.valueOf(resultCode)));
                    }
                }
            });
        } else if (returnCode != 255) {
            // Same rule as above: 255 passes silently, and other codes are reported.
            this.service.reportFailure(String.format("Async command execution failed with returnCode=%d.", Integer.valueOf(returnCode)));
        }
    }
}
