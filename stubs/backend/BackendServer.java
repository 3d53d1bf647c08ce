package backend;

/*
 * Stand-in for the app's backend (the server behind IServiceApi, which can't be had): a loopback
 * HTTP server that answers every endpoint from memory (see Api), seeded from /backend/seed.json.
 * It also serves uploaded files (/files/), solid-colour placeholder PNGs (/img/RRGGBB-WxH.png),
 * the seed's web pages (/page/KEY) and empty placeholder videos (/media/).
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    private static final Pattern IMG = Pattern.compile("/img/([0-9a-fA-F]{6})(?:-(\\d{1,4})x(\\d{1,4}))?\\.png");
    private final HttpServer http;
    private final Api api;

    private BackendServer(HttpServer http) {
        this.http = http;
        api = new Api(baseUrl());
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last SMS code sent to that phone (the SMS gateway stand-in only logs it). */
    public String smsCode(String phone) {
        synchronized (api) {
            return api.sms.get(phone);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + s.baseUrl());
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = read(x.getRequestBody());
            Matcher m = IMG.matcher(path);
            if (m.matches()) {
                int w = m.group(2) == null ? 64 : Integer.parseInt(m.group(2));
                int h = m.group(3) == null ? 64 : Integer.parseInt(m.group(3));
                send(x, 200, "image/png", png(Math.min(w, 2000), Math.min(h, 2000), Integer.parseInt(m.group(1), 16)));
                return;
            }
            if (path.startsWith("/media/")) {
                send(x, 200, "video/mp4", new byte[0]);
                return;
            }
            synchronized (api) {
                if (path.startsWith("/files/")) {
                    byte[] f = api.files.get(path.substring(7));
                    send(x, f == null ? 404 : 200, URLConnection.guessContentTypeFromName(path), f == null ? new byte[0] : f);
                } else if (path.startsWith("/page/")) {
                    String html = api.page(path.substring(6));
                    send(x, html == null ? 404 : 200, "text/html; charset=utf-8",
                            (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
                } else {
                    Api.Req r = new Api.Req();
                    parseQuery(r, x.getRequestURI().getRawQuery());
                    parseBody(r, x.getRequestHeaders().getFirst("Content-Type"), body);
                    JsonObject env = api.call(path, r);
                    String json = env == null ? "{\"code\":\"" + Api.REFUSED + "\",\"msg\":\"not found\"}"
                            : new GsonBuilder().disableHtmlEscaping().create().toJson(env);
                    send(x, env == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseQuery(Api.Req r, String q) throws IOException {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void parseBody(Api.Req r, String type, byte[] body) {
        if (type == null || body.length == 0) return;
        if (type.contains("json")) {
            r.json = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        } else if (type.contains("multipart/")) {
            String b = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!n.find()) continue;
                String data = part.substring(h + 4);
                byte[] bytes = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(StandardCharsets.ISO_8859_1);
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                if (f.find()) r.files.add(new Api.Upload(n.group(1), f.group(1), bytes));
                else r.q.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    /** A w x h PNG of one RGB colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            byte[] row = new byte[1 + 3 * w];
            for (int i = 0; i < w; i++) {
                row[1 + 3 * i] = (byte) (rgb >> 16);
                row[2 + 3 * i] = (byte) (rgb >> 8);
                row[3 + 3 * i] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) d.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
