/*
 * Unpacks a downloaded package file from the external SuperSlots folder into a subfolder on a
 * background executor, and reports through an InstallManager.ProgressHandler. PackageManager holds
 * only the file name and the handler; start() builds an ExtractTask, submits it and returns it so
 * the caller can cancel it. The task reads a header (magic, entry count, folder name), then reads
 * each entry as a name, a length and that many bytes, which it appends to the output file in
 * chunks of at most BUFFER_SIZE. Each return path calls cancelled() or completed() when a handler
 * is set, and the package file is deleted only after a full extraction.
 */
package mobi.briderix.slots.dl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import mobi.briderix.slots.api.Connection;

public class PackageManager {

    /**
     * 48 KiB: the stream's buffer size and the largest chunk copied per loop step, so data never
     * needs to be larger.
     */
    private static final int BUFFER_SIZE = 49152;

    private final String filename;
    private final InstallManager.ProgressHandler handler;

    PackageManager(String file, InstallManager.ProgressHandler listener) {
        filename = file;
        handler = listener;
    }

    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved before the check.
     * The separator is appended to the base so that a sibling such as SuperSlotsX is not taken as
     * a child of SuperSlots. allowSame lets the base itself pass, which happens when the folder
     * name resolves to the root.
     */
    private static boolean isWithin(FileHandle base, FileHandle target, boolean allowSame) throws IOException {
        String basePath = base.file().getCanonicalPath();
        String targetPath = target.file().getCanonicalPath();
        if (allowSame && targetPath.equals(basePath))
            return true;
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Submits a new task on each call; the returned task is the only handle for cancel().
     */
    public ExtractTask start() {
        ExtractTask task = new ExtractTask(filename, handler);
        Connection.getExecutor().submit(task);
        return task;
    }

    class ExtractTask implements AsyncTask<Integer> {

        private final String filename;
        private final InstallManager.ProgressHandler handler;
        /**
         * Written by cancel() from another thread and read inside the copy loop, hence volatile.
         */
        private volatile boolean cancelled;

        public ExtractTask(String filename, InstallManager.ProgressHandler h) {
            this.filename = filename;
            handler = h;
            cancelled = false;
        }

        /**
         * Returns 1 for no file name, 2 for a missing package, 4 for a wrong magic and 3 for any
         * exception inside the try. It returns 0 for both success and cancellation; only the
         * handler callback tells those two apart.
         */
        @Override
        public Integer call() throws Exception {
            if (filename == null || filename.isEmpty()) {
                if (handler != null)
                    handler.cancelled();
                return 1;
            }

            FileHandle in = Gdx.files.external("SuperSlots/" + filename);
            if (!in.exists()) {
                if (handler != null)
                    handler.cancelled();
                return 2;
            }

            long total = 0;
            long length = in.length();

            // Opened outside the try, so a failure here propagates instead of returning 3.
            BufferedInputStream input = in.read(BUFFER_SIZE);
            try {
                byte[] data = new byte[BUFFER_SIZE];
                // Both divisions give byte counts: 1 for b_data and 4 for i_data.
                byte[] b_data = new byte[Byte.SIZE / Byte.SIZE];
                byte[] i_data = new byte[Integer.SIZE / Byte.SIZE];

                // Package header: magic, file count, folder name
                if (input.read(data, 0, 4) != 4)
                    throw new IOException();
                total += 4;
                String prefix = new String(data, 0, 4);
                // A file without this magic is rejected before anything is created on disk.
                if (!prefix.equals("%SSP")) {
                    input.close();
                    if (handler != null)
                        handler.cancelled();
                    return 4;
                }

                if (input.read(i_data, 0, 4) != 4)
                    throw new IOException();
                total += 4;
                // ByteBuffer reads big-endian by default, so the count is stored most significant
                // byte first.
                int files_count = ByteBuffer.wrap(i_data).getInt();

                if (input.read(b_data, 0, 1) != 1)
                    throw new IOException();
                total += 1;
                // The length is one byte read as a signed value.
                int len = ByteBuffer.wrap(b_data).get();

                if (input.read(data, 0, len) != len)
                    throw new IOException();
                total += len;
                String directory = new String(data, 0, len);
                FileHandle root = Gdx.files.external("SuperSlots");
                FileHandle dir = Gdx.files.external("SuperSlots/" + directory);
                // Checked before mkdirs, so a folder name that resolves outside SuperSlots creates
                // nothing and ends with code 3.
                if (!isWithin(root, dir, true))
                    throw new IOException();
                dir.mkdirs();

                for (int i = 0; i < files_count; i++) {
                    if (input.read(b_data, 0, 1) != 1)
                        throw new IOException();
                    total += 1;
                    len = ByteBuffer.wrap(b_data).get();

                    if (input.read(data, 0, len) != len)
                        throw new IOException();
                    total += len;
                    String file_name = new String(data, 0, len);

                    if (input.read(i_data, 0, 4) != 4)
                        throw new IOException();
                    total += 4;
                    len = ByteBuffer.wrap(i_data).getInt();

                    file_name = "SuperSlots/" + directory + "/" + file_name;
                    FileHandle out = Gdx.files.external(file_name);
                    // allowSame is false because an entry must name a file inside the folder, not
                    // the folder itself.
                    if (!isWithin(dir, out, false))
                        throw new IOException();
                    // The writes below append, so an earlier file of the same name is removed
                    // first.
                    out.delete();
                    int copied = 0;
                    int bytes;

                    // Ceiling division: len 100000 gives 2 full chunks plus 1696 bytes, so counts
                    // is 3.
                    int counts = len / BUFFER_SIZE;
                    if (len % BUFFER_SIZE != 0)
                        counts += 1;

                    // A zero-length entry still gets an empty file.
                    if (counts < 1)
                        out.writeBytes(new byte[]{}, true);
                    for (int j = 0; j < counts; j ++) {
                        // Cancellation is seen only between chunks; the partly written output and
                        // the package file are left in place.
                        if (cancelled) {
                            input.close();
                            if (handler != null)
                                handler.cancelled();
                            return 0;
                        }
                        bytes = len - copied;
                        if (bytes > BUFFER_SIZE)
                            bytes = BUFFER_SIZE;

                        if (input.read(data, 0, bytes) != bytes)
                            throw new IOException();

                        out.writeBytes(data, 0, bytes, true);

                        copied += bytes;
                        total += bytes;
                        // Percent of the whole package file, headers included: 24576 of 49152
                        // bytes read gives 50.
                        if (handler != null)
                            handler.progress((float) total / (float) length * 100.f);
                    }
                }

            } catch (Exception e) {
                input.close();
                if (handler != null)
                    handler.cancelled();
                return 3;
            }

            input.close();

            // The package is removed only after every entry has been copied.
            in.delete();
            if (handler != null)
                handler.completed();

            return 0;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
