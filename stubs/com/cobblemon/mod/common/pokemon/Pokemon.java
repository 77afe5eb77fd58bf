// A stand-in for Cobblemon's Pokemon: a Pokémon's data (species, level, IVs, health, ability, aspects, persistent data, owner) and sending it out or recalling it.
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonRecallEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class Pokemon {
    private final UUID uuid;
    private final Species species;
    private final IVs ivs = new IVs();
    private final List<CustomPokemonProperty> customProperties = new ArrayList<>();
    private CompoundTag persistentData = new CompoundTag();
    private Set<String> forcedAspects = new HashSet<>();
    private Set<String> aspects = new HashSet<>();
    private MutableComponent nickname;
    private int level;
    private float scaleModifier = 1.0F;
    private int currentHealth;
    private Ability ability;
    private boolean shiny;
    private UUID ownerUUID;
    private PokemonEntity entity;

    public Pokemon(Species species, int level) {
        this(UUID.randomUUID(), species, level);
        for (Stats stat : Stats.values()) {
            ivs.set(stat, ThreadLocalRandom.current().nextInt(32));
        }
        heal();
    }

    private Pokemon(UUID uuid, Species species, int level) {
        this.uuid = uuid;
        this.species = species;
        this.level = level;
    }

    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    public MutableComponent getNickname() { return nickname; }
    public void setNickname(MutableComponent nickname) { this.nickname = nickname; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public IVs getIvs() { return ivs; }
    public void setIV(Stat stat, int value) { ivs.set(stat, value); }
    public float getScaleModifier() { return scaleModifier; }
    public void setScaleModifier(float scaleModifier) { this.scaleModifier = scaleModifier; }
    public Ability getAbility() { return ability; }
    public void setAbility$common(Ability ability) { this.ability = ability; }
    public boolean getShiny() { return shiny; }
    public CompoundTag getPersistentData() { return persistentData; }
    public List<CustomPokemonProperty> getCustomProperties() { return customProperties; }
    public Set<String> getForcedAspects() { return forcedAspects; }
    public void setForcedAspects(Set<String> forcedAspects) { this.forcedAspects = forcedAspects; }
    public Set<String> getAspects() { return aspects; }
    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }
    public PokemonEntity getEntity() { return entity; }
    public int getCurrentHealth() { return currentHealth; }

    public MutableComponent getDisplayName(boolean withSuffix) {
        return nickname != null ? nickname.copy() : species.getTranslatedName().copy();
    }

    /** A plain stat formula with a base of 50: rises with level and the HP IV. */
    public int getMaxHealth() {
        // Species base stats, EVs and nature play no part here, unlike Cobblemon; at level 10 with
        // an HP IV of 31 this gives 131 * 10 / 100 = 13, plus 10 plus 10, so 33.
        return (100 + ivs.getOrDefault(Stats.HP)) * level / 100 + level + 10;
    }

    public void heal() {
        currentHealth = getMaxHealth();
    }

    /** The aspects are the forced ones plus "shiny" for a shiny Pokémon. */
    public void updateAspects() {
        // Cobblemon also adds the aspects given by its registered aspect providers, which this
        // stub never consults.
        Set<String> updated = new HashSet<>(forcedAspects);
        if (shiny) {
            updated.add("shiny");
        }
        aspects = updated;
    }

    public ServerPlayer getOwnerPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return ownerUUID == null || server == null ? null : server.getPlayerList().getPlayer(ownerUUID);
    }

    /** What a client is told of the Pokémon: persistent data and custom properties stay on the server. */
    public Pokemon copyForClient() {
        Pokemon copy = new Pokemon(uuid, species, level);
        copy.nickname = nickname;
        copy.shiny = shiny;
        copy.scaleModifier = scaleModifier;
        copy.currentHealth = currentHealth;
        copy.ownerUUID = ownerUUID;
        copy.forcedAspects = new HashSet<>(forcedAspects);
        copy.aspects = new HashSet<>(aspects);
        return copy;
    }

    public PokemonEntity sendOut(ServerLevel level, Vec3 position) {
        entity = new PokemonEntity(level, this);
        entity.moveTo(position.x, position.y, position.z);
        level.addFreshEntity(entity);
        CobblemonEvents.POKEMON_SENT_POST.post(new PokemonSentEvent.Post(this, entity));
        return entity;
    }

    public void recall() {
        PokemonEntity oldEntity = entity;
        entity = null;
        if (oldEntity != null) {
            oldEntity.discard();
        }
        CobblemonEvents.POKEMON_RECALL_POST.post(new PokemonRecallEvent.Post(this, oldEntity));
    }
}
