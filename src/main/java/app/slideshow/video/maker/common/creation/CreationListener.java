package app.slideshow.video.maker.common.creation;

/**
 * The screen that shows the creation list; it registers itself in CreationStore.listener.
 */
public interface CreationListener {
}
