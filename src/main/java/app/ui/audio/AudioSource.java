package app.ui.audio;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/** The music that ships with the app; Shine is the slideshow's default track. */
public enum AudioSource {
    Shine(R.raw.shine);

    private final int rawResId;

    AudioSource(int rawResId) {
        this.rawResId = rawResId;
    }

    public int getRawResId() {
        return rawResId;
    }
}
