/* Stand-in for Minecraft's server player. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    private final MinecraftServer server;
    private final String name, uuid, ip;

    public class_3222(MinecraftServer server, String name, String uuid, String ip) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.ip = ip;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /**
     * Returns the string as given, whereas the real method gives a UUID's text form.
     */
    public String method_5845() {
        return uuid;
    }

    public String method_14209() {
        return ip;
    }

    /** Takes the player off the server. */
    public void method_14231() {
        server.method_3760().method_14571().remove(this);
        System.out.println(name + " was taken off the server");
    }
}
