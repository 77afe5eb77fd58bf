package net.dorrator.projectspacetime.fragmented;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.dorrator.projectspacetime.Spacetime;
import net.dorrator.projectspacetime.compat.sizevariation.CobblemonSizeVariationCompat;
import net.dorrator.projectspacetime.config.SpacetimeConfig;

/**
 * Enhances a naturally spawned Fragmented Pokemon: raises its level, lifts IVs
 * below the configured minimum, rolls a large scale, may assign one of the
 * Fragmented abilities and fully heals it.
 *
 * Stats are only ever <em>raised</em> to the configured values, never lowered.
 */
public final class NaturalFragmentedEnhancement {

    private NaturalFragmentedEnhancement() {
    }

    /**
     * {@link #apply(PokemonEntity, float)} with a default exclusive-ability
     * chance of 0.3.
     */
    public static void apply(PokemonEntity entity) {
        apply(entity, 0.3f);
    }

    /**
     * Enhances {@code entity}'s Pokemon in place. Idempotent: a flag in the
     * Pokemon's persistent data skips every later call.
     */
    public static void apply(PokemonEntity entity, float exclusiveAbilityChance) {
        Pokemon pokemon = entity.getPokemon();
        CompoundTag persistentData = pokemon.getPersistentData();
        // getCompound yields an empty tag when the root is absent, so a fresh Pokemon reads the
        // flag as false.
        CompoundTag root = persistentData.getCompound(DATA_ROOT);
        if (root.getBoolean(ENHANCED_KEY)) {
            return;
        }

        SpacetimeConfig.Fragmented config = SpacetimeConfig.get().fragmented;

        int level = pokemon.getLevel();
        // Target is the highest of the minimum level, the flat bonus and the multiplier.
        int boosted = (int) Math.ceil(level * Math.max(1.0, config.naturalLevelMultiplier));
        // Negative bonuses count as 0; with minimum 30, bonus 5 and level 20 the target is max(30,
        // 25, 25) = 30.
        int target = Math.max(config.naturalMinimumLevel,
                Math.max(level + Math.max(0, config.naturalLevelBonus), boosted));
        pokemon.setLevel(Mth.clamp(target, 1, 100));

        // Clamped to the 0..31 IV range; the loop only lifts IVs below this value and leaves
        // higher ones untouched.
        int spreadValue = Mth.clamp(config.naturalMinimumIV, 0, 31);
        Stats[] stats = {Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED};
        for (Stats stat : stats) {
            if (pokemon.getIvs().getOrDefault(stat) < spreadValue) {
                pokemon.setIV(stat, spreadValue);
            }
        }

        // The minimum scale is at least 1, and the maximum is never below the minimum, so the roll
        // always has a valid range.
        float minScale = Math.max(1.0f, config.naturalMinimumScale);
        float maxScale = Math.max(minScale, config.naturalMaximumScale);
        CobblemonSizeVariationCompat.applyScale(entity,
                CobblemonSizeVariationCompat.rollLargeScale(minScale, maxScale));
        rollFragmentedAbility(entity, pokemon, exclusiveAbilityChance);
        // Healing comes after the level and IV changes so the restored HP matches the new maximum.
        pokemon.heal();

        // The flag is written last and the root tag is put back, because the tag from getCompound
        // may not be attached when the root was absent.
        root.putBoolean(ENHANCED_KEY, true);
        persistentData.put(DATA_ROOT, root);
    }

    /**
     * With probability {@code exclusiveAbilityChance}, assigns one of the three
     * Fragmented abilities, split evenly.
     */
    private static void rollFragmentedAbility(PokemonEntity entity, Pokemon pokemon,
                                              float exclusiveAbilityChance) {
        float chance = Mth.clamp(exclusiveAbilityChance, 0f, 1f);
        float roll = entity.getRandom().nextFloat();
        if (roll >= chance) {
            return;
        }

        // Rescales a roll that succeeded from [0, chance) to [0, 1) so the three abilities split
        // evenly; the floor avoids dividing by zero.
        float threeWaySplit = roll / Math.max(chance, 0.0001f);
        String abilityName;
        if (threeWaySplit < 1f / 3f) {
            abilityName = "stopwatch";
        } else if (threeWaySplit < 2f / 3f) {
            abilityName = "brokenprism";
        } else {
            abilityName = "entropy";
        }

        AbilityTemplate template = Abilities.get(abilityName);
        if (template == null) {
            Spacetime.LOGGER.warn("Could not assign Fragmented ability '{}'; its battle script was not loaded.", abilityName);
            return;
        }
        // The created ability is not forced.
        pokemon.setAbility$common(template.create(false, Priority.NORMAL));
    }

    private static final String DATA_ROOT = "cobblemon_spacetime";
    private static final String ENHANCED_KEY = "natural_fragmented_enhanced";
}
