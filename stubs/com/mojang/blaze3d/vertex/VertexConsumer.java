// A stand-in for Mojang's VertexConsumer: takes vertices; the recorder keeps each transformed vertex instead of drawing it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);
    VertexConsumer setColor(float red, float green, float blue, float alpha);
    VertexConsumer setUv(float u, float v);
    VertexConsumer setOverlay(int overlay);
    VertexConsumer setLight(int light);
    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);

    /** Each vertex is {x, y, z, red, green, blue, alpha, u, v}, its position through the pose. */
    class Recorder implements VertexConsumer {
        private final List<float[]> vertices = new ArrayList<>();

        public List<float[]> vertices() {
            return vertices;
        }

        private float[] last() {
            return vertices.get(vertices.size() - 1);
        }

        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            Vector3f position = pose.pose().transformPosition(new Vector3f(x, y, z));
            vertices.add(new float[] {position.x, position.y, position.z, 1, 1, 1, 1, 0, 0});
            return this;
        }

        public VertexConsumer setColor(float red, float green, float blue, float alpha) {
            System.arraycopy(new float[] {red, green, blue, alpha}, 0, last(), 3, 4);
            return this;
        }

        public VertexConsumer setUv(float u, float v) {
            last()[7] = u;
            last()[8] = v;
            return this;
        }

        /**
         * Overlay, light and normal are dropped by this recorder, so each recorded vertex keeps
         * only its position, colour and UV.
         */
        public VertexConsumer setOverlay(int overlay) { return this; }
        public VertexConsumer setLight(int light) { return this; }
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
    }
}
