/*
 * Asks a remote HTTP service whether a player is blacklisted and reports the answer through
 * callbacks. A static initializer loads the server token once from a file in the working
 * directory, before the first check. check then POSTs the player's name, UUID and IP with that
 * token as JSON and parses the JSON reply. It calls exListener for a non-200 status, or
 * IfIsBanListener when the data says the player is banned, with the ban time turned into local
 * time by toLocalTimeDate.
 */
package org.fenmelor.cc5.auth.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import org.fenmelor.cc5.auth.Constants;
import org.fenmelor.cc5.auth.exception.ServerIllegalException;
import org.slf4j.Logger;

public class BlacklistChecker {
    private static final Gson gson = new GsonBuilder().create();
    private static final Logger LOGGER = LogUtils.getLogger();


    private static final String TOKEN;
    static {
        File token = new File("cc_blacklist_auth_server_token.txt");
        // A missing file is logged and created, then read like any other, so TOKEN takes the
        // file's contents as they are, with no trimming and any newline included.
        if(!token.exists()) {
            LOGGER.error("Cannot find token store. Paste your token in cc_blacklist_auth_server_token.txt");
            try {
                token.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            TOKEN = new String(Files.readAllBytes(token.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Nothing is returned, and a not-banned reply calls neither callback. Network failures surface
     * as IOException, and malformed or incomplete 200 replies as runtime exceptions from Gson or
     * the JSON accessors.
     */
    public static void check(String playerName, String playerUUID, String playerIP, IfIsBanListener listener, Consumer<String> exListener) throws IOException, ServerIllegalException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.BAN_CHECK_API_URL).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setDoOutput(true);
        connection.setDoInput(true);

        OutputStream out = connection.getOutputStream();

        JsonObject playerInfo = new JsonObject();
        playerInfo.addProperty("name", playerName);
        playerInfo.addProperty("uuid", playerUUID);
        playerInfo.addProperty("loginIP", playerIP);
        JsonObject reqObj = new JsonObject();
        reqObj.add("player", playerInfo);
        reqObj.addProperty("serverToken", TOKEN);
        // The body has the shape {"player":{"name":..,"uuid":..,"loginIP":..},"serverToken":..},
        // written as UTF-8, and the stream is closed before the status is read.
        out.write(gson.toJson(reqObj).getBytes(StandardCharsets.UTF_8));
        out.flush();
        out.close();

        int status = connection.getResponseCode();
        // A non-200 body is read from the error stream as JSON with code and message; a reply
        // with no body gives null for both.
        InputStream input = status == 200 ? connection.getInputStream() : connection.getErrorStream();
        JsonObject respObj = null;
        if(input != null) {
            try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
                respObj = gson.fromJson(reader, JsonObject.class);
            }
        }
        if(status != 200) {
            if(respObj == null) respObj = new JsonObject();
            // Missing fields format as null and present ones in JSON form, so status 403 with body
            // {"code":2,"message":"bad"} gives (§c403§r,§62§r)"bad".
            exListener.accept(String.format("(§c%s§r,§6%s§r)%s",
                    status,
                    respObj.getAsJsonPrimitive("code"),
                    respObj.getAsJsonPrimitive("message")));
            return;
        }

        respObj = respObj.getAsJsonObject("data");
        if(!respObj.getAsJsonPrimitive("isBanned").getAsBoolean()) return;

        JsonObject banStatus = respObj.getAsJsonObject("bannedStatus");
        listener.ifPlayerBanned(
                playerName,
                toLocalTimeDate(banStatus.getAsJsonPrimitive("time").getAsString()),
                banStatus.getAsJsonPrimitive("_id").getAsString(),
                banStatus.getAsJsonPrimitive("reason").getAsString());
    }

    // Converts an ISO-8601 UTC instant into local time as "yyyy-MM-dd HH:mm:ss"
    private static String toLocalTimeDate(String utcTime) {
        DateTimeFormatter displayFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        ZoneId zone = ZoneId.systemDefault();
        Instant instant = Instant.parse(utcTime);
        // Uses the server's default zone, so a UTC instant at midnight shows as 08:00:00 where
        // that zone is UTC+8; text without a zone designator makes Instant.parse throw.
        LocalDateTime localTime = LocalDateTime.ofInstant(instant, zone);
        return localTime.format(displayFormat);

    }
}
