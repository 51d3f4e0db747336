// A small replacement of the SDK's own server, for tests and the example: serves the config and ZhiKe ads, records stats.
package com.dalsalia.huyusdk.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * GET /config answers with the data file (read on each request); POST /stat and POST /zhike/stat
 * record the upload. POST /zhike/ad answers a ZhiKe request (a JSON body) from the
 * data file's "zhike" inventory, the entry whose "key" is the request's: its keyWeight encrypted
 * under that key as Md5Utils.decrypt reads it, values starting with "/" made absolute; without an
 * entry, a message and no data. GET /files/NAME serves the file NAME beside the data file (videos,
 * images, APKs); GET /track/... answers 200. Every request's path is logged (requests()).
 */
public class SdkServer {

    /**
     * One received stat upload: its JSON body and its request headers (names case-insensitive).
     */
    public static class Stat {
        public final String body;
        public final Map<String, List<String>> headers;

        Stat(String body, Map<String, List<String>> headers) {
            this.body = body;
            this.headers = headers;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    private final HttpServer server;
    private final File dataFile;
    private final List<Stat> stats = Collections.synchronizedList(new ArrayList<Stat>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public SdkServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        context("/config", exchange -> {
            readBody(exchange);
            reply(exchange, 200, Files.readAllBytes(this.dataFile.toPath()));
        });
        HttpHandler stat = exchange -> {
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(exchange.getRequestHeaders());
            stats.add(new Stat(readBody(exchange), headers));
            reply(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        };
        context("/stat", stat);
        context("/zhike/stat", stat);
        context("/zhike/ad", exchange -> {
            String key = JsonParser.parseString(readBody(exchange)).getAsJsonObject().get("key").getAsString();
            JsonObject answer = new JsonObject();
            JsonObject ad = zhikeAd(key);
            answer.addProperty("code", ad == null ? 1 : 0);
            answer.addProperty("message", ad == null ? "没有广告" : "ok");
            answer.add("data", ad);
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        context("/files/", exchange -> {
            readBody(exchange);
            File file = new File(this.dataFile.getParentFile(), exchange.getRequestURI().getPath().substring("/files/".length()));
            if (file.isFile()) {
                reply(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        });
        context("/track/", exchange -> {
            readBody(exchange);
            reply(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /**
     * The stat uploads received so far, in arrival order (uploads run in parallel).
     */
    public List<Stat> stats() {
        synchronized (stats) {
            return new ArrayList<>(stats);
        }
    }

    /**
     * The path of every request received so far, in arrival order.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void context(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            handler.handle(exchange);
        });
    }

    /**
     * The inventory entry for key as the ad's data, or null.
     */
    private JsonObject zhikeAd(String key) throws IOException {
        JsonElement inventory = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().get("zhike");
        if (inventory == null) {
            return null;
        }
        for (JsonElement e : inventory.getAsJsonArray()) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            if (!key.equals(ad.remove("key").getAsString())) {
                continue;
            }
            for (String name : new ArrayList<>(ad.keySet())) {
                JsonElement value = ad.get(name);
                if (value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
                    ad.addProperty(name, url() + value.getAsString().substring(1));
                }
            }
            if (ad.has("keyWeight")) {
                ad.addProperty("keyWeight", encrypt(ad.get("keyWeight").getAsString(), key));
            }
            return ad;
        }
        return null;
    }

    private static String encrypt(String value, String key) {
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
            return Base64.getEncoder().encodeToString(aes.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
