// A stand-in for Minecraft's ServerPlayer: a named player with an op level, the chat it has received and its own client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final String name;
    private final int permissionLevel;
    private final List<Component> chat = new ArrayList<>();
    private final Minecraft client;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level);
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.client = new Minecraft(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public String getScoreboardName() { return name; }
    public int getPermissionLevel() { return permissionLevel; }
    public Minecraft client() { return client; }

    /** Everything this player has been sent to chat, oldest first. */
    public List<Component> getChat() { return chat; }

    public void sendSystemMessage(Component message) {
        // Only stored here; Minecraft sends the message over the player's connection.
        chat.add(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(serverLevel().getServer(), this, permissionLevel, name);
    }
}
