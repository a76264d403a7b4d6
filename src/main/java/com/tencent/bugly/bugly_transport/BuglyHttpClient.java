package com.tencent.bugly.bugly_transport;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Sends cached reports again: one HTTPS POST of the JSON content to its report URL. The cache
 * file was already counted as a retry by BuglySendCache.LoadRetryCache; a report the server
 * accepts (HTTP 200) needs no more tries, so its file is deleted.
 */
public class BuglyHttpClient
{
    private static final String TAG = "BUGLY_TRANSPORT_BuglyHttpClient";

    public static void RetryHttpsPostJson(String _url, String _content, String _cacheFilePath) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(_content.getBytes(Charset.forName("UTF-8")));
            out.close();
            int code = connection.getResponseCode();
            connection.disconnect();
            LogUtils.v(TAG, "RetryHttpsPostJson, url:" + _url + ", code:" + code);
            if (code == 200) {
                BuglySendCache.getInstance().deleteFile(_cacheFilePath);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "RetryHttpsPostJson failed, error:" + e.getMessage());
        }
    }
}
