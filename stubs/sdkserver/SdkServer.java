/*
 * Stand-in for the SDK's own server, which can't be had here. A small program on the JDK's HTTP
 * server that answers the three urls the SDK calls:
 *   /sdk/init       the start-up config: {"code":1,"data":<the JSON object in the config file>}
 *   /anti/push      the anti-addiction poll, checked against its atsin signature
 *   /anti/realname  real-name verification; remembers each account's birth date for the poll
 * Run: java stubs/sdkserver/SdkServer.java 18080 stubs/init-config.json
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    /** The same key as the SDK's KEY_ANTI_ADDICTION_API. */
    private static final String ANTI_ADDICTION_KEY = "YOUR_ANTI_ADDICTION_API_KEY";
    private static final DateTimeFormatter BIRTH_DATE =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    private final HttpServer server;
    private final String initConfig;
    private final Map<String, LocalDate> birthDates = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

    public SdkServer(int port, String initConfig) throws IOException {
        this.initConfig = initConfig;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new SdkServer(Integer.parseInt(args[0]), Files.readString(Path.of(args[1])));
        System.out.println("SDK server stand-in listening on 127.0.0.1:" + args[0]);
    }

    public void stop() {
        server.stop(0);
    }

    /** The params of each request received on a path, oldest first. */
    public List<Map<String, String>> received(String path) {
        return received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        received(path).add(params);
        System.out.println(path + " " + params);
        String reply;
        switch (path) {
            case "/sdk/init":
                reply = "{\"code\":1,\"data\":" + initConfig + "}";
                break;
            case "/anti/push":
                reply = poll(params);
                break;
            case "/anti/realname":
                reply = realName(params);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String poll(Map<String, String> params) {
        String sign = md5(params.getOrDefault("xncd", "") + params.getOrDefault("time_stamp", "") + ANTI_ADDICTION_KEY);
        if (!sign.equals(params.get("atsin"))) {
            return "{\"code\":0,\"msg\":\"signature mismatch\"}";
        }
        LocalDate birthDate = birthDates.get(params.getOrDefault("login_account", ""));
        if (birthDate == null) {
            return "{\"code\":1,\"data\":{\"usrif\":{\"rena\":0}}}";
        }
        if (Period.between(birthDate, LocalDate.now()).getYears() < 18) {
            return "{\"code\":1,\"data\":{\"xfcn\":\"1\",\"swtxt\":\"Play time limit\","
                    + "\"swcot\":\"Players under 18 may only play from 20:00 to 21:00 on Fridays, weekends and holidays.\","
                    + "\"swal\":\"The game will close now.\"}}";
        }
        return "{\"code\":1,\"data\":{}}";
    }

    private String realName(Map<String, String> params) {
        String name = decode(params.get("name"));
        String id = decode(params.get("idcard"));
        LocalDate birthDate = null;
        if (id.matches("\\d{17}[\\dX]")) {
            try {
                birthDate = LocalDate.parse(id.substring(6, 14), BIRTH_DATE);
            } catch (RuntimeException e) {
                birthDate = null;
            }
        }
        if (name.isEmpty() || birthDate == null || !birthDate.isBefore(LocalDate.now())) {
            return "{\"code\":0,\"msg\":\"The name or ID number is not valid.\"}";
        }
        birthDates.put(params.getOrDefault("login_account", ""), birthDate);
        return "{\"code\":1,\"msg\":\"verified\",\"data\":{\"app_pst\":\"" + UUID.randomUUID()
                + "\",\"xncd\":\"" + UUID.randomUUID() + "\",\"send_res\":\""
                + ("1".equals(params.get("from")) ? "1" : "0") + "\"}}";
    }

    private static String decode(String encoded) {
        try {
            return new String(Base64.getDecoder().decode(encoded == null ? "" : encoded), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
