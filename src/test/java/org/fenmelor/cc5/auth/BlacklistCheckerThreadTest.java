package org.fenmelor.cc5.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blacklistapi.BlacklistApiServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlacklistCheckerThreadTest {
    @Test
    void playerBannedAfterJoiningIsTakenOffWithinOneRoundAndStopEndsTheThread(@TempDir Path dir) throws Exception {
        // The ban list starts empty, so all three joins are let in and only the later rewrite of
        // the file can remove anyone.
        Path bans = Files.writeString(dir.resolve("bans.txt"), "");
        Files.writeString(Path.of("cc_blacklist_auth_server_token.txt"), "secret");
        HttpServer api = BlacklistApiServer.start(0, "secret", bans);
        // Port 0 lets the system pick a free port, and this property points the checker at it.
        System.setProperty("cc5.blacklist.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/api/v3/group/getPlayerBlacklistedStatus");
        MinecraftServer server = MinecraftServer.start();
        class_3222 steve = server.join("Steve", "uuid-s", "10.0.0.5").field_14140;
        class_3222 alex = server.join("Alex", "uuid-a", "10.0.0.6").field_14140;
        server.join("Herobrine", "uuid-h", "10.0.0.7");

        // Steve's reply fails to parse; the round goes on, and Herobrine is taken off.
        Files.writeString(bans, "uuid-s not-a-date ban-1 griefing\nuuid-h 2026-01-02T03:04:05Z ban-2 x\n");
        // Polls for at most 150 × 100 ms = 15 s and stops as soon as only two players remain.
        for (int i = 0; i < 150 && server.method_3760().method_14571().size() > 2; i++) {
            Thread.sleep(100);
        }
        // Comparing the whole list checks that Herobrine is gone, that no one else was removed,
        // and that the join order is kept.
        assertEquals(List.of(steve, alex), server.method_3760().method_14571());

        // orElseThrow fails the test if no thread with this name is running.
        Thread checker = Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals("Blacklist-Checker-Thread")).findFirst().orElseThrow();
        assertTrue(checker.isAlive());
        server.stop();
        // Waits at most 15 s, so the assertFalse below fails if the thread outlives that wait.
        checker.join(15000);
        api.stop(0);
        assertFalse(checker.isAlive());
    }
}
