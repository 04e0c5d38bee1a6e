/* Stand-in for Minecraft's network connection. */
package net.minecraft;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class class_2535 {
    private final SocketAddress address;

    public class_2535(String ip) {
        address = new InetSocketAddress(ip, 0);
    }

    /**
     * The port is always 0, unlike a real connection's remote address.
     */
    public SocketAddress method_10755() {
        return address;
    }
}
