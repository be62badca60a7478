/*
 * Downloads one file, found by appending its name to a configured base URL, into external storage
 * under "SuperSlots/" on a background executor. start builds a DownloadTask, submits it to the
 * executor from Connection and returns the task so the caller can later cancel it. The task
 * reports percent progress and completion to an optional handler, reports every failure and user
 * cancellation through the same cancelled callback, and returns the written FileHandle or null.
 */
package mobi.briderix.slots.dl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.config.ApiConfig;

public class DownloadManager {
    private final String filename;
    private final InstallManager.ProgressHandler handler;

    DownloadManager(String filename, InstallManager.ProgressHandler handler) {
        this.filename = filename;
        this.handler = handler;
    }

    public DownloadTask start() {
        // The same filename is appended to the base URL and also used as the local file name.
        DownloadTask task = new DownloadTask(ApiConfig.DOWNLOAD_URL.concat(filename), filename, handler);
        // Returns at once, and the handler callbacks run on whatever thread runs call(), not on
        // the caller's thread.
        Connection.getExecutor().submit(task);
        return task;
    }

    class DownloadTask implements AsyncTask<FileHandle> {
        private final String url;
        private final String name;
        private final InstallManager.ProgressHandler handler;
        /**
         * Volatile so that a cancel() from another thread is seen by the read loop.
         */
        private volatile boolean cancelled;

        public DownloadTask(String url, String name, InstallManager.ProgressHandler handler) {
            this.url = url;
            this.name = name;
            this.handler = handler;
            cancelled = false;
        }

        @Override
        public FileHandle call() {
            URL urlObject;
            try {
                urlObject = new URL(url);
            } catch (MalformedURLException e) {
                if (handler != null) {
                    handler.cancelled();
                }
                return null;
            }

            HttpURLConnection connection;
            try {
                connection = (HttpURLConnection) urlObject.openConnection();
                connection.connect();
                // Any status other than exactly 200, including other 2xx codes, is handled as a
                // failure.
                if (connection.getResponseCode() != 200) {
                    if (handler != null) {
                        handler.cancelled();
                    }
                    return null;
                }
            } catch (Exception e) {
                if (handler != null) {
                    handler.cancelled();
                }
                return null;
            }

            InputStream input;
            int fileLength;
            try {
                input = connection.getInputStream();
                // This is -1 when the server sends no length, and the progress guard below relies
                // on that.
                fileLength = connection.getContentLength();
            } catch (IOException e) {
                if (handler != null) {
                    handler.cancelled();
                }
                return null;
            }

            FileHandle output = Gdx.files.external("SuperSlots/".concat(name));
            // An existing file is removed first because each chunk below is appended, not
            // overwritten.
            if (output.exists()) {
                output.delete();
            }

            final int BUFFER_SIZE = 8192;
            byte buffer[] = new byte[BUFFER_SIZE];

            boolean completed = false;
            try {
                int total = 0;
                int readBytes;
                while ((readBytes = input.read(buffer)) != -1) {
                    // Checked only after a read returns, so the chunk just read is dropped, and a
                    // read that blocks delays the cancel.
                    if (cancelled) {
                        output.delete();
                        input.close();
                        if (handler != null) {
                            handler.cancelled();
                        }
                        return null;
                    }

                    output.writeBytes(buffer, 0, readBytes, true);
                    total += readBytes;
                    // The length check avoids dividing by zero or by -1, so no progress is
                    // reported when the size is unknown.
                    if (handler != null && fileLength > 0) {
                        // Gives a percentage from 0 to 100; for example, 4096 of 16384 bytes gives
                        // 25.0.
                        handler.progress((float) total / (float) fileLength * 100f);
                    }
                }
                completed = true;
            } catch (IOException e) {
                if (handler != null) {
                    handler.cancelled();
                }
            } finally {
                // If closing fails, null is returned even when every byte was already written.
                try {
                    input.close();
                } catch (IOException e) {
                    if (handler != null) {
                        handler.cancelled();
                    }
                    return null;
                }
            }

            // Set only when the loop reaches end of stream, so a read error falls through to null.
            if (completed) {
                if (handler != null) {
                    handler.completed();
                }
                return output;
            }

            return null;
        }

        public void cancel() {
            this.cancelled = true;
        }
    }
}
