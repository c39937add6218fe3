// A replacement of the shop's server, for running and testing the Rentevel app here: HTTP plumbing, request parsing and routing.
package com.rentevel.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves POST /mobilev1/&lt;script&gt;.php (form-encoded or multipart) and GET with no parameters, plus
 * /generateChecksum.php, GET /images/&lt;name&gt;.png (a small PNG drawn from the name) and GET /uploads/&lt;name&gt;
 * (files sent with return requests). Every answer is JSON in UTF-8, computed by the handlers in AccountApi,
 * CatalogApi, CartApi and OrderApi from the state in {@link Store}.
 */
public final class ShopServer {
    interface Handler {
        JsonObject handle(Req r);
    }

    /** One request's parameters (all trimmed strings, "" when absent) and uploaded files. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(Path.of("stubs/server/seed.json"), "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        new AccountApi(store).register(routes);
        new CatalogApi(store).register(routes);
        new CartApi(store).register(routes);
        new OrderApi(store).register(routes);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads stubs/server/seed.json and starts serving. */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return store.base;
    }

    /** Puts the state back to the seed. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live state, for tests to read (hold no reference across requests). */
    public JsonObject state() {
        return store.db;
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png(path.substring(8)));
                return;
            }
            if (path.startsWith("/uploads/")) {
                byte[] file;
                synchronized (store) {
                    file = store.uploads.get(path.substring(9));
                }
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", file);
                return;
            }
            String name = path.replaceFirst("^/(mobilev1/)?", "").replaceFirst("\\.php$", "");
            Handler h = routes.get(name);
            JsonObject answer;
            if (h == null) {
                answer = Store.fail("Unknown endpoint " + path);
            } else {
                Req r = parse(ex);
                synchronized (store) {
                    answer = h.handle(r);
                }
            }
            send(ex, h == null ? 404 : 200, "application/json; charset=utf-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    Store.fail("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.startsWith("multipart/form-data") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r);
        return r;
    }

    private static void form(String text, Req r) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte, so offsets are byte offsets
        String delim = "--" + boundary;
        int at = all.indexOf(delim);
        while (at >= 0 && !all.startsWith("--", at + delim.length())) {
            int start = all.indexOf("\r\n", at) + 2;
            int next = all.indexOf(delim, start);
            if (start < 2 || next < 0) break;
            String part = all.substring(start, Math.max(start, next - 2));   // drop the CRLF before the delimiter
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (n.find()) {
                    if (f.find()) {
                        r.files.put(n.group(1), content);
                        r.fileNames.put(n.group(1), f.group(1));
                    } else {
                        r.params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    /** A 96×96 PNG in two shades of a colour chosen from the name, so each image is distinct and loads anywhere. */
    static byte[] png(String name) {
        int w = 96, h = 96, hash = name.hashCode();
        int red = 80 + (hash & 0x7f), green = 80 + ((hash >> 8) & 0x7f), blue = 80 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);   // filter: none
            int k = y < 64 ? 1 : 2;
            for (int x = 0; x < w; x++) {
                raw.write(red / k);
                raw.write(green / k);
                raw.write(blue / k);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[raw.size() + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
