/*
 * Stand-in for the remote blacklist API: answers getPlayerBlacklistedStatus on 127.0.0.1 from a
 * ban-list file read at each request, whose lines are "NAME-UUID-OR-IP TIME ID REASON".
 * Arguments: PORT TOKEN BAN-LIST-FILE.
 */
package blacklistapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class BlacklistApiServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], Path.of(args[2]));
    }

    public static HttpServer start(int port, String token, Path banList) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v3/group/getPlayerBlacklistedStatus", exchange -> {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject reply = new JsonObject();
            int status = 200;
            if (!token.equals(request.get("serverToken").getAsString())) {
                status = 403;
                reply.addProperty("code", 1001);
                reply.addProperty("message", "bad token");
            } else {
                JsonObject player = request.getAsJsonObject("player");
                List<String> keys = List.of(player.get("name").getAsString(), player.get("uuid").getAsString(), player.get("loginIP").getAsString());
                JsonObject data = new JsonObject();
                data.addProperty("isBanned", false);
                for (String line : Files.readAllLines(banList, StandardCharsets.UTF_8)) {
                    String[] ban = line.trim().split("\\s+", 4);
                    if (ban.length == 4 && keys.contains(ban[0])) {
                        JsonObject bannedStatus = new JsonObject();
                        bannedStatus.addProperty("time", ban[1]);
                        bannedStatus.addProperty("_id", ban[2]);
                        bannedStatus.addProperty("reason", ban[3]);
                        data.addProperty("isBanned", true);
                        data.add("bannedStatus", bannedStatus);
                        break;
                    }
                }
                reply.add("data", data);
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
