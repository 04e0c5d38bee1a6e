/* Stand-in for Minecraft's player list. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_3324 {
    private final List<class_3222> players = Collections.synchronizedList(new ArrayList<>());

    /** The online players; as in the server, walking them while they change throws. */
    public List<class_3222> method_14571() {
        return players;
    }
}
