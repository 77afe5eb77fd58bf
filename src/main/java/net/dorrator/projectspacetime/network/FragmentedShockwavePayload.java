/*
 * Record sent from server to clients naming an entity as a UUID string plus a world position. The
 * composite codec writes the string as UTF-8, then x, y and z as doubles, and rebuilds the record
 * through the canonical constructor in that same order.
 */
package net.dorrator.projectspacetime.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.dorrator.projectspacetime.Spacetime;

/**
 * Tells clients to spawn a shockwave at an entity's position.
 * Carries the entity UUID alongside the coordinates.
 */
public record FragmentedShockwavePayload(
    String entityUuid,
    double x,
    double y,
    double z
) implements CustomPacketPayload {

    public static final Type<FragmentedShockwavePayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath(Spacetime.MOD_ID, "fragmented_shockwave")
    );

    /**
     * Reordering these entries changes the wire format on both sides; doubles keep the exact
     * entity position rather than a block coordinate.
     */
    public static final StreamCodec<ByteBuf, FragmentedShockwavePayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, FragmentedShockwavePayload::entityUuid,
        ByteBufCodecs.DOUBLE, FragmentedShockwavePayload::x,
        ByteBufCodecs.DOUBLE, FragmentedShockwavePayload::y,
        ByteBufCodecs.DOUBLE, FragmentedShockwavePayload::z,
        FragmentedShockwavePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
