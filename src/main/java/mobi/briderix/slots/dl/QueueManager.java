/*
 * Keeps a static queue of InstallManager instances, at most one per SlotsType through install(),
 * and runs them one at a time. Each manager gets an InstallHandler that records its latest status
 * and percent before it forwards callbacks to an outside listener, so a listener attached later
 * can be brought up to date with tellStatus(). When a manager completes or is cancelled, its
 * handler removes it and calls startNext(). startNext() starts the front of the queue only when no
 * other manager is downloading or extracting.
 */
package mobi.briderix.slots.dl;

import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.enums.SlotsType;

public class QueueManager {

    private static final Array<InstallManager> queue = new Array<InstallManager>();

    /**
     * A repeat request for a queued type only swaps the listener and replays the current state; no
     * second manager is created. A manager whose listener is not an InstallHandler gets one
     * wrapped around the new listener.
     */
    public synchronized static void install(SlotsType type, InstallManager.InstallListener listener) {
        for (int i = 0; i < queue.size; i++) {
            InstallManager mgr = queue.get(i);
            if (mgr.getType() == type) {
                if (mgr.getListener() instanceof InstallHandler) {
                    InstallHandler ihl = InstallHandler.class.cast(mgr.getListener());
                    ihl.setListener(listener);
                    ihl.tellStatus();
                }
                else {
                    InstallHandler ihl = new InstallHandler(type, listener);
                    mgr.setListener(ihl);
                    ihl.tellStatus();
                }
                return;
            }
        }
        InstallManager mgr = InstallManager.newInstance(type, new InstallHandler(type, listener));
        queue.add(mgr);
        startNext();
    }

    /**
     * Only the last matching manager is cancelled; removal from the queue is left to the handler's
     * cancel callbacks.
     */
    public static void cancel(SlotsType type) {
        for (int i = queue.size - 1; i >= 0; i--) {
            InstallManager mgr = queue.get(i);
            if (mgr.getType() == type) {
                mgr.cancel();
                break;
            }
        }
    }

    private static void removeManager(SlotsType type) {
        for (int i = queue.size - 1; i >= 0; i--) {
            InstallManager mgr = queue.get(i);
            if (mgr.getType() == type) {
                queue.removeIndex(i);
                break;
            }
        }
    }

    /**
     * Walks backwards so that removeIndex does not shift entries still to be visited. Completed
     * handlers and managers without an InstallHandler are dropped, and WAITING entries stay but do
     * not count as running. Any other status sets run, so nothing new starts while one manager
     * downloads or extracts.
     */
    private static void startNext() {
        boolean run = false;
        for (int i = queue.size - 1; i >= 0; i--) {
            InstallManager mgr = queue.get(i);
            if (mgr.getListener() instanceof InstallHandler) {
                InstallHandler ihl = InstallHandler.class.cast(mgr.getListener());
                switch (ihl.getStatus()) {
                    case InstallHandler.WAITING:
                        break;
                    case InstallHandler.COMPLETED:
                        queue.removeIndex(i);
                        break;
                    default:
                        run = true;
                }
            }
            else {
                queue.removeIndex(i);
            }
        }
        // With nothing running, the first remaining entry is started, so the oldest queued request
        // goes first.
        if (!run && queue.size > 0) {
            queue.get(0).start();
        }
    }

    /**
     * Handlers keep recording status with no listener, so a later install() call can replay it.
     */
    public static void clearListeners() {
        for (int i = 0; i < queue.size; i++) {
            InstallManager mgr = queue.get(i);
            if (mgr.getListener() instanceof InstallHandler) {
                InstallHandler l = InstallHandler.class.cast(mgr.getListener());
                l.setListener(null);
            }
        }
    }

    /**
     * True for waiting entries too, not only for the one currently running.
     */
    public static boolean isInProgress(SlotsType type) {
        for (int i = 0; i < queue.size; i++) {
            InstallManager mgr = queue.get(i);
            if (mgr.getType() == type)
                return true;
        }
        return false;
    }

    private static class InstallHandler implements InstallManager.InstallListener {

        /**
         * COMPLETED is the initial value and also marks cancelled installs; tellStatus() reports
         * it as extract_completed().
         */
        public static final int COMPLETED = 0;
        public static final int DOWNLOADING = 1;
        public static final int EXTRACT = 2;
        public static final int WAITING = 3;

        private InstallManager.InstallListener listener;
        private SlotsType type;
        private float percent;
        private int status;

        public InstallHandler(SlotsType type, InstallManager.InstallListener listener) {
            this.listener = listener;
            this.type = type;
            percent = 0;
            // A handler still at COMPLETED when startNext() runs is removed from the queue unless
            // a callback has set another status first.
            status = COMPLETED;
        }

        public void setListener(InstallManager.InstallListener listener) {
            this.listener = listener;
        }

        /**
         * Replays only the current phase: DOWNLOADING and EXTRACT resend their start event and the
         * last percent, and WAITING sends waiting().
         */
        public void tellStatus() {
            if (listener != null) {
                if (status == DOWNLOADING) {
                    listener.download_started();
                    listener.progress(percent);
                } else if (status == EXTRACT) {
                    listener.extract_started();
                    listener.progress(percent);
                } else if (status == WAITING) {
                    listener.waiting();
                } else {
                    listener.extract_completed();
                }
            }
        }

        public int getStatus() {
            return status;
        }

        @Override
        public void waiting() {
            status = WAITING;
            if (listener != null)
                listener.waiting();
        }

        @Override
        public void progress(float percent) {
            this.percent = percent;
            if (listener != null)
                listener.progress(percent);
        }

        @Override
        public void extract_started() {
            status = EXTRACT;
            if (listener != null)
                listener.extract_started();
        }

        @Override
        public void extract_completed() {
            status = COMPLETED;
            if (listener != null)
                listener.extract_completed();
            // Removed before startNext(), so the finished entry is not looked at again; the notice
            // is queued afterwards.
            removeManager(type);
            startNext();
            NoticeManager.addNotice(type);
            NoticeManager.showNext();
        }

        @Override
        public void extract_cancelled() {
            status = COMPLETED;
            if (listener != null)
                listener.extract_cancelled();
            removeManager(type);
            startNext();
        }

        @Override
        public void download_started() {
            status = DOWNLOADING;
            if (listener != null)
                listener.download_started();
        }

        @Override
        public void download_completed() {
            if (listener != null)
                listener.download_completed();
        }

        @Override
        public void download_cancelled() {
            status = COMPLETED;
            if (listener != null)
                listener.download_cancelled();
            removeManager(type);
            startNext();
        }
    }
}
