/*
 * Getter and setter pair for a block position override kept on the camera object.
 */
package com.example.camerafix.duck;

import net.minecraft.class_2338;

public interface CameraDuck {
    void setWaterPosOverride(class_2338 pos);
    class_2338 getWaterPosOverride();
}
