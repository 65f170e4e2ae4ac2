/*
 * Wires the benchmark into the Fabric dedicated-server lifecycle. It registers the benchmark
 * command, brackets every server tick with TickTracker start and end calls, and drives a running
 * stress test once per tick after the end call. GC monitoring runs from server start until
 * shutdown, and a running stress test is stopped before the server finishes stopping.
 */
package com.cyleno.fabric;

import com.cyleno.command.BenchmarkCommand;
import com.cyleno.metrics.GcMonitor;
import com.cyleno.metrics.TickTracker;
import com.cyleno.report.LoaderInfo;
import com.cyleno.stress.StressTestManager;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public class CylenoFabric implements DedicatedServerModInitializer {

    @Override
    public void onInitializeServer() {
        // Set first so that later environment reports name this loader instead of the default
        // "Unknown".
        LoaderInfo.set("Fabric");
        // One command object is shared by every command-registration callback.
        BenchmarkCommand cmd = new BenchmarkCommand();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            cmd.register(dispatcher);
        });

        ServerTickEvents.START_SERVER_TICK.register(server -> {
            TickTracker.getInstance().onTickStart();
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            TickTracker.getInstance().onTickEnd();
            StressTestManager mgr = StressTestManager.getInstance();
            // The stress test advances only after onTickEnd, so its tick work falls outside the
            // measured tick span.
            if (mgr.isRunning()) {
                mgr.tick(server);
            }
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            GcMonitor.getInstance().start();
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            GcMonitor.getInstance().stop();
            StressTestManager mgr = StressTestManager.getInstance();
            if (mgr.isRunning()) {
                mgr.stop(server);
            }
        });

        System.out.println("[Cyleno] Fabric mod initialized");
    }
}
