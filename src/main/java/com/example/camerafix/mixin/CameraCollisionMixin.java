/*
 * Shadows a position field and a position getter of class_4184 for mixin access; declares no
 * injections or other logic.
 */
package com.example.camerafix.mixin;

import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_4184.class)
public abstract class CameraCollisionMixin {

    @Shadow
    private class_243 field_18712;

    @Shadow
    public abstract class_243 method_19326();
}
