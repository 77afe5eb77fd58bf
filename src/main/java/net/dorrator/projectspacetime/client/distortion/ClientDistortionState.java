/*
 * Holds the single distortion most recently received from the server, replaced wholesale by each
 * sync payload. A null snapshot means no distortion is active, so any reader of get() must handle
 * null.
 */
package net.dorrator.projectspacetime.client.distortion;

import net.minecraft.util.Mth;
import net.dorrator.projectspacetime.network.DistortionSyncPayload;

public final class ClientDistortionState {
  private static Snapshot current;

  private ClientDistortionState() {}

  /**
   * A payload with present() false clears the state; otherwise every field is copied into a fresh
   * immutable snapshot.
   */
  public static void apply(DistortionSyncPayload payload) {
    if (!payload.present()) {
      current = null;
      return;
    }
    current = new Snapshot(
        payload.dimension(),
        payload.centerX(),
        payload.centerY(),
        payload.centerZ(),
        payload.radius(),
        payload.phase(),
        payload.stability(),
        payload.fadeInTicks(),
        payload.createdGameTime(),
        payload.phaseEndGameTime());
  }

  public static Snapshot get() {
    return current;
  }

  public record Snapshot(
      String dimension,
      int x,
      int y,
      int z,
      int radius,
      int phase,
      float stability,
      int fadeInTicks,
      long createdGameTime,
      long phaseEndGameTime
  ) {
    /**
     * Inverts the clamped stability, e.g. stability 0.25 gives 0.75 and stability 1.5 clamps to 1
     * and gives 0.
     */
    public float instability() {
      return 1.0F - Mth.clamp(stability, 0.0F, 1.0F);
    }

    // Horizontal distance check against the block-centred origin.
    public boolean contains(double px, double pz) {
      // With radius 4 at block (0, 0), the point (4.5, 0.5) gives dx 4 and dz 0, and 16 <= 16
      // means it is inside. Comparing squared values avoids a square root.
      double dx = px - (x + 0.5D);
      double dz = pz - (z + 0.5D);
      return dx * dx + dz * dz <= (double) radius * radius;
    }
  }
}
