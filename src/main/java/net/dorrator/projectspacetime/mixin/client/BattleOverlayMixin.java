/*
 * Rewrites the first MutableComponent argument of Cobblemon's BattleOverlay.drawBattleTile,
 * replacing it with FragmentedText.withoutFragmentedPrefix's result before the method body runs.
 */
package net.dorrator.projectspacetime.mixin.client;

import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;

import net.minecraft.network.chat.MutableComponent;
import net.dorrator.projectspacetime.fragmented.FragmentedText;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Strips the fragmented prefix from the name shown on the battle health tile.
 */
@Mixin(BattleOverlay.class)
public abstract class BattleOverlayMixin {

    /**
     * With argsOnly and ordinal 0, only the first MutableComponent parameter is targeted, and at
     * HEAD the swap happens before the method reads it.
     */
    @ModifyVariable(
        method = "drawBattleTile",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private MutableComponent spacetime$baseNameOnHealthTile(MutableComponent displayName) {
        return FragmentedText.withoutFragmentedPrefix(displayName);
    }
}
