// Stand-in for the Hyphenate chat SDK's EMChatManager (file download only), written from the app's callers.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class EMChatManager {

    /**
     * Downloads remoteUrl to localFilePath with the given request headers on a background thread.
     * The callback runs on that thread.
     */
    public void downloadFile(final String remoteUrl, final String localFilePath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        String message = connection.getResponseMessage();
                        connection.disconnect();
                        callback.onError(code, message);
                        return;
                    }
                    long total = connection.getContentLengthLong();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(localFilePath);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                callback.onProgress((int) (done * 100 / total), null);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                    callback.onSuccess();
                } catch (IOException e) {
                    callback.onError(-1, e.getMessage());
                }
            }
        }).start();
    }
}
