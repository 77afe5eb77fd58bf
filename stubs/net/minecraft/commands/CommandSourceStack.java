// A stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console), its op level and where replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final String name;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, String name) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** When broadcast, the other online ops see "[name: message]" too. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        send(text);
        if (broadcastToAdmins) {
            // Unlike Minecraft, no gamerule is checked and the echo is plain text, not gray
            // italic.
            server.getPlayerList().getPlayers().stream()
                    .filter(op -> op != player && op.getPermissionLevel() >= Commands.LEVEL_GAMEMASTERS)
                    .forEach(op -> op.sendSystemMessage(Component.literal("[" + name + ": ").append(text.copy()).append(Component.literal("]"))));
        }
    }

    public void sendFailure(Component message) {
        send(message.copy().withStyle(ChatFormatting.RED));
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            server.sendSystemMessage(message);
        }
    }
}
