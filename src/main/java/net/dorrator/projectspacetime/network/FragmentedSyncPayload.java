/*
 * Record pairing a Pokémon UUID, in string form, with its fragmented flag. The composite codec
 * writes the string then the boolean and rebuilds the record in that order.
 */
package net.dorrator.projectspacetime.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.dorrator.projectspacetime.Spacetime;

/**
 * Tells the client whether a specific Pokémon (by UUID) is currently fragmented.
 */
public record FragmentedSyncPayload(String pokemonUuid, boolean fragmented) implements CustomPacketPayload {

    public static final Type<FragmentedSyncPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath(Spacetime.MOD_ID, "fragmented_sync")
    );

    /**
     * The UUID crosses the wire as text, so a malformed value surfaces only when
     * FragmentedClientCache.apply parses it, where it is dropped.
     */
    public static final StreamCodec<ByteBuf, FragmentedSyncPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, FragmentedSyncPayload::pokemonUuid,
        ByteBufCodecs.BOOL, FragmentedSyncPayload::fragmented,
        FragmentedSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
