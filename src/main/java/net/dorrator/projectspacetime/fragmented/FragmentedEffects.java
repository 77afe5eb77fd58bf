package net.dorrator.projectspacetime.fragmented;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.dorrator.projectspacetime.network.SpacetimeNetwork;

public final class FragmentedEffects {
    private FragmentedEffects() {
    }

    /**
     * This does nothing, so idle ticks emit no fragmented motes.
     */
    public static void idleMotes(ServerLevel level, Entity entity) {
    }

    public static void sendOutBurst(ServerLevel level, Entity entity) {
        SpacetimeNetwork.sendShockwave(level, entity);
    }

    /**
     * This does nothing, so a recall produces no fragmented burst here.
     */
    public static void recallBurst(ServerLevel level, Vec3 position, float width, float height) {
    }

    public static void burst(ServerLevel level, Entity entity, int count) {
    }
}
