/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [ServerChunkManager] A ticket of radius r loads the (2r+1)^2 square of chunks around its chunk.
 * Each chunk counts the tickets holding it and unloads when the last one goes. Ticket additions and
 * removals are recorded as they are called and applied, in order, by the next {@link #tick()}.
 */
public class class_3215 {
    private final Map<Ticket, Integer> tickets = new HashMap<>();
    private final Map<class_1923, Integer> loaded = new HashMap<>();
    private final List<Change> changes = new ArrayList<>();

    public void method_66009(class_3230 type, class_1923 pos, int radius) {
        changes.add(new Change(new Ticket(type, pos, radius), 1));
    }

    /** Removing a ticket that is not held changes nothing. */
    public void method_66010(class_3230 type, class_1923 pos, int radius) {
        changes.add(new Change(new Ticket(type, pos, radius), -1));
    }

    public int method_14151() {
        return loaded.size();
    }

    /** The server's world tick: loads and unloads the chunks of the ticket changes recorded since the last one. */
    public void tick() {
        for (Change change : changes) {
            Ticket ticket = change.ticket();
            if (change.delta() > 0) {
                tickets.merge(ticket, 1, Integer::sum);
            } else if (tickets.containsKey(ticket)) {
                tickets.computeIfPresent(ticket, (t, n) -> n == 1 ? null : n - 1);
            } else {
                continue;
            }
            updateSquare(ticket.pos(), ticket.radius(), change.delta());
        }
        changes.clear();
    }

    private void updateSquare(class_1923 center, int radius, int delta) {
        for (int x = center.x() - radius; x <= center.x() + radius; x++) {
            for (int z = center.z() - radius; z <= center.z() + radius; z++) {
                loaded.merge(new class_1923(x, z), delta, (n, d) -> n + d == 0 ? null : n + d);
            }
        }
    }

    private record Ticket(class_3230 type, class_1923 pos, int radius) {
    }

    private record Change(Ticket ticket, int delta) {
    }
}
