/*
 * Turns bitmaps into Base64 text and streams a file to an upload URL with HTTP PUT, reporting
 * progress and the outcome to an IFileTransferListener. The upload sends the file in 8 KB chunks,
 * then reads the status, headers and body of the reply. A non-2xx status or any I/O error ends in
 * onTransferFailed; otherwise onTransferFinished gets the whole reply.
 */
package com.elvavo.filetransfer;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes images for messages and uploads media files to the file server.
 */
public class FileTransferUtils {

    /**
     * The bitmap compressed in the format, Base64 without line breaks.
     */
    public static String encodeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The compressed bytes are collected in memory, so the whole encoded image is held at
        // once; PNG ignores the quality value.
        bitmap.compress(format, quality, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * PUTs the file to the URL the file server allocated, with its token, telling the listener
     * its size, each part sent and the server's answer. Runs on the calling thread.
     */
    public static void upload(File file, String url, String token, IFileTransferListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // Fixed-length streaming sends the body as it is written instead of buffering the
            // whole file, and needs the exact byte count before writing; a file whose length
            // changes during the upload breaks that count.
            connection.setFixedLengthStreamingMode(file.length());
            if (token != null) {
                connection.setRequestProperty("X-Token", token);
            }
            // Reported before any byte is written, so a listener may see a start followed directly
            // by onTransferFailed.
            listener.onTransferStarted(file.getAbsolutePath(), file.length());
            byte[] buffer = new byte[8192];
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    sent += read;
                    // sent is the running total: a 20000-byte file reports 8192, 16384, then
                    // 20000.
                    listener.onTransferred(sent);
                }
            }
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 201 / 100 = 2 passes, while 404 / 100 = 4
            // fails and returns before headers or body are read; the finally block still
            // disconnects.
            if (code / 100 != 2) {
                listener.onTransferFailed(code, connection.getResponseMessage());
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped with
                // empty lists; a repeated header keeps only its first value.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                int read;
                while ((read = in.read(buffer)) > 0) {
                    response.write(buffer, 0, read);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            listener.onTransferFinished(code, connection.getResponseMessage(), response.toString("UTF-8"), headers);
        } catch (IOException e) {
            // -1 marks an I/O failure, which no HTTP status uses; it covers connecting, reading
            // the file and reading the reply.
            listener.onTransferFailed(-1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
