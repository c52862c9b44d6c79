/*
 * Tests that JsonHandlerTaskSender posts its JSON to the URL and messages the handler only when
 * the post went through. A local server records each request's method, path, content type and body
 * and answers "{}". The three runs use a normal body, an empty body, and a normal body after the
 * server has stopped.
 */
package com.braroto.core.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsonHandlerTaskSenderTest {

    @Test
    public void postsTheJsonAndMessagesTheHandlerOnlyWhenItWasSent() throws Exception {
        List<String> got = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            got.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8"));
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes("UTF-8"));
            ex.close();
        });
        server.start();
        List<Integer> messages = new ArrayList<>();
        // Records only the what of each message; messages are handled only when the main looper is
        // idled.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) { messages.add(msg.what); }
        };
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/screen";
        try {
            new JsonHandlerTaskSender(handler, url, "{\"a\":1}", "k").run();
            // An empty body is never sent: the server records only the first request.
            new JsonHandlerTaskSender(handler, url, "", "k").run();
        } finally {
            // Stopping in finally frees the server even if a run throws; the third run then has
            // nobody answering.
            server.stop(0);
        }
        new JsonHandlerTaskSender(handler, url, "{\"a\":2}", "k").run(); // nobody answers
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[POST /screen application/json {\"a\":1}]", got.toString());
        // Only the first run produced a message, with what 1; the empty body and the failed
        // request produced none.
        assertEquals("[1]", messages.toString());
    }
}
