/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

import java.util.List;

/** [PlayerManager] */
public class class_3324 {
    private final int viewDistance;
    private final List<class_3222> players;

    public class_3324(int viewDistance, List<class_3222> players) {
        this.viewDistance = viewDistance;
        this.players = players;
    }

    public int method_14568() {
        return viewDistance;
    }

    public List<class_3222> method_14571() {
        return players;
    }
}
