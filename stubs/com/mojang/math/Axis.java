// A stand-in for Mojang's Axis: rotations about a fixed axis (JOML quaternions).
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis YP = angle -> new Quaternionf().rotationY(angle);

    Quaternionf rotation(float radians);
}
