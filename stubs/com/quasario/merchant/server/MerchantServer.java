/*
 * Stand-in for the Quasario merchant backend, which can't be had here. It serves the four
 * form-encoded POSTs of RestServices (LoginAuthentication, GetDisplaySettings, searchforname,
 * LogoutMTAApp) under http://127.0.0.1:<port>/main/MtaCmd/, answering with JSON under the same
 * upper-case keys as the Retrofit models. Terminals, outlet display settings and customers come
 * from one data file (system property merchant.server.data, default
 * stubs/merchant-server-data.json); sign-in sessions are kept in memory only.
 *
 * Run alone: java -cp <classes>:<gson.jar> com.quasario.merchant.server.MerchantServer [port]
 */
package com.quasario.merchant.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MerchantServer {

    public static final String BASE_PATH = "/main/MtaCmd/";
    public static final String DATA_PROPERTY = "merchant.server.data";
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Data data;
    /** Signed-in terminals: terminal id -> session. Guarded by this. */
    private final Map<String, Session> sessions = new HashMap<>();

    private MerchantServer(HttpServer http, ExecutorService executor, Data data) {
        this.http = http;
        this.executor = executor;
        this.data = data;
    }

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static MerchantServer start(int port) {
        Path file = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/merchant-server-data.json"));
        try {
            Data data;
            try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                data = GSON.fromJson(in, Data.class);
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "merchant-server");
                t.setDaemon(true);
                return t;
            });
            MerchantServer server = new MerchantServer(http, executor, data);
            http.createContext(BASE_PATH, server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("merchant server: cannot start (data file " + file.toAbsolutePath() + ")", e);
        }
    }

    /** Base URL for Retrofit, ending in a slash, e.g. http://127.0.0.1:8080/main/MtaCmd/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        MerchantServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Merchant stand-in server: " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String call = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            JsonObject reply;
            int code = 200;
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                code = 405;
                reply = reply("False", "Only POST is supported");
            } else {
                Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
                switch (call) {
                    case "LoginAuthentication": reply = login(form); break;
                    case "GetDisplaySettings": reply = displaySettings(form); break;
                    case "searchforname": reply = searchForName(form); break;
                    case "LogoutMTAApp": reply = logout(form); break;
                    default: code = 404; reply = reply("False", "Unknown call " + call);
                }
            }
            byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject login(Map<String, String> form) {
        Terminal terminal = null;
        for (Terminal t : data.terminals) {
            if (t.terminal_id.equals(field(form, "terminal_id"))) terminal = t;
        }
        if (terminal == null || !terminal.password.equals(field(form, "terminal_pwd"))) {
            return reply("False", "Invalid terminal id or password");
        }
        String token = field(form, "device_token");
        Session current = sessions.get(terminal.terminal_id);
        if (current != null && !current.deviceToken.equals(token) && !"1".equals(field(form, "login_status"))) {
            return reply("force", "Terminal " + terminal.terminal_id + " is already signed in on another device."
                    + " Sign out the other device and sign in here?");
        }
        sessions.put(terminal.terminal_id, new Session(token, terminal.staff_id, terminal.outlet_id));
        JsonObject reply = reply("True", "Signed in");
        reply.addProperty("MERCHANT_ID", terminal.merchant_id);
        reply.addProperty("OUTLET_ID", terminal.outlet_id);
        reply.addProperty("STAFF_ID", terminal.staff_id);
        return reply;
    }

    private JsonObject displaySettings(Map<String, String> form) {
        Merchant merchant = merchant(field(form, "merchant_id"));
        if (merchant != null) {
            for (Outlet outlet : merchant.outlets) {
                if (outlet.outlet_id.equals(field(form, "outlet_id"))) {
                    JsonObject reply = reply("True", null);
                    for (Map.Entry<String, JsonElement> e : outlet.display_settings.entrySet()) {
                        reply.add(e.getKey(), e.getValue());
                    }
                    return reply;
                }
            }
        }
        return reply("False", "Unknown merchant or outlet");
    }

    private JsonObject searchForName(Map<String, String> form) {
        Merchant merchant = merchant(field(form, "merchant_id"));
        if (merchant == null) return reply("False", "Unknown merchant");
        String wanted = field(form, "search_param").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (Customer c : merchant.customers) {
            if (c.name.toLowerCase(Locale.ROOT).contains(wanted)) {
                JsonObject row = new JsonObject();
                row.addProperty("CONSUMER_ID", c.id);
                row.addProperty("CONSUMER_NAME", c.name);
                row.addProperty("CONSUMER_EMAIL", c.email);
                row.addProperty("CONSUMER_MOBILE", c.mobile);
                list.add(row);
            }
        }
        JsonObject reply = reply("True", null);
        reply.add("CUSTOMER_LIST", list);
        return reply;
    }

    private synchronized JsonObject logout(Map<String, String> form) {
        String staff = field(form, "staff_id");
        String outlet = field(form, "outlet_id");
        boolean ended = sessions.values().removeIf(
                s -> s.staffId.equals(staff) && (outlet.isEmpty() || s.outletId.equals(outlet)));
        return ended ? reply("True", "Signed out") : reply("False", "No active session for staff " + staff);
    }

    private Merchant merchant(String id) {
        for (Merchant m : data.merchants) {
            if (m.merchant_id.equals(id)) return m;
        }
        return null;
    }

    private static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("STATUS", status);
        if (message != null) reply.addProperty("OUTCOME_MSG", message);
        return reply;
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    // Shapes of the data file; field names follow its snake_case keys.
    private static class Data { List<Terminal> terminals; List<Merchant> merchants; }
    private static class Terminal { String terminal_id, password, merchant_id, outlet_id, staff_id; }
    private static class Merchant { String merchant_id, name; List<Outlet> outlets; List<Customer> customers; }
    private static class Outlet { String outlet_id; JsonObject display_settings; }
    private static class Customer { String id, name, email, mobile; }

    private static class Session {
        final String deviceToken, staffId, outletId;

        Session(String deviceToken, String staffId, String outletId) {
            this.deviceToken = deviceToken;
            this.staffId = staffId;
            this.outletId = outletId;
        }
    }
}
