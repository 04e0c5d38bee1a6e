/* Stand-in for Minecraft's play connection handler. */
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;
    public class_2561 disconnectReason;

    public class_3244(class_3222 player) {
        field_14140 = player;
    }

    /**
     * Only stores the reason, whereas the real one also closes the connection.
     */
    public void method_14367(class_2561 reason) {
        disconnectReason = reason;
    }

    public class_2535 method_2872() {
        return new class_2535(field_14140.method_14209());
    }
}
