package com.telretix.browser.download;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One 64 KB file served over HTTP in the ways the download engine has to cope with, by the path's
 * first part: "/slow/" sends the first half at once and then 256 bytes every 50 ms, so a download
 * is still running when a test acts on it; "/named/" sends it at once with its name only in
 * Content-Disposition; "/busy/" answers 503. A "Range: bytes=N-" request gets the rest at once
 * (206). Each request is kept as "path range".
 */
public final class TestFileServer {
    public final byte[] data = new byte[64 * 1024];
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public TestFileServer() throws IOException {
        new Random(4).nextBytes(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                String range = exchange.getRequestHeaders().getFirst("Range");
                requests.add(path + " " + range);
                Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                OutputStream out = exchange.getResponseBody();
                if (path.startsWith("/busy/")) {
                    exchange.sendResponseHeaders(503, -1);
                } else if (m != null && m.find()) {
                    int from = Integer.parseInt(m.group(1));
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                    exchange.sendResponseHeaders(206, data.length - from);
                    out.write(Arrays.copyOfRange(data, from, data.length));
                } else if (path.startsWith("/named/")) {
                    exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"report.txt\"");
                    exchange.sendResponseHeaders(200, data.length);
                    out.write(data);
                } else {
                    exchange.sendResponseHeaders(200, data.length);
                    int half = data.length / 2;
                    out.write(data, 0, half);
                    out.flush();
                    for (int i = half; i < data.length; i += 256) {
                        Thread.sleep(50);
                        out.write(data, i, Math.min(256, data.length - i));
                        out.flush();
                    }
                }
                out.close();
            } catch (IOException | InterruptedException e) {
                // the download was stopped
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
