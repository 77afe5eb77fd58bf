/*
 * Holds an ordered list of markers with no duplicates, filled with the two built-in markers on
 * first use. The registration order is the order in which MarkerRenderer draws.
 */
package net.dorrator.projectspacetime.client.marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PokemonMarkerRegistry {
    private static final List<PokemonMarker> MARKERS = new ArrayList<>();
    private static boolean bootstrapped;

    private PokemonMarkerRegistry() {
    }

    public static synchronized void bootstrap() {
        if (bootstrapped) {
            return;
        }

        register(FragmentedMarker.INSTANCE);
        register(InvertedMarker.INSTANCE);
        bootstrapped = true;
    }

    public static synchronized void register(PokemonMarker marker) {
        // contains compares with equals, so registering the same instance twice has no effect.
        if (!MARKERS.contains(marker)) {
            MARKERS.add(marker);
        }
    }

    /**
     * Each read runs bootstrap first, so the built-ins are present even if nothing called it. The
     * view rejects changes but reflects later registrations.
     */
    public static List<PokemonMarker> markers() {
        bootstrap();
        return Collections.unmodifiableList(MARKERS);
    }
}
