/*
 * Replaces the player block position that applyFog reads. In first person, per method_31034, the
 * player's own position is kept; otherwise the water position override that CameraSubmersionMixin
 * stores through CameraDuck is used when one is present.
 */
package com.example.camerafix.mixin;

import com.example.camerafix.duck.CameraDuck;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_746;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_758.class)
public class BackgroundRendererMixin {

    @Redirect(method = "applyFog", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/network/ClientPlayerEntity;getBlockPos()Lnet/minecraft/util/math/BlockPos;"))
    private static class_2338 redirectPlayerGetBlockPos(class_746 instance) {
        class_310 mc = class_310.method_1551();
        // Always use default fog in first person
        if (mc != null && mc.field_1690 != null && mc.field_1690.method_31044().method_31034()) {
            return instance.method_24515();
        }
        class_4184 cam = mc.field_1773.method_19418();
        if (cam instanceof CameraDuck duck) {
            class_2338 override = duck.getWaterPosOverride();
            // A null override falls back to the player's position, so fog stays as it would be
            // when no water override was recorded.
            if (override != null) {
                return override;
            }
        }
        return instance.method_24515();
    }
}
