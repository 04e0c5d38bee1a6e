/*
 * Rechecks online players against the remote blacklist in the background, every ten seconds,
 * through BlacklistChecker.check, and calls method_14231 on any player the reply reports as
 * banned. Main sets the server field before start and calls end when the server stops; run reads
 * server on every pass, so it must be set first.
 */
package org.fenmelor.cc5.auth;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.fenmelor.cc5.auth.api.BlacklistChecker;
import org.fenmelor.cc5.auth.exception.ServerIllegalException;
import org.slf4j.Logger;

public class BlacklistCheckerThread extends Thread {
    private static final Logger LOGGER = LogUtils.getLogger();

    private volatile boolean stop = false;
    public MinecraftServer server = null;

    public BlacklistCheckerThread() {
        this.setName("Blacklist-Checker-Thread");
    }

    @Override
    public void run() {
        LOGGER.info("CrabCity Blacklist Checker Thread started");
        // stop is volatile so a call to end from another thread is seen here, but it is tested
        // only after a full sleep and pass, so one more pass can run after end.
        while (!stop) {
            try {
                sleep(10000);
                LOGGER.info("Check");
                // A copy, so a player joining or leaving meanwhile does not break the walk.
                for (class_3222 player : new ArrayList<>(this.server.method_3760().method_14571())) {
                    // Errors are caught per player, so one failed request does not skip the rest;
                    // the empty message consumer drops non-200 replies without a trace.
                    try {
                        BlacklistChecker.check(player.method_5477().getString(), player.method_5845(), player.method_14209(),
                                (name, bannedDate, banId, reason) -> {
                                    LOGGER.info(String.format(Constants.BAN_LOG_FORMAT, name, player.method_5845(), player.method_14209(), reason, bannedDate, banId));
                                    player.method_14231();
                                }, message -> {});
                    } catch (IOException | ServerIllegalException | RuntimeException e) {
                        LOGGER.error(String.format("Error while checking user %s(%s,%s)'s blacklist record", player.method_5477().getString(), player.method_5845(), player.method_14209()), e);
                    }
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void end() {
        stop = true;
    }
}
