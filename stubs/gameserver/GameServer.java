// A stand-in for the game's server, which is not rebuilt: it answers the app's requests on
// 127.0.0.1, keeps the players it is sent in memory and computes its answers from them.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each request is matched by its method and path; an unknown one, or one whose handling throws,
 * gets status 400 with a small error body. Answers come from the general_info.json resource and
 * from players kept by user code. getToken returns new tokens without keeping a player, so only
 * updateClient2 and signIn add players. signIn maps each email to a single kept player created on
 * its first use, so a repeated email gets the same tokens.
 */
public class GameServer {
    private final HttpServer server;
    private final JsonArray generalInfo;
    private final Map<String, JsonObject> players = new ConcurrentHashMap<>();
    private final Map<String, String> userCodesByEmail = new ConcurrentHashMap<>();

    /** Starts on a free port of 127.0.0.1. */
    public GameServer() throws IOException {
        generalInfo = JsonParser.parseReader(new InputStreamReader(
                GameServer.class.getResourceAsStream("general_info.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The player kept under this user code, or null. */
    public JsonObject player(String userCode) {
        return players.get(userCode);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(1);
        JsonElement answer;
        try {
            answer = answer(request, exchange);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"error\":\"bad request\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String request, HttpExchange exchange) {
        switch (request) {
            case "GET getGeneralInfo":
                return generalInfo;
            case "GET getToken":
                return tokens(newPlayer(false));
            case "GET getClient2ByToken":
                JsonObject player = players.get(token(exchange));
                if (player == null) {
                    return null;
                }
                JsonArray found = new JsonArray();
                found.add(player);
                return found;
            case "POST updateClient2":
                JsonObject posted = body(exchange).getAsJsonObject();
                players.put(posted.get("userCode").getAsString(), posted);
                return posted;
            case "POST signIn":
                String email = body(exchange).getAsJsonObject().get("email").getAsString();
                String userCode = userCodesByEmail.computeIfAbsent(email,
                        e -> newPlayer(true).get("userCode").getAsString());
                return tokens(players.get(userCode));
            default:
                return null;
        }
    }

    /** New tokens; a kept player also gets the general info's starting amounts. */
    private JsonObject newPlayer(boolean keep) {
        JsonObject info = generalInfo.get(0).getAsJsonObject();
        JsonObject player = new JsonObject();
        player.addProperty("userCode", UUID.randomUUID().toString());
        player.addProperty("authToken", UUID.randomUUID().toString());
        player.addProperty("level", 1);
        player.add("coins", info.get("coinAtFirst"));
        player.add("chances", info.get("chanceAtFirst"));
        player.add("tickets", info.get("ticketAtFirst"));
        player.add("goldenTickets", info.get("goldenTicketAtFirst"));
        player.add("credit", info.get("creditAtFirst"));
        player.addProperty("det4", "");
        if (keep) {
            players.put(player.get("userCode").getAsString(), player);
        }
        return player;
    }

    private static JsonObject tokens(JsonObject player) {
        JsonObject tokens = new JsonObject();
        tokens.add("userCode", player.get("userCode"));
        tokens.add("authToken", player.get("authToken"));
        return tokens;
    }

    private static String token(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("token=")) {
                return URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static JsonElement body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }
}
