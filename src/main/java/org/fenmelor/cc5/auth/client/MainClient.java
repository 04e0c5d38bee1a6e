/*
 * Client-side initializer with an empty body, so the client registers nothing.
 */
package org.fenmelor.cc5.auth.client;

import net.fabricmc.api.ClientModInitializer;

public class MainClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {

    }
}
