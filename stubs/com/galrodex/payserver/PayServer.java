// Stand-in for the game's pay server, which is not part of this project: a small HTTP server on
// 127.0.0.1, on a port the system picks. It keeps a balance per openid, 0 unless a test's own call
// sets it, answers balance checks (getblance=1) and records orders (getblance=0).
package com.galrodex.payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayServer {
    private final HttpServer server;
    private final Map<String, Double> balances = new ConcurrentHashMap<String, Double>();
    /** The form of each request, oldest first: the orders are those with getblance=0. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
    }

    public void setBalance(String openid, double balance) {
        balances.put(openid, balance);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        requests.add(form);
        String openid = form.get("openid");
        String answer;
        if (openid == null || form.get("worldid") == null || form.get("amt") == null) {
            answer = "{\"ret\":1,\"msg\":\"openid, worldid and amt are needed\"}";
        } else if ("1".equals(form.get("getblance"))) {
            double isneed = balances.getOrDefault(openid, 0.0) - Double.parseDouble(form.get("amt"));
            answer = "{\"ret\":0,\"isneed\":" + isneed + "}";
        } else {
            answer = "{\"ret\":0}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
