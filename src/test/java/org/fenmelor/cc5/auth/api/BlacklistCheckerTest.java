package org.fenmelor.cc5.auth.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import blacklistapi.BlacklistApiServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlacklistCheckerTest {
    @Test
    void missingTokenStoreIsCreatedEmptyAndAnEmptyTokenIsSent(@TempDir Path dir) throws Exception {
        Path store = Path.of("cc_blacklist_auth_server_token.txt");
        // The file sits in the working directory that the other tests write "secret" into, so it
        // is deleted first to make its creation happen here.
        Files.deleteIfExists(store);
        HttpServer api = BlacklistApiServer.start(0, "", Files.writeString(dir.resolve("bans.txt"), ""));
        System.setProperty("cc5.blacklist.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/api/v3/group/getPlayerBlacklistedStatus");

        List<String> errors = new ArrayList<>();
        // The ban callback fails the test if it is called, and any error is collected for the
        // check below.
        BlacklistChecker.check("Alex", "uuid-a", "10.0.0.6", (name, bannedDate, banId, reason) -> fail(), errors::add);
        api.stop(0);

        assertEquals(List.of(), errors);
        assertEquals(0, Files.size(store));
    }
}
