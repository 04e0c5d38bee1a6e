/*
 * Stand-in for the dedicated server and Fabric Loader: runs the "main" entrypoints of
 * fabric.mod.json, fires the events and reads "join NAME UUID IP" and "stop" from standard input.
 */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerList = new class_3324();

    public class_3324 method_3760() {
        return playerList;
    }

    public static MinecraftServer start() throws Exception {
        JsonElement mod = JsonParser.parseReader(new InputStreamReader(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8));
        // Only main entrypoints run, whereas Fabric Loader on a dedicated server also runs server
        // entrypoints.
        for (JsonElement entrypoint : mod.getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTED.fire(listener -> listener.onServerStarted(server));
        return server;
    }

    /** The player joins unless an INIT listener disconnects the handler. */
    public class_3244 join(String name, String uuid, String ip) {
        class_3244 handler = new class_3244(new class_3222(this, name, uuid, ip));
        ServerPlayConnectionEvents.INIT.fire(listener -> listener.onPlayInit(handler, this));
        if (handler.disconnectReason == null) {
            playerList.method_14571().add(handler.field_14140);
        }
        return handler;
    }

    public void stop() {
        // Only SERVER_STOPPING fires here, whereas a real stop also fires SERVER_STOPPED and
        // disconnects the players.
        ServerLifecycleEvents.SERVER_STOPPING.fire(listener -> listener.onServerStopping(this));
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 4 && words[0].equals("join")) {
                class_3244 handler = server.join(words[1], words[2], words[3]);
                System.out.println(words[1] + (handler.disconnectReason == null ? " joined" : " was disconnected: " + handler.disconnectReason.getString()));
            }
        }
        server.stop();
    }
}
