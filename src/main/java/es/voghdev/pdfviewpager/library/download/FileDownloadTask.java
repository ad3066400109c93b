/*
 * Downloads a URL to a local file on a new background thread and reports the outcome through a
 * Listener. download streams the HTTP response into the destination file. notifyProgress,
 * notifySuccess and notifyFailure post each callback to the Handler, so the listener runs on that
 * Handler's thread rather than on the download thread. With a null Handler no callback is
 * delivered at all, and a null Listener is replaced by the no-op EmptyListener.
 */
package es.voghdev.pdfviewpager.library.download;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloadTask implements Downloader {
    Context context;
    Handler handler;
    /**
     * Never null after construction, because the constructor replaces a null listener with
     * EmptyListener, so the callbacks need no null check.
     */
    Listener listener = new EmptyListener();

    public FileDownloadTask(Context context, Handler handler, Listener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener != null ? listener : new EmptyListener();
    }

    /**
     * Posts instead of calling directly so onSuccess runs on the Handler's thread, queued behind
     * any progress updates posted earlier through the same Handler.
     */
    protected void notifySuccess(String url, String destinationPath) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(url, destinationPath);
                }
            });
        }
    }

    /**
     * Does nothing when handler is null, so the caller then learns nothing of the failure.
     */
    protected void notifyFailure(Exception exception) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
    }

    /**
     * Copies the counts into finals captured by the posted Runnable; total may be -1 when the
     * server sends no length.
     */
    private void notifyProgress(int progress, int total) {
        if (handler != null) {
            final int currentProgress = progress;
            final int totalSize = total;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressUpdate(currentProgress, totalSize);
                }
            });
        }
    }

    @Override
    public void download(final String url, final String destinationPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(destinationPath);
                FileOutputStream fileOutputStream = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength gives -1 when the response length is unknown, and that
                    // value is passed unchanged to progress updates.
                    int contentLength = httpURLConnection.getContentLength();
                    byte[] buffer = new byte[1024];
                    InputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    int lastNotified = 0;
                    int totalRead = 0;
                    // Reads up to 1024 bytes at a time; any read that yields no bytes, such as the
                    // -1 at end of stream, is treated as completion.
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        if (read > 0) {
                            fileOutputStream.write(buffer, 0, read);
                            totalRead += read;
                            lastNotified += read;
                            // report progress roughly every 150 KB
                            if (listener != null && lastNotified > 153600) {
                                // lastNotified must exceed 153600, so with full 1024-byte reads
                                // the first update fires after 151 reads at 154624 bytes, and then
                                // the counter restarts from zero.
                                notifyProgress(totalRead, contentLength);
                                lastNotified = 0;
                            }
                        } else {
                            // Success is posted only after the file is closed, so the listener can
                            // open the finished file.
                            httpURLConnection.disconnect();
                            fileOutputStream.close();
                            notifySuccess(url, destinationPath);
                            return;
                        }
                    }
                } catch (MalformedURLException e) {
                    notifyFailure(e);
                } catch (IOException e) {
                    closeQuietly(fileOutputStream);
                    // Removes the partial file after a failed read or write, so no truncated file
                    // is left at destinationPath.
                    file.delete();
                    notifyFailure(e);
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    closeQuietly(fileOutputStream);
                }
            }
        }).start();
    }

    /**
     * Closes without throwing, so cleanup inside catch and finally cannot replace the original
     * exception.
     */
    private static void closeQuietly(FileOutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * No-op Listener used when none is given, so callback code can run without null checks.
     */
    protected class EmptyListener implements Listener {
        @Override
        public void onFailure(Exception exception) {
        }

        @Override
        public void onProgressUpdate(int progress, int total) {
        }

        @Override
        public void onSuccess(String url, String destinationPath) {
        }
    }
}
