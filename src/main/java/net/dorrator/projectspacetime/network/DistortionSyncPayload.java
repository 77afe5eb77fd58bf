/*
 * Carries one distortion's state from server to client: whether one exists, its dimension, centre,
 * radius, phase, stability, fade-in ticks and two game-time stamps. The codec writes the fields in
 * declaration order and reads them back in that same order into the constructor, so the encode and
 * decode lambdas must change together. clear() builds the message meaning no distortion.
 */
package net.dorrator.projectspacetime.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.dorrator.projectspacetime.Spacetime;

public record DistortionSyncPayload(
    boolean present,
    String dimension,
    int centerX,
    int centerY,
    int centerZ,
    int radius,
    int phase,
    float stability,
    int fadeInTicks,
    long createdGameTime,
    long phaseEndGameTime
) implements CustomPacketPayload {
    public static final Type<DistortionSyncPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath(Spacetime.MOD_ID, "distortion_sync")
    );

    /**
     * Ints and longs use variable-length encoding, so small non-negative values take few bytes
     * while negative ones take the longest form, five bytes for an int.
     */
    public static final StreamCodec<ByteBuf, DistortionSyncPayload> STREAM_CODEC = StreamCodec.of(
        (buffer, payload) -> {
            ByteBufCodecs.BOOL.encode(buffer, payload.present());
            ByteBufCodecs.STRING_UTF8.encode(buffer, payload.dimension());
            ByteBufCodecs.VAR_INT.encode(buffer, payload.centerX());
            ByteBufCodecs.VAR_INT.encode(buffer, payload.centerY());
            ByteBufCodecs.VAR_INT.encode(buffer, payload.centerZ());
            ByteBufCodecs.VAR_INT.encode(buffer, payload.radius());
            ByteBufCodecs.VAR_INT.encode(buffer, payload.phase());
            ByteBufCodecs.FLOAT.encode(buffer, payload.stability());
            ByteBufCodecs.VAR_INT.encode(buffer, payload.fadeInTicks());
            ByteBufCodecs.VAR_LONG.encode(buffer, payload.createdGameTime());
            ByteBufCodecs.VAR_LONG.encode(buffer, payload.phaseEndGameTime());
        },
        buffer -> new DistortionSyncPayload(
            ByteBufCodecs.BOOL.decode(buffer),
            ByteBufCodecs.STRING_UTF8.decode(buffer),
            ByteBufCodecs.VAR_INT.decode(buffer),
            ByteBufCodecs.VAR_INT.decode(buffer),
            ByteBufCodecs.VAR_INT.decode(buffer),
            ByteBufCodecs.VAR_INT.decode(buffer),
            ByteBufCodecs.VAR_INT.decode(buffer),
            ByteBufCodecs.FLOAT.decode(buffer),
            ByteBufCodecs.VAR_INT.decode(buffer),
            ByteBufCodecs.VAR_LONG.decode(buffer),
            ByteBufCodecs.VAR_LONG.decode(buffer)
        )
    );

    /**
     * Sets present to false, leaves the dimension empty and zeroes every number except stability,
     * which is 1.0.
     */
    public static DistortionSyncPayload clear() {
        return new DistortionSyncPayload(false, "", 0, 0, 0, 0, 0, 1.0f, 0, 0L, 0L);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
