/*
 * Tracks short-lived shockwaves by position and start time in a synchronized list. Spawning stamps
 * the current nanoTime. Reading the active list first drops any shockwave that has lived at least
 * 750 milliseconds, then returns a snapshot copy. Each instance turns elapsed time into progress
 * from 0 to 1.
 */
package net.dorrator.projectspacetime.client.shockwave;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FragmentedShockwaveManager {
    public static final long LIFETIME_NANOS = 750_000_000L;
    private static final List<Instance> ACTIVE = new ArrayList<>();

    private FragmentedShockwaveManager() {
    }

    public static synchronized void spawn(double x, double y, double z) {
        ACTIVE.add(new Instance(x, y, z, System.nanoTime()));
    }

    public static synchronized List<Instance> active(long nowNanos) {
        Iterator<Instance> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            Instance instance = iterator.next();
            if (nowNanos - instance.startedAtNanos() >= LIFETIME_NANOS) {
                iterator.remove();
            }
        }
        return List.copyOf(ACTIVE);
    }

    public record Instance(double x, double y, double z, long startedAtNanos) {
        public float progress(long nowNanos) {
            // Example: 375,000,000 ns after the start gives 0.5. Clamping keeps a time before the
            // start at 0 and a time past the lifetime at 1.
            return Math.clamp((float) (nowNanos - startedAtNanos) / LIFETIME_NANOS, 0.0F, 1.0F);
        }
    }
}
