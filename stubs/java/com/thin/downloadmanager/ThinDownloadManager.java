// Stand-in for ThinDownloadManager (library not available here): real HTTP downloads with
// HttpURLConnection on one worker thread (higher priority first), status posted to the main looper.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {

    /** errorCode for failures without an HTTP status (I/O error, timeout, bad destination). */
    static final int ERROR_IO = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();
    private final Set<DownloadRequest> pending = ConcurrentHashMap.newKeySet();
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>());

    /** Queues the request and returns its id. Throws IllegalStateException after release(). */
    public int add(DownloadRequest request) {
        if (worker.isShutdown()) {
            throw new IllegalStateException("ThinDownloadManager released");
        }
        int id = ids.incrementAndGet();
        pending.add(request);
        worker.execute(new Task(request, id));
        return id;
    }

    /** Cancels queued and running downloads; no further callbacks are delivered. */
    public void release() {
        for (DownloadRequest request : pending) {
            request.cancelled = true;
        }
        pending.clear();
        worker.shutdownNow();
    }

    private final class Task implements Runnable, Comparable<Task> {
        final DownloadRequest request;
        final int id;

        Task(DownloadRequest request, int id) {
            this.request = request;
            this.id = id;
        }

        @Override
        public int compareTo(Task o) {
            int byPriority = o.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, o.id);
        }

        @Override
        public void run() {
            if (request.cancelled) {
                return;
            }
            String path = request.destination == null ? null : request.destination.getPath();
            if (path == null || path.isEmpty()) {
                fail(ERROR_IO, "No destination file");
                return;
            }
            DefaultRetryPolicy policy = request.retryPolicy;
            int timeout = policy.initialTimeoutMs;
            for (int attempt = 0; ; attempt++) {
                try {
                    download(new File(path), timeout);
                    return;
                } catch (IOException e) {
                    if (request.cancelled) {
                        return;
                    }
                    if (attempt >= policy.maxRetries) {
                        fail(ERROR_IO, e.toString());
                        return;
                    }
                    timeout += (int) (timeout * policy.backoffMultiplier);
                }
            }
        }

        private void download(File file, int timeout) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            try {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                for (java.util.Map.Entry<String, String> h : request.headers.entrySet()) {
                    conn.addRequestProperty(h.getKey(), h.getValue());
                }
                int code = conn.getResponseCode();
                if (code >= 400) {
                    fail(code, "HTTP " + code + " " + conn.getResponseMessage());
                    return;
                }
                long total = conn.getContentLengthLong();
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long done = 0;
                int lastPercent = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (request.cancelled) {
                            out.close();
                            file.delete();
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress(total, done, percent);
                        }
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.listener.onDownloadComplete(request);
                    }
                }, true);
            } finally {
                conn.disconnect();
            }
        }

        private void progress(final long total, final long done, final int percent) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onProgress(request, total, done, percent);
                }
            }, false);
        }

        private void fail(final int code, final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadFailed(request, code, message);
                }
            }, true);
        }

        /** Delivers on the main looper unless cancelled; the last delivery drops the request. */
        private void post(final Runnable callback, final boolean last) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (last) {
                        pending.remove(request);
                    }
                    if (!request.cancelled && request.listener != null) {
                        callback.run();
                    }
                }
            });
        }
    }
}
