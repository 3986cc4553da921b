package app.ui.listeners;

/**
 * What the preview screen registers in App_Application.previewCallback while it is in front, so
 * the export service can reach its progress dialog (the preview's PreviewProgressHolder).
 */
public interface PreviewCallback {
}
