/*
 * Drives the check made when a player joins. A player whose ban line parses is disconnected with
 * the formatted ban message, while a player not on the list, or whose ban time cannot be parsed,
 * gets in. An API that cannot be reached lets the player in. A 403 reply with an error body and a
 * bare 500 reply both disconnect the player with a message made of the status, the code and the
 * message.
 */
package org.fenmelor.cc5.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blacklistapi.BlacklistApiServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    @Test
    void joinTimeCheckDisconnectsBannedPlayersAndRejectedServers(@TempDir Path dir) throws Exception {
        Path bans = Files.writeString(dir.resolve("bans.txt"), "Steve 2026-01-02T03:04:05Z ban-1 griefing\nHerobrine not-a-date ban-2 x\n");
        Files.writeString(Path.of("cc_blacklist_auth_server_token.txt"), "secret");
        HttpServer api = BlacklistApiServer.start(0, "secret", bans);
        int port = api.getAddress().getPort();
        System.setProperty("cc5.blacklist.api", "http://127.0.0.1:" + port + "/api/v3/group/getPlayerBlacklistedStatus");
        // Asia/Shanghai is UTC+8, so 03:04:05 UTC is expected to appear as 11:04:05 in the
        // message.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        MinecraftServer server = MinecraftServer.start();

        assertEquals(String.format(Constants.BAN_DISPLAY_FORMAT, "Steve", "uuid-s", "10.0.0.5", "griefing", "2026-01-02 11:04:05", "ban-1"),
                server.join("Steve", "uuid-s", "10.0.0.5").disconnectReason.getString());
        assertNull(server.join("Alex", "uuid-a", "10.0.0.6").disconnectReason);
        assertNull(server.join("Herobrine", "uuid-h", "10.0.0.7").disconnectReason);

        api.stop(0);
        // With the API stopped the request fails, and Steve gets in even though he is still
        // listed.
        assertNull(server.join("Steve", "uuid-s", "10.0.0.5").disconnectReason);

        api = BlacklistApiServer.start(port, "another-token", bans);
        assertEquals("(§c403§r,§61001§r)\"bad token\"", server.join("Alex", "uuid-a", "10.0.0.6").disconnectReason.getString());
        api.stop(0);

        // This plain server answers every path with 500 and no body (-1), so the code and message
        // both appear as null.
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        api.start();
        assertEquals("(§c500§r,§6null§r)null", server.join("Alex", "uuid-a", "10.0.0.6").disconnectReason.getString());
        api.stop(0);
    }
}
