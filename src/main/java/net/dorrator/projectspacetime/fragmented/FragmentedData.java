/*
 * Immutable value pairing a fragmented flag with an optional distortion id; fragmented(null) gives
 * a flagged value with an empty origin, while a null Optional itself is rejected.
 */
package net.dorrator.projectspacetime.fragmented;

import java.util.Objects;
import java.util.Optional;

public record FragmentedData(boolean fragmented, Optional<String> originDistortionId) {
    public FragmentedData {
        Objects.requireNonNull(originDistortionId, "originDistortionId");
    }

    public static FragmentedData normal() {
        return new FragmentedData(false, Optional.empty());
    }

    public static FragmentedData fragmented(String distortionId) {
        return new FragmentedData(true, Optional.ofNullable(distortionId));
    }
}
