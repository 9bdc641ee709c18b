/*
 * Runs an HTTP server on a free loopback port for tests. One handler serves every path: it queues
 * each request as "METHOD path body" and answers with the current status and reply. Tests send
 * requests to url(), take them in order with next(), and stop the server with close().
 */
package com.calbetor.lib.base;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A local HTTP server for tests: keeps each request's path and body, answers with status and reply. */
public class TestServer implements AutoCloseable {
    /**
     * The server's thread writes this queue and the test thread reads it, so it has to be
     * thread-safe.
     */
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    public volatile int status = 200;
    public volatile String reply = "ok";
    private final HttpServer server;

    public TestServer() throws Exception {
        // Port 0 lets the system choose a free port, and url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + body.toString(StandardCharsets.UTF_8));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, so "ok" gives 2.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** @return the next request as "METHOD /path body", failing after 10 s */
    public String next() throws InterruptedException {
        String request = requests.poll(10, TimeUnit.SECONDS);
        // poll returns null once the 10 s pass with no request.
        if (request == null) throw new AssertionError("no request reached the server");
        return request;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
