package com.talbetor.wescene.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;

import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.HttpEntity;

/**
 * Holder for clients.
 */
public class ApiClients {
    /**
     * Static, so one instance of each client is shared by every subclass, PraiseApi included.
     */
    public static AsyncHttpClient asyncClient = new AsyncHttpClient();
    public static SyncHttpClient syncClient = new SyncHttpClient();

    /** The server setting: system property wescene.server (e.g. http://127.0.0.1:8080), or null. */
    static String server() {
        String server = System.getProperty("wescene.server");
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        server = server.trim();
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** The url sent to the server of the setting in place of its scheme and host (path and query kept); unset, the url. */
    static String serverUrl(String url) {
        String server = server();
        int scheme = url == null ? -1 : url.indexOf("://");
        if (server == null || scheme < 0) {
            return url;
        }
        int end = scheme + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return server + url.substring(end);
    }

    public static void setHeader(String header, String value) {
        asyncClient.addHeader(header, value);
        syncClient.addHeader(header, value);
    }

    public static void setTimeout(int timeout) {
        asyncClient.setTimeout(timeout);
        syncClient.setTimeout(timeout);
    }

    public static void get(String url, ResponseHandlerInterface responseHandler) {
        client(responseHandler).get(serverUrl(url), responseHandler);
    }

    /** Declares the exception that the callers' catch clauses (VideoApi submitFilming, endFilming) expect. */
    public static void post(Context context, String url, HttpEntity entity, String contentType,
                            ResponseHandlerInterface responseHandler) throws UnsupportedEncodingException {
        client(responseHandler).post(context, serverUrl(url), entity, contentType, responseHandler);
    }

    /**
     * A handler made on a thread without a looper (the recording's upload loop) answers synchronously, which
     * the async client refuses: its request goes through syncClient on that thread.
     */
    private static AsyncHttpClient client(ResponseHandlerInterface responseHandler) {
        return responseHandler.getUseSynchronousMode() ? syncClient : asyncClient;
    }

    /**
     * The upload manager: with the server setting, its zone is the setting's host and port, and every
     * upload url goes there (the resumable steps mkblk and mkfile are written without the port).
     */
    public static UploadManager newUploadManager() {
        String server = server();
        if (server == null) {
            return new UploadManager();
        }
        URI uri = URI.create(server);
        String host = uri.getHost();
        Configuration config = new Configuration.Builder()
                .zone(new Zone(host, host, host))
                .upPort(uri.getPort() < 0 ? 80 : uri.getPort())
                .urlConverter(new UrlConverter() {
                    @Override
                    public String convert(String url) {
                        return serverUrl(url);
                    }
                })
                .build();
        return new UploadManager(config);
    }
}
