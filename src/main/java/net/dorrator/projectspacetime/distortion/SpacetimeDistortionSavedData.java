/*
 * Stores the distortion manager's latest snapshot tag as world saved data and writes it under a
 * "Snapshot" key when the world saves. Tags are copied on load, read, replace and save, so the
 * manager and the stored data never share one mutable tag. Replacing the snapshot marks the data
 * dirty.
 */
package net.dorrator.projectspacetime.distortion;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

final class SpacetimeDistortionSavedData extends SavedData {
    static final String FILE_NAME = "cobblemon_spacetime_distortions";

    static final SavedData.Factory<SpacetimeDistortionSavedData> FACTORY = new SavedData.Factory<>(
            SpacetimeDistortionSavedData::new,
            SpacetimeDistortionSavedData::load,
            DataFixTypes.LEVEL);

    private CompoundTag snapshot = new CompoundTag();

    private SpacetimeDistortionSavedData() {
    }

    /**
     * A save without a Snapshot entry loads as an empty tag, which the manager reads as nothing
     * scheduled or active.
     */
    private static SpacetimeDistortionSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        SpacetimeDistortionSavedData data = new SpacetimeDistortionSavedData();
        if (tag.contains("Snapshot")) {
            data.snapshot = tag.getCompound("Snapshot").copy();
        }
        return data;
    }

    CompoundTag snapshot() {
        return snapshot.copy();
    }

    void replaceSnapshot(CompoundTag snapshot) {
        this.snapshot = snapshot.copy();
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Snapshot", snapshot.copy());
        return tag;
    }
}
