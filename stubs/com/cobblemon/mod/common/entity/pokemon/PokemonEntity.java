// A stand-in for Cobblemon's PokemonEntity: a Pokémon in the world, sized by its scale; no AI.
package com.cobblemon.mod.common.entity.pokemon;

import java.util.UUID;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PokemonEntity extends net.minecraft.world.entity.Entity {
    private final Pokemon pokemon;

    public PokemonEntity(Level level, Pokemon pokemon) {
        // A fixed base size here; Cobblemon takes the hitbox from the species.
        super(level, 0.8F, 0.9F);
        this.pokemon = pokemon;
        refreshDimensions();
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public UUID getOwnerUUID() {
        return pokemon.getOwnerUUID();
    }

    public ServerPlayer getOwner() {
        return pokemon.getOwnerPlayer();
    }

    @Override
    protected float getScale() {
        return pokemon == null ? 1.0F : pokemon.getScaleModifier();
    }
}
