// A stand-in for Minecraft's Player: a player-sized entity.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    protected Player(Level level) {
        super(level, 0.6F, 1.8F);
    }
}
