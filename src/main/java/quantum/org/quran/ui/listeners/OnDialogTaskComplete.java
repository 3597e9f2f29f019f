package quantum.org.quran.ui.listeners;

/**
 * Simple callback invoked when a dialog task completes.
 */
public interface OnDialogTaskComplete {
    /**
     * Called once the dialog's task has finished. It carries no result.
     */
    void onTaskComplete();
}
