package app.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * The song editor's MP3 reader and writer, in plain Java: it walks the file frame by frame
 * (MPEG-1, 2 and 2.5 Layer III), keeps each frame's place, length and level (the largest global
 * gain of its side info) for the waveform, and writes a span of whole frames of the original.
 */
public class SoundFile {
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192,
            224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128,
            144, 160};
    private static final int[][] SAMPLE_RATES = {{11025, 12000, 8000}, null, {22050, 24000, 16000},
            {44100, 48000, 32000}};

    private String path;
    private int numFrames;
    private int[] frameOffsets;
    private int[] frameLengths;
    private int[] frameGains;
    private int sampleRate;
    private int samplesPerFrame;

    /** Progress of a load, from 0 to 1; returning false stops reading at that point. */
    public interface SoundFileProgressListener {
        boolean onProgress(double fractionComplete);
    }

    /**
     * Reads the file at path. A name without extension or with an extension other than mp3 gives
     * null; a file that cannot be opened or read, or whose bytes hold no MP3 frame, throws.
     */
    public static SoundFile create(String path, SoundFileProgressListener listener)
            throws IOException {
        String[] components = new File(path).getName().toLowerCase(Locale.ENGLISH).split("\\.");
        if (components.length < 2 || !components[components.length - 1].equals("mp3")) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.path = path;
        soundFile.read(listener);
        return soundFile;
    }

    private void read(SoundFileProgressListener listener) throws IOException {
        byte[] data = Files.readAllBytes(new File(path).toPath());
        int pos = 0;
        // An ID3v2 tag: "ID3", version, flags, then a size of four 7-bit bytes (plus a footer).
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7
                    | (data[9] & 0x7F));
            if ((data[5] & 0x10) != 0) pos += 10;
        }
        int capacity = data.length / 24 + 1;
        frameOffsets = new int[capacity];
        frameLengths = new int[capacity];
        frameGains = new int[capacity];
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xFF, b2 = data[pos + 2] & 0xFF, b3 = data[pos + 3] & 0xFF;
            int version = (b1 >> 3) & 3;
            int bitrateIndex = b2 >> 4;
            int rateIndex = (b2 >> 2) & 3;
            // Sync, Layer III, a known version, bitrate and sample rate; else look at the
            // next byte.
            if ((data[pos] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0 || ((b1 >> 1) & 3) != 1
                    || version == 1 || bitrateIndex == 0 || bitrateIndex == 15
                    || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int rate = SAMPLE_RATES[version][rateIndex];
            int bitrate = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex];
            int length = (mpeg1 ? 144000 : 72000) * bitrate / rate + ((b2 >> 1) & 1);
            if (pos + length > data.length) break;
            boolean mono = (b3 >> 6) == 3;
            int sideInfo = pos + ((b1 & 1) == 0 ? 6 : 4);
            int sideInfoLength = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            // A Xing or Info frame holds the encoder's notes, not sound: it is passed over.
            String tag = new String(data, sideInfo + sideInfoLength,
                    Math.min(4, data.length - sideInfo - sideInfoLength), "ISO-8859-1");
            if (!tag.equals("Xing") && !tag.equals("Info")) {
                frameOffsets[numFrames] = pos;
                frameLengths[numFrames] = length;
                frameGains[numFrames] = maxGlobalGain(data, sideInfo, mpeg1, mono ? 1 : 2);
                numFrames++;
                sampleRate = rate;
                samplesPerFrame = mpeg1 ? 1152 : 576;
                if (listener != null && numFrames % 100 == 0
                        && !listener.onProgress(pos / (double) data.length)) break;
            }
            pos += length;
        }
        // An empty file is a song of no length (a saved part of none); bytes with no frame
        // in them are no MP3.
        if (numFrames == 0 && data.length > 0) throw new IOException("No MP3 frame in " + path);
        frameOffsets = Arrays.copyOf(frameOffsets, numFrames);
        frameLengths = Arrays.copyOf(frameLengths, numFrames);
        frameGains = Arrays.copyOf(frameGains, numFrames);
    }

    /**
     * The global gain (8 bits) of each granule and channel sits after main_data_begin, the private
     * bits and (MPEG-1 only) scfsi, behind part2_3_length (12 bits) and big_values (9 bits); one
     * granule/channel entry is 59 bits in MPEG-1, 63 in MPEG-2. A granule with no coded bits is
     * silent whatever its gain says.
     */
    private static int maxGlobalGain(byte[] data, int sideInfo, boolean mpeg1, int channels) {
        int bit = mpeg1 ? 9 + (channels == 1 ? 5 : 3) + 4 * channels : 8 + channels;
        int max = 0;
        for (int i = 0; i < (mpeg1 ? 2 : 1) * channels; i++) {
            if (readBits(data, sideInfo, bit, 12) > 0) {
                max = Math.max(max, readBits(data, sideInfo, bit + 21, 8));
            }
            bit += mpeg1 ? 59 : 63;
        }
        return max;
    }

    private static int readBits(byte[] data, int start, int bit, int count) {
        int value = 0;
        for (int i = bit; i < bit + count; i++) {
            value = (value << 1) | ((data[start + i / 8] >> (7 - i % 8)) & 1);
        }
        return value;
    }

    /** Writes the whole frames from startMs for lengthMs of the original file to outFile. */
    public void saveSegment(File outFile, int startMs, int lengthMs) throws IOException {
        int first = millisToFrames(startMs);
        int last = Math.min(numFrames, first + millisToFrames(lengthMs));
        try (RandomAccessFile in = new RandomAccessFile(path, "r");
                FileOutputStream out = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[2048];
            for (int i = first; i < last; i++) {
                in.seek(frameOffsets[i]);
                in.readFully(buffer, 0, frameLengths[i]);
                out.write(buffer, 0, frameLengths[i]);
            }
        }
    }

    private int millisToFrames(int ms) {
        return (int) (ms * (double) sampleRate / (1000.0 * samplesPerFrame) + 0.5);
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }
}
