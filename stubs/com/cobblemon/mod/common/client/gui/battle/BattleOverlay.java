// A stand-in for Cobblemon's BattleOverlay: draws a battle health tile with the Pokémon's name and health bar.
package com.cobblemon.mod.common.client.gui.battle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;

public class BattleOverlay {
    public void drawBattleTile(GuiGraphics context, int x, int y, MutableComponent displayName, float healthRatio) {
        context.drawString(Minecraft.getInstance().font, displayName, x + 4, y + 2, 0xFFFFFFFF, true);
        context.fill(x + 4, y + 14, x + 4 + Math.round(64 * healthRatio), y + 16, 0xFF4CAF50);
    }
}
