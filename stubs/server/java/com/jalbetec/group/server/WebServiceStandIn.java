/*
 * Stand-in for the company's web service (vir_mobile_app_webservice/*.php), which can't be had here,
 * and for Google's reverse geocoding (/maps/api/geocode/json). It listens on 127.0.0.1 at the port of
 * the setting jalbetec.host.url and keeps its data in memory, seeded from the file the setting
 * jalbetec.seed names (Services does the work). Run it for a person with main(); tests call start().
 */
package com.jalbetec.group.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServiceStandIn implements HttpHandler {

    public static final String BASE_PATH = "/vir_mobile_app_webservice/";
    public static final String UPLOADS_PATH = BASE_PATH + "uploads/";

    private static Services running;

    private final Services services;

    private WebServiceStandIn(Services services) {
        this.services = services;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Web-service stand-in at " + hostUrl() + " (seed " + Services.seedPath() + ")");
        Thread.currentThread().join();
    }

    public static String hostUrl() {
        String url = System.getProperty("jalbetec.host.url", "http://127.0.0.1:8089/");
        return url.endsWith("/") ? url : url + "/";
    }

    /** Starts the server once, with the seed data; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (running != null)
            return;
        Services services = new Services();
        services.reset();
        int port = URI.create(hostUrl()).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port < 0 ? 80 : port), 0);
        server.createContext("/", new WebServiceStandIn(services));
        server.start();
        running = services;
    }

    /** Puts the data back to the seed and drops the uploads. */
    public static void reset() throws Exception {
        start();
        running.reset();
    }

    /** The stored list of that name, e.g. "orders", "visits", "locations", "gps_status", "employees". */
    public static JSONArray stored(String name) throws Exception {
        start();
        return new JSONArray(running.stored(name));
    }

    /** Replaces the data of that name (a list, or an object such as "settings") with the given JSON. */
    public static void put(String name, Object json) throws Exception {
        start();
        running.put(name, json.toString());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").trim();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Services.Req req = new Services.Req();
            readForm(exchange.getRequestURI().getRawQuery(), req);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/form-data"))
                readMultipart(body, contentType, req);
            else
                readForm(new String(body, StandardCharsets.UTF_8), req);

            JSONObject reply = null;
            if (path.startsWith(UPLOADS_PATH)) {
                out = services.upload(path.substring(UPLOADS_PATH.length()));
                type = "image/jpeg";
            } else {
                // Only the latlng parameter reaches the geocoder, so a key or any other parameter
                // is ignored and no key is needed here, unlike Google's reverse geocoding, which
                // refuses requests that lack a valid key.
                if (path.equals("/maps/api/geocode/json"))
                    reply = services.geocode(req.get("latlng"));
                else if (path.startsWith(BASE_PATH) && path.endsWith(".php"))
                    reply = services.call(path.substring(BASE_PATH.length(), path.length() - 4), req);
                out = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                status = 404;
                type = "application/json; charset=utf-8";
                out = "{\"success\":false,\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "application/json; charset=utf-8";
            out = ("{\"success\":false,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    private static void readForm(String form, Services.Req req) throws IOException {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                req.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts become parameters; a part with a file name and content becomes an upload. */
    private static void readMultipart(byte[] body, String contentType, Services.Req req) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!boundary.find())
            return;
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int dataStart = indexOf(body, headEnd, start) + headEnd.length;
            if (next < 0 || dataStart < headEnd.length || dataStart > next)
                break;
            String head = new String(body, start, dataStart - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2));
            String name = attribute(head, "name"), file = attribute(head, "filename");
            if (name != null && file != null && data.length > 0)
                req.files.put(name, data);
            else if (name != null && file == null)
                req.params.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++)
                if (data[i + j] != what[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
