/* Stand-in for Fabric (host), not part of the mod: only what the mod and the stand-in server call. */
package net.fabricmc.api;

/** Created by the loader for each class listed under entrypoints.server in fabric.mod.json. */
@FunctionalInterface
public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
