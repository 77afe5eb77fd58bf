// A stand-in for Minecraft's CompoundTag: named typed values, nested tags, copies and a binary form for saving.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order for toString and write, where Minecraft's HashMap-backed tag gives no
     * set order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }
    public boolean isEmpty() { return values.isEmpty(); }

    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0.0F; }
    public boolean getBoolean(String key) { return getInt(key) != 0; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** A missing key gives a new tag that is not attached to this one. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            out.writeByte(switch (value) {
                case Byte b -> 1;
                case Integer i -> 3;
                case Long l -> 4;
                case Float f -> 5;
                case String s -> 8;
                default -> 10;
            });
            out.writeUTF(entry.getKey());
            switch (value) {
                case Byte b -> out.writeByte(b);
                case Integer i -> out.writeInt(i);
                case Long l -> out.writeLong(l);
                case Float f -> out.writeFloat(f);
                case String s -> out.writeUTF(s);
                default -> ((CompoundTag) value).write(out);
            }
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case 1 -> in.readByte();
                case 3 -> in.readInt();
                case 4 -> in.readLong();
                case 5 -> in.readFloat();
                case 8 -> in.readUTF();
                case 10 -> read(in);
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return tag;
    }

    @Override
    public String toString() {
        // Prints Java map form such as {a=1}, not Minecraft's SNBT form such as {a:1}.
        return values.toString();
    }
}
