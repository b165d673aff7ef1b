// Stand-in for the app's own server FHADMINM, which can't be had: the HTTP side. It serves
// "/FHADMINM/" + the paths UrlConstant builds, on 127.0.0.1 with a free port; the calls run on
// Store. The PayPal stand-in is here: its payment page always answers unpaid.
package fhadminm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;

public class FakeServer {

    private static final String ROOT = "/FHADMINM/";
    private static HttpServer server;
    private static String base;
    private static Store store;

    /** 一个上传的文件 */
    static class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /**
     * Starts the server (once; later calls return the running one) and returns its base address,
     * e.g. "http://127.0.0.1:PORT", for UrlConstant.IP_ADDRESS. Reads its seed from
     * stubs/server/fhadminm (relative to the project directory).
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                store = new Store(Paths.get("stubs/server/fhadminm"));
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", FakeServer::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            store.prefix = base + ROOT;
        }
        return base;
    }

    /** The latest code mailed to this email (null if none). */
    public static String lastMailTo(String email) {
        return store.mailCode(email);
    }

    public static void main(String[] args) {
        System.out.println("FHADMINM stand-in at " + start());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(ROOT)) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            // "//appversion" and "saveLikeId.do.do" as the app calls them today, and their mended forms
            path = path.substring(ROOT.length()).replaceAll("^/+", "").replace(".do.do", ".do");
            Map<String, String> p = new HashMap<>();
            List<Part> parts = new ArrayList<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type, p, parts);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            switch (path) {
                case "appPay/paypal.do":
                    // PayPal 替身：从不付款，直接回到取消页
                    ex.getResponseHeaders().set("Location", store.prefix + "appPay/paypalCancel.do");
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return;
                case "appPay/paypalCancel.do":
                    send(ex, 200, "text/html", page("PayPal", "The payment was not completed."));
                    return;
                case "appPay/paypalSuccess.do":
                    send(ex, 200, "text/html", page("PayPal", "The payment was completed."));
                    return;
                case "appGift/giftDetail.do":
                    JsonObject g = store.gift(p.get("giftId"));
                    send(ex, 200, "text/html", page(g.get("gNameEn").getAsString(), "<img src=\"" + store.prefix
                            + g.get("gPic").getAsString() + "\" width=\"120\"><p>$" + g.get("gPrice").getAsString() + "</p>"));
                    return;
            }
            byte[] file = store.file(path);
            if (file != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                return;
            }
            String json = store.call(path, p, parts);
            if (json == null) {
                send(ex, 404, "text/plain", "not found");
            } else {
                send(ex, 200, "application/json;charset=UTF-8", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** a=1&b=2 (query or urlencoded body) */
    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data: text parts go to p, file parts to parts */
    private static void multipart(byte[] body, String type, Map<String, String> p, List<Part> parts) {
        byte[] sep = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(body, sep, 0);
        while (i >= 0) {
            int start = i + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = NAME.matcher(head), fileName = FILE_NAME.matcher(head);
            if (fileName.find()) {
                parts.add(new Part(fileName.group(1), data));
            } else if (name.find()) {
                p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
