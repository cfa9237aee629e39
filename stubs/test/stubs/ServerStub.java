/*
 * Stand-in for the two servers that the SDK posts to, the game server's ipu_ecpm and the ad
 * service's show_upload: one com.sun.net.httpserver server on 127.0.0.1. ipu_ecpm answers code 0
 * with the values it was made with for its project, code 1 for another; show_upload keeps the
 * decoded report and answers code 0 when the sign is the MD5 of data + salt + timestamp, else code 1.
 * The https URLs of the two hosts that the SDK names are opened as http to this server, through a
 * URLStreamHandlerFactory installed once per JVM.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerStub {
    private static final String PORT = "stubs.server.port";
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    private final HttpServer server;
    private final String projectId;
    private final JSONObject values;
    /** The projectId of each ipu_ecpm request. */
    public final List<String> projectRequests = new CopyOnWriteArrayList<>();
    /** Each show report whose signature was right, decoded. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    private interface Route {
        JSONObject answer(JSONObject request) throws Exception;
    }

    public ServerStub(String projectId, JSONObject values) throws IOException {
        this.projectId = projectId;
        this.values = values;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/game/app_project/ipu_ecpm", this::ipuEcpm);
        route("/ad/show_upload", this::showUpload);
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        if (System.getProperty(PORT + ".redirect") == null) {
            System.setProperty(PORT + ".redirect", "installed");
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (url.getHost().equals("gway.game-sdk.example") || url.getHost().equals("gateway.adservice.example")) {
                        return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
                    }
                    return new URL(https, url.toString()).openConnection();
                }
            });
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Route route) {
        server.createContext(path, exchange -> {
            int status = 200;
            byte[] body;
            try {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = route.answer(new JSONObject(request)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                body = e.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private JSONObject ipuEcpm(JSONObject request) throws Exception {
        String posted = request.optString("projectId");
        projectRequests.add(posted);
        return posted.equals(projectId) ? new JSONObject().put("code", 0).put("data", values) : new JSONObject().put("code", 1);
    }

    private JSONObject showUpload(JSONObject request) throws Exception {
        String data = request.getString("data");
        byte[] digest = MessageDigest.getInstance("MD5").digest((data + SIGN_SALT + request.getLong("timestamp")).getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        if (!sign.toString().equals(request.optString("sign"))) {
            return new JSONObject().put("code", 1);
        }
        reports.add(new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)));
        return new JSONObject().put("code", 0);
    }
}
