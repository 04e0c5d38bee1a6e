/*
 * Fabric entry point that wires the blacklist into the server lifecycle. Each new play connection
 * is checked once through BlacklistChecker.check, and a banned result or a non-200 reply calls
 * method_14367 on the listener with formatted text, while exceptions are only logged. A
 * BlacklistCheckerThread is created when the server starts and told to end when it stops, and it
 * repeats the check for players already online.
 */
package org.fenmelor.cc5.auth;

import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;

import org.fenmelor.cc5.auth.api.BlacklistChecker;
import org.fenmelor.cc5.auth.exception.ServerIllegalException;
import org.slf4j.Logger;

public class Main implements ModInitializer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private BlacklistCheckerThread checker;

    @Override
    public void onInitialize() {
        // The lookup runs synchronously inside the INIT handler, so each join waits on the HTTP
        // call, up to the five-second connect and read timeouts.
        ServerPlayConnectionEvents.INIT.register(((listener, server) -> {
            try {
                BlacklistChecker.check(listener.field_14140.method_5477().getString(),
                        listener.field_14140.method_5845(),
                        listener.field_14140.method_14209(),
                        (name, bannedDate, banId, reason) -> {
                    LOGGER.info(String.format(Constants.BAN_LOG_FORMAT, name, listener.field_14140.method_5845(), listener.field_14140.method_14209(), reason, bannedDate, banId));
                    listener.method_14367(class_2561.method_43470(String.format(Constants.BAN_DISPLAY_FORMAT, name, listener.field_14140.method_5845(), listener.field_14140.method_14209(), reason, bannedDate, banId)));
                }, message -> listener.method_14367(class_2561.method_43470(message)));
            } catch (IOException | ServerIllegalException | RuntimeException e) {
                LOGGER.error(String.format("Error while checking user %s(%s,%s)'s blacklist record", listener.field_14140.method_5477().getString(), listener.field_14140.method_5845(), listener.method_2872().method_10755()), e);
            }
        }));

        ServerLifecycleEvents.SERVER_STARTED.register((server -> {
            checker = new BlacklistCheckerThread();
            checker.server = server;
            checker.start();
        }));
        // Relies on SERVER_STARTED having run first, since checker is only assigned there.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> checker.end());
    }
}
