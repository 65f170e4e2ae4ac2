package com.cyleno.stress;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3230;

/**
 * Stands in for one exploring player: walks outward from spawn in a straight line, bot i of n at
 * angle 2π·i/n, and holds a player-loading ticket of radius viewDistance at the chunk it stands in.
 */
public class StressTestBot {

    private final double stepX;
    private final double stepZ;
    private final int viewDistance;
    private double x;
    private double z;
    private int chunkX;
    private int chunkZ;
    private int loadedChunkCount = 0;
    private boolean active = false;

    public StressTestBot(int index, int total, double blocksPerSecond, class_2338 spawnPos, int viewDistance) {
        double angle = 2 * Math.PI * index / total;
        // 20 ticks a second.
        double blocksPerTick = blocksPerSecond / 20.0;
        this.stepX = Math.cos(angle) * blocksPerTick;
        this.stepZ = Math.sin(angle) * blocksPerTick;
        this.viewDistance = viewDistance;
        this.x = spawnPos.method_10263();
        this.z = spawnPos.method_10260();
        this.chunkX = chunk(x);
        this.chunkZ = chunk(z);
    }

    public void start(class_3218 world) {
        world.method_14178().method_66009(class_3230.field_55599, new class_1923(chunkX, chunkZ), viewDistance);
        int side = 2 * viewDistance + 1;
        loadedChunkCount = side * side;
        active = true;
    }

    /** Moves one tick's distance; on crossing into another chunk the ticket moves with the bot. */
    public void tick(class_3218 world) {
        if (!active) {
            return;
        }
        x += stepX;
        z += stepZ;
        int newX = chunk(x);
        int newZ = chunk(z);
        if (newX == chunkX && newZ == chunkZ) {
            return;
        }
        try {
            world.method_14178().method_66009(class_3230.field_55599, new class_1923(newX, newZ), viewDistance);
            int oldX = chunkX;
            int oldZ = chunkZ;
            chunkX = newX;
            chunkZ = newZ;
            loadedChunkCount += enteringChunks(newX - oldX, newZ - oldZ);
            world.method_14178().method_66010(class_3230.field_55599, new class_1923(oldX, oldZ), viewDistance);
        } catch (RuntimeException e) {
            // Releases the ticket the bot holds and leaves it inactive, so the manager drops it.
            stop(world);
        }
    }

    public void stop(class_3218 world) {
        if (!active) {
            return;
        }
        active = false;
        world.method_14178().method_66010(class_3230.field_55599, new class_1923(chunkX, chunkZ), viewDistance);
    }

    /** Chunks brought into view so far: the first square plus each chunk that entered it since. */
    public int getLoadedChunkCount() {
        return loadedChunkCount;
    }

    public boolean isActive() {
        return active;
    }

    /** Chunks of the square moved by (dx, dz) that the old square did not hold. */
    private int enteringChunks(int dx, int dz) {
        int side = 2 * viewDistance + 1;
        return side * side - Math.max(0, side - Math.abs(dx)) * Math.max(0, side - Math.abs(dz));
    }

    private static int chunk(double block) {
        return Math.floorDiv((int) Math.floor(block), 16);
    }
}
