// A stand-in for Minecraft's LightningBolt: a bolt entity that lasts a second once added; no fire or damage.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(Level level) {
        super(level, 0.0F, 0.0F);
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount >= 20) {
            discard();
        }
    }
}
