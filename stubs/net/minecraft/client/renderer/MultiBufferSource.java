// A stand-in for Minecraft's MultiBufferSource: vertex buffers per render type; a flushed batch is recorded as drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer.Recorder> pending = new HashMap<>();
        private final Map<RenderType, List<float[]>> drawn = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, key -> new VertexConsumer.Recorder());
        }

        public void endBatch(RenderType type) {
            VertexConsumer.Recorder batch = pending.remove(type);
            if (batch != null) {
                drawn.computeIfAbsent(type, key -> new ArrayList<>()).addAll(batch.vertices());
            }
        }

        /** Vertices drawn so far with this type, each {x, y, z, red, green, blue, alpha, u, v}. */
        public List<float[]> drawn(RenderType type) {
            return drawn.getOrDefault(type, List.of());
        }
    }
}
