/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [WorldProperties] */
@FunctionalInterface
public interface class_5217 {
    class_12064 method_74893();

    /** [SpawnPoint] */
    record class_12064(class_2338 pos) {
        public class_2338 method_74897() {
            return pos;
        }
    }
}
