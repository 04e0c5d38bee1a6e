/*
 * Callback that check invokes only when the reply reports the player banned.
 */
package org.fenmelor.cc5.auth.api;

public interface IfIsBanListener {
    void ifPlayerBanned(String name, String bannedDate, String banId, String reason);
}
