/*
 * Runs one slot package install as two chained stages. start() launches a DownloadManager task for
 * the file named after the slot type, and only the download's completed callback launches a
 * PackageManager extract task on the same file. Both stages report progress to one
 * InstallListener. The callbacks read the listener field each time they run, so setListener
 * redirects a running install. cancel() stops whichever stage is current.
 */
package mobi.briderix.slots.dl;

import mobi.briderix.slots.enums.SlotsType;

/**
 * Installs one slot's package: downloads it, then unpacks it, reporting each step to its listener.
 */
public class InstallManager {

    public interface ProgressHandler {
        void progress(float percent);

        void completed();

        void cancelled();
    }

    public interface InstallListener {
        void waiting();

        void progress(float percent);

        void download_started();

        void download_completed();

        void download_cancelled();

        void extract_started();

        void extract_completed();

        void extract_cancelled();
    }

    private final SlotsType type;
    private InstallListener listener;
    /**
     * volatile so that cancel() sees a task that was assigned on another thread.
     */
    private volatile DownloadManager.DownloadTask download_task = null;
    private volatile PackageManager.ExtractTask extract_task = null;

    private InstallManager(SlotsType type, InstallListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /**
     * The new manager reports waiting at once, so the queue keeps it until it starts.
     */
    public static InstallManager newInstance(SlotsType type, InstallListener listener) {
        InstallManager manager = new InstallManager(type, listener);
        listener.waiting();
        return manager;
    }

    public SlotsType getType() {
        return type;
    }

    public InstallListener getListener() {
        return listener;
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    private static String getFileName(SlotsType type) {
        // For example, DEVIL gives "devil.ssp".
        return type.toLowerString() + ".ssp";
    }

    public void start() {
        final String file = getFileName(type);
        listener.download_started();
        download_task = new DownloadManager(file, new ProgressHandler() {
            @Override
            public void progress(float percent) {
                listener.progress(percent);
            }

            @Override
            public void completed() {
                listener.download_completed();
                listener.extract_started();
                // Extraction can only begin from the download's completed callback, so a cancelled
                // download never reaches this stage.
                extract_task = new PackageManager(file, new ProgressHandler() {
                    @Override
                    public void progress(float percent) {
                        listener.progress(percent);
                    }

                    @Override
                    public void completed() {
                        listener.extract_completed();
                    }

                    @Override
                    public void cancelled() {
                        listener.extract_cancelled();
                    }
                }).start();
            }

            @Override
            public void cancelled() {
                listener.download_cancelled();
            }
        }).start();
    }

    public void cancel() {
        // Once an extract task exists the download has already finished, so only the extract task
        // is cancelled. Before start() both tasks are null and the call does nothing.
        if (extract_task != null) {
            extract_task.cancel();
        } else if (download_task != null) {
            download_task.cancel();
        }
    }
}
