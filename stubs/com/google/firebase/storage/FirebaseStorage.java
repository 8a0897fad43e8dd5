// Stands in for com.google.firebase.storage.FirebaseStorage: objects kept as files, served by a loopback HTTP server.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executor;

public class FirebaseStorage {
    static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);
    private static FirebaseStorage instance;
    private static volatile File served;
    private static ServerSocket server;
    final FirebaseApp app;
    final File root;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
        // Objects are plain files under the app's own files folder on the device, not in a cloud
        // bucket as with Firebase Storage.
        root = new File(app.getApplicationContext().getFilesDir(), "firebase_storage_stub");
    }

    public static synchronized FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseStorage(app);
            served = instance.root;
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The port of the loopback server, started on first use (System property firebase.storage.port, 0 = any). */
    static synchronized int port() throws IOException {
        if (server == null) {
            ServerSocket s = new ServerSocket(Integer.getInteger("firebase.storage.port", 0), 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(() -> {
                while (!s.isClosed()) {
                    try (Socket c = s.accept()) {
                        respond(c);
                    } catch (Exception ignored) {
                        // one failed request; keep serving
                    }
                }
            }, "firebase-storage-stub");
            t.setDaemon(true);
            t.start();
            server = s;
        }
        return server.getLocalPort();
    }

    private static void respond(Socket c) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] request = String.valueOf(in.readLine()).split(" ");
        for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) { /* skip headers */ }
        File dir = served;
        File f = request.length > 1 && request[0].equals("GET") ? new File(dir, new URI(request[1]).getPath()) : null;
        OutputStream out = c.getOutputStream();
        if (f != null && f.isFile() && f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            byte[] body = Files.readAllBytes(f.toPath());
            String type = URLConnection.guessContentTypeFromName(f.getName());
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
        } else {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        out.flush();
    }
}
