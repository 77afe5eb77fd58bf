/*
 * Client-side panel that draws a Pokémon's "Fragmented" summary: a bordered translucent box, a
 * marker icon, a bold title, a divider, the Pokémon's display name and a word-wrapped translated
 * description. All positions are offsets from the widget's top-left corner. Its size is fixed at
 * 247 by 137 pixels.
 */
package net.dorrator.projectspacetime.client;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.dorrator.projectspacetime.Spacetime;

public final class FragmentedSummaryWidget extends AbstractWidget {
  private static final ResourceLocation ICON =
      ResourceLocation.fromNamespaceAndPath(Spacetime.MOD_ID, "textures/gui/fragmented_marker.png");
  private static final int PANEL_WIDTH = 247;
  private static final int PANEL_HEIGHT = 137;
  private final Pokemon pokemon;

  public FragmentedSummaryWidget(int x, int y, Pokemon pokemon) {
    super(x, y, PANEL_WIDTH, PANEL_HEIGHT, Component.translatable("cobblemon_spacetime.summary.fragmented"));
    this.pokemon = pokemon;
    // Marked inactive so the widget only displays and does not respond to clicks like a button.
    this.active = false;
  }

  @Override
  protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    Minecraft minecraft = Minecraft.getInstance();
    Font font = minecraft.font;

    int x = this.getX();
    int y = this.getY();

    // Two fills, the second inset one pixel further on every side, leave a one-pixel frame of the
    // outer colour around the inner panel.
    graphics.fill(x + 7, y + 9, x + this.width - 7, y + this.height - 8, 0xB8162027);
    graphics.fill(x + 8, y + 10, x + this.width - 8, y + this.height - 9, 0xD923303A);
    // Draws the whole 16x16 texture at native size, so the icon sits just left of the title at
    // x+40.
    graphics.blit(ICON, x + 18, y + 20, 0.0F, 0.0F, 16, 16, 16, 16);

    Component title = Component.translatable("cobblemon_spacetime.summary.fragmented")
        .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD);
    graphics.drawString(font, title, x + 40, y + 24, 0xFFFFFFFF, false);

    int dividerY = y + 43;
    graphics.fill(x + 18, dividerY, x + this.width - 18, dividerY + 1, 0xFF8ADDE8);

    Component name = this.pokemon.getDisplayName(false).copy().withStyle(ChatFormatting.WHITE);
    graphics.drawString(font, name, x + 18, y + 53, 0xFFFFFFFF, false);

    // Wrap width is the panel width minus 18-pixel margins on both sides: 247 - 36 = 211 pixels.
    List<FormattedCharSequence> lines = font.split(
        Component.translatable("cobblemon_spacetime.fragmented.description").withStyle(ChatFormatting.GRAY),
        this.width - 36
    );

    int lineY = y + 69;
    for (FormattedCharSequence line : lines) {
      graphics.drawString(font, line, x + 18, lineY, 0xFFD8F8FF, false);
      // Lines are spaced one pixel more than the font's line height, so a 9-pixel font gives rows
      // 10 pixels apart starting at y+69.
      lineY += font.lineHeight + 1;
    }
  }

  @Override
  protected void updateWidgetNarration(NarrationElementOutput narration) {
    // Narration uses the widget's message, which is the same translated summary title.
    this.defaultButtonNarrationText(narration);
  }
}
