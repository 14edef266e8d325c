/*
 * Keeps one OkHttp web socket for pushing log uploads. The eagerly made singleton owns a client
 * with 5-second timeouts. connect replaces any earlier socket, send writes an UploadModel as JSON
 * to the current socket, and SocketListener logs each event and clears the shared socket when the
 * peer starts closing.
 */
package com.sydavex.http.wslog;

import com.google.gson.Gson;
import com.sydavex.util.DevLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketDemo {

    private static final WebSocketDemo instance = new WebSocketDemo();

    private final String logTag = "WebSocketDemo>>";

    private OkHttpClient client;

    /**
     * Static, and shared by connect, send and the listener. It is set as soon as newWebSocket
     * returns, before the handshake, and OkHttp queues frames sent before the socket opens.
     */
    private static WebSocket socket;

    private WebSocketDemo() {
        client = new OkHttpClient.Builder()
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    public static WebSocketDemo getInstance() {
        return instance;
    }

    public void connect(String url) {

        if (socket != null) {
            // cancel drops the old connection at once without a close handshake, so the field only
            // ever holds one socket.
            socket.cancel();
        }

        Request request = new Request.Builder()
                .url(url)
                .build();
        socket = client.newWebSocket(request, new SocketListener());
    }

    /**
     * Sends nothing while no socket is open; each model goes out as one JSON text frame.
     */
    public static void send(UploadModel uploadModel) {
        Gson gson = new Gson();
        String upload = gson.toJson(uploadModel);
        // Read once into a local so that onClosing cannot clear the field between the null check
        // and the send and cause a NullPointerException.
        WebSocket current = socket;
        if (current != null) {
            // OkHttp returns false and sends nothing once the socket is closing or closed, or when
            // its outgoing queue is full.
            current.send(upload);
        }
    }

    class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            DevLog.INSTANCE.log(logTag, "onOpen response=" + response);
        }


        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            DevLog.INSTANCE.log(logTag, "onMessage text=" + text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            DevLog.INSTANCE.log(logTag, "onMessage bytes=" + bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            DevLog.INSTANCE.log(logTag, "onClosing code=" + code);

            // Answers the peer with close code 1000, normal closure, and clears the field so that
            // later sends are skipped until connect runs again.
            if (socket != null) {
                socket.close(1000, "再见");
                socket = null;
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            DevLog.INSTANCE.log(logTag, "onClosed code=" + code);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            DevLog.INSTANCE.log(logTag, "onFailure t=" + t.getMessage());
        }

    }

}
