package net.dorrator.projectspacetime.mixin;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.network.chat.MutableComponent;
import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;
import net.dorrator.projectspacetime.fragmented.FragmentedText;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the display name of Fragmented Pokemon with the Fragmented text.
 * Injected at return, so it overrides the name Cobblemon has built.
 */
@Mixin(Pokemon.class)
public abstract class PokemonDisplayNameMixin {

    /**
     * Runs after Cobblemon builds the name, so the replacement wins over the original name.
     */
    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void spacetime$fragmentedDisplayName(boolean withSuffix,
                                                 CallbackInfoReturnable<MutableComponent> cir) {
        Pokemon pokemon = (Pokemon) (Object) this;
        if (!FragmentedPokemonData.isFragmented(pokemon)) {
            return;
        }
        // The replacement ignores withSuffix, so Fragmented Pokemon get the same name either way.
        cir.setReturnValue(FragmentedText.displayName(pokemon));
    }
}
