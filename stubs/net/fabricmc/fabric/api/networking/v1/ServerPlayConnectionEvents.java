/* Stand-in for Fabric API's play connection events. */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * Only INIT exists here, while Fabric API also offers JOIN and DISCONNECT.
 */
public class ServerPlayConnectionEvents {
    public static final Event<Init> INIT = new Event<>();

    public interface Init {
        void onPlayInit(class_3244 handler, MinecraftServer server);
    }
}
