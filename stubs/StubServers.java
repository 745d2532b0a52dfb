/*
 * Stand-in for the game's two outside servers, for the README's start command and the tests:
 * the ad server of AppHost.AD_SERVER and the score server www.scores.example. It is not either
 * real server: it answers their requests on 127.0.0.1, where the game's JVM reaches it through
 * its proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 * The exit ad's campaign has two showings in all: each batch served carries one fewer, so from the
 * third start on, the exit ad is cached with nothing left to show.
 * Start: java stubs/StubServers.java 8080
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServers {

    private final HttpServer server;
    /** Submitted scores: game, series, name, score, e-mail, country. */
    private final List<String[]> scores = new ArrayList<>();
    private int exitShowings = 2;

    public StubServers(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/adbatch", this::adBatch);
        server.createContext("/backend/scoresubmission.asp", this::submitScore);
        server.createContext("/backend/scorecard.asp", this::scorecard);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StubServers(Integer.parseInt(args[0]));
        System.out.println("stand-in ad and score servers on 127.0.0.1:" + args[0]);
    }

    /** One batch: the batch options, a start ad and an exit ad, each a blank image. */
    private void adBatch(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String expiry = Long.toString(System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        part(out, "application/vnd.hovr.menu+options", new byte[0],
                "Interval", "60", "ConcurrentAds", "1", "MaxReports", "5", "ShowAdsImmediately", "true");
        part(out, "image/png", blankImage(), "Count", "1", "TransactionIDs", "st-1", "GamePlacement", "st", "ExpiryDate", expiry);
        part(out, "image/png", blankImage(), "Count", Integer.toString(Math.max(0, exitShowings--)), "TransactionIDs", "en-1,en-2", "GamePlacement", "en", "ExpiryDate", expiry);
        out.writeUTF("");
        out.writeUTF("");
        reply(exchange, "application/vnd.hovr.batch", bytes.toByteArray());
    }

    private static void part(DataOutputStream out, String type, byte[] content, String... headers) throws IOException {
        for (String header : headers) {
            out.writeUTF(header);
        }
        out.writeUTF("");
        out.writeUTF(type);
        out.writeLong(content.length);
        out.write(content);
    }

    private static byte[] blankImage() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    private void submitScore(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        synchronized (scores) {
            scores.add(new String[] {q.get("game"), q.get("series"), q.get("name"), q.get("score"), q.get("email"), q.get("country")});
        }
        reply(exchange, "text/plain", "OK".getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The game's submitted scores, best first, a line each. */
    private void scorecard(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        List<String[]> card = new ArrayList<>();
        synchronized (scores) {
            for (String[] entry : scores) {
                if (entry[0].equals(q.get("game")) && entry[1].equals(q.get("series"))) {
                    card.add(entry);
                }
            }
        }
        card.sort((a, b) -> Integer.parseInt(b[3]) - Integer.parseInt(a[3]));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < card.size(); i++) {
            text.append(i + 1).append(". ").append(card.get(i)[2]).append(' ').append(card.get(i)[3])
                .append(' ').append(card.get(i)[5]).append('\n');
        }
        reply(exchange, "text/plain", text.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
