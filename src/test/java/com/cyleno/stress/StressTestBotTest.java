/*
 * Drives StressTestBot against a world whose chunk source records each ticket added ("+x,z rN")
 * and removed ("-x,z rN"), checking heading, ticket moves on chunk crossings, stop and failure
 * cleanup.
 */
package com.cyleno.stress;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3230;
import org.junit.jupiter.api.Test;

class StressTestBotTest {
    final List<String> tickets = new ArrayList<>();
    /**
     * Set mid-test to make ticket adds throw, as a closed world would.
     */
    boolean failAdds = false;
    final class_3215 chunks = new class_3215() {
        @Override
        public void method_66009(class_3230 type, class_1923 pos, int radius) {
            if (failAdds) throw new IllegalStateException("world closed");
            tickets.add("+" + pos.x() + "," + pos.z() + " r" + radius);
            // super still runs so the chunk source keeps its own ticket count, read later through
            // method_14151.
            super.method_66009(type, pos, radius);
        }

        @Override
        public void method_66010(class_3230 type, class_1923 pos, int radius) {
            tickets.add("-" + pos.x() + "," + pos.z() + " r" + radius);
            super.method_66010(type, pos, radius);
        }
    };
    final class_3218 world = new class_3218(null, chunks);

    /** 20 blocks a second is one block a tick. */
    StressTestBot started(int index, int total) {
        // Heading depends on index of total: 0 walks +x, 1 of 4 walks +z, 2 of 4 walks −x, as the
        // tests show.
        StressTestBot bot = new StressTestBot(index, total, 20.0, new class_2338(0, 64, 0), 2);
        bot.start(world);
        return bot;
    }

    @Test
    void walksItsHeadingAndMovesTheTicketOnlyOnAChunkCrossing() {
        StressTestBot south = started(1, 4);
        assertEquals(List.of("+0,0 r2"), tickets);
        // Radius 2 covers a 5 × 5 square, 25 chunks.
        assertEquals(25, south.getLoadedChunkCount());
        for (int i = 0; i < 15; i++) south.tick(world);
        // Fifteen ticks reach z 15, still chunk 0, so no new ticket.
        assertEquals(1, tickets.size());
        south.tick(world);
        // The sixteenth tick reaches z 16, chunk 1; the new ticket is added before the old is
        // removed, so the area never drops out.
        assertEquals(List.of("+0,0 r2", "+0,1 r2", "-0,0 r2"), tickets);
        // 30 is the first 25 plus the new row of five.
        assertEquals(30, south.getLoadedChunkCount());

        tickets.clear();
        StressTestBot west = started(2, 4);
        west.tick(world);
        // One block west from x 0 is x −1, already chunk −1.
        assertEquals(List.of("+0,0 r2", "+-1,0 r2", "-0,0 r2"), tickets);
    }

    @Test
    void stopReleasesTheTicketOnce() {
        StressTestBot bot = started(0, 1);
        for (int i = 0; i < 40; i++) bot.tick(world);
        bot.stop(world);
        bot.stop(world);
        assertFalse(bot.isActive());
        chunks.tick();
        assertEquals(0, chunks.method_14151());
        assertEquals("-2,0 r2", tickets.get(tickets.size() - 1));
        // Forty ticks reach x 40, chunk 2: two crossings make four entries after the first, and
        // stop adds the last; the second stop adds nothing.
        assertEquals(6, tickets.size());
    }

    @Test
    void aFailingWorldCallReleasesTheTicketAndDeactivates() {
        StressTestBot bot = started(0, 1);
        failAdds = true;
        // The sixteenth tick's crossing throws inside the add; the bot must then release the
        // ticket it held from start and go inactive.
        for (int i = 0; i < 16; i++) bot.tick(world);
        assertFalse(bot.isActive());
        chunks.tick();
        // After a tick the chunk source should report 0 left.
        assertEquals(0, chunks.method_14151());
    }
}
