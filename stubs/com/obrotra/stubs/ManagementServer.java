// A plain stand-in for the terminal's management server, not the real thing: a small HTTP server
// on 127.0.0.1 that keeps each request it receives. A run points the library's uploads at it with
// the JVM's proxy settings (http.proxyHost / http.proxyPort), so the URL in the code stays.
package com.obrotra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManagementServer {
    /** One request as received: its URI, its form fields, and the uploaded file. */
    public static class Request {
        public String uri;
        public final Map<String, String> fields = new HashMap<String, String>();
        public String fileName;
        public String fileContent;
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final LinkedBlockingQueue<Request> received = new LinkedBlockingQueue<Request>();
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and returns that port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The next request received, waiting up to the given time; null when none came. */
    public Request next(long timeout, TimeUnit unit) throws InterruptedException {
        return received.poll(timeout, unit);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.uri = exchange.getRequestURI().toString();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (contentType != null && contentType.contains("boundary=")) {
            readParts(request, body, contentType.substring(contentType.indexOf("boundary=") + 9));
        }
        byte[] answer = "{\"code\":0,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
        received.add(request);
    }

    /** Splits a multipart/form-data body into its fields and its file. */
    private static void readParts(Request request, byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and decoded later.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            content = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                request.fileName = fileName.group(1);
                request.fileContent = content;
            } else if (name.find()) {
                request.fields.put(name.group(1), content);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toByteArray();
    }
}
