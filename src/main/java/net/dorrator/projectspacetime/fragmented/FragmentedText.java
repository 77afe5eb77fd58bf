package net.dorrator.projectspacetime.fragmented;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class FragmentedText {
    private FragmentedText() {
    }

    public static MutableComponent displayName(Pokemon pokemon) {
        // The prefix and the Pokemon's name are siblings under a plain root, so the aqua colour
        // stays on the prefix and the name keeps its own style.
        MutableComponent prefix = Component.translatable("cobblemon_spacetime.fragmented").withStyle(ChatFormatting.AQUA);
        return Component.empty()
                .append(prefix)
                .append(Component.literal(" "))
                .append(baseName(pokemon).copy());
    }

    public static MutableComponent withoutFragmentedPrefix(Component name) {
        String rendered = name.getString();
        // Only the translated prefix plus one space is stripped. The comparison is against
        // rendered text, so a match returns a plain literal and drops the name's styling.
        String prefix = Component.translatable("cobblemon_spacetime.fragmented").getString() + " ";
        if (!rendered.startsWith(prefix)) {
            return name.copy();
        }
        return Component.literal(rendered.substring(prefix.length()));
    }

    public static MutableComponent baseName(Pokemon pokemon) {
        // A nickname takes priority over the translated species name.
        if (pokemon.getNickname() != null) {
            return pokemon.getNickname().copy();
        }
        return pokemon.getSpecies().getTranslatedName().copy();
    }
}
