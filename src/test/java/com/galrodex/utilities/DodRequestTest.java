/*
 * Runs DodRequest.request against a loopback HTTP server and checks which answers reach the
 * success callback. answer blocks until a callback fires: success yields the parsed object,
 * failure a string starting with "failed". A JSON body with status 200 succeeds, while a text body
 * or status 202 fails.
 */
package com.galrodex.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DodRequestTest {
    private static Object answer(String url) throws Exception {
        final CompletableFuture<Object> answer = new CompletableFuture<>();
        // The handler below never reads the request body, so this pair's content does not affect
        // the answer.
        DodRequest.request(url, List.of(new Pair<Object, Object>("a", "b")), new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                answer.complete(obj);
            }

            @Override
            public void onFail(Object obj) {
                answer.complete("failed: " + obj);
            }
        });
        // Times out with an exception if neither callback fires, so the test fails instead of
        // hanging.
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void onlyAJsonObjectWithStatus200Succeeds() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // "/accepted" gets the same JSON as "/json", so only its status differs.
            byte[] body = (path.equals("/text") ? "ok" : "{\"ret\":0}").getBytes();
            exchange.sendResponseHeaders(path.equals("/accepted") ? 202 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals(0, ((JSONObject) answer(base + "/json")).getInt("ret"));
            assertTrue(answer(base + "/text").toString().startsWith("failed"));
            assertTrue(answer(base + "/accepted").toString().startsWith("failed"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
