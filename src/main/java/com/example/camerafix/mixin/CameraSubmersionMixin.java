package com.example.camerafix.mixin;

import com.example.camerafix.duck.CameraDuck;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_5636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * In third person, reports the camera as underwater when water is at the camera or between camera
 * and eye. It keeps reporting this for 6 extra calls to avoid flicker, and it supplies the
 * override read by the fog redirect.
 */
@Mixin(class_4184.class)
public abstract class CameraSubmersionMixin implements CameraDuck {

    @Shadow
    private class_1297 field_18711;

    @Shadow
    public abstract class_243 method_19326();

    @Unique
    private class_2338 waterPosOverride;

    @Unique
    private boolean wasForcedUnderwater = false;

    // Number of frames to keep forcing underwater after we detect occlusion (hysteresis)
    @Unique
    private int forcedUnderwaterFrames = 0;

    @Override
    public void setWaterPosOverride(class_2338 pos) {
        this.waterPosOverride = pos;
    }

    @Override
    public class_2338 getWaterPosOverride() {
        return this.waterPosOverride;
    }

    /**
     * While an override is set, every caller of getBlockPos on the camera gets it instead of the
     * real block.
     */
    @Inject(method = "getBlockPos", at = @At("HEAD"), cancellable = true)
    private void onGetBlockPos(CallbackInfoReturnable<class_2338> cir) {
    if (this.waterPosOverride != null) {
        cir.setReturnValue(this.waterPosOverride);
    }
    }

    /**
     * Runs at return so vanilla's answer is checked first.
     */
    @Inject(method = "getSubmersionType", at = @At("RETURN"), cancellable = true)
    private void onGetSubmersionType(CallbackInfoReturnable<class_5636> cir) {
        // If vanilla already says we're underwater, remember that and do nothing further.
        if (cir.getReturnValue() == class_5636.field_27886) {
            // Vanilla's own underwater result clears the hold counter and leaves the override as
            // it is.
            this.wasForcedUnderwater = true;
            this.forcedUnderwaterFrames = 0;
            return;
        }
        // Each early exit clears the override and both pieces of state, so nothing carries over.
        if (field_18711 == null) {
            this.wasForcedUnderwater = false;
            this.forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) {
            this.wasForcedUnderwater = false;
            this.forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        // Never force underwater in first person.
        if (mc.field_1690 != null && mc.field_1690.method_31044().method_31034()) {
            this.wasForcedUnderwater = false;
            this.forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        class_243 cameraPos = this.method_19326();
        class_243 eyePos = field_18711.method_33571();
        class_2338 cameraBlockPos = class_2338.method_49638(cameraPos);

        // If the camera block or the block above or below it holds water, force underwater.
        boolean localWater = mc.field_1687.method_8316(cameraBlockPos).method_15767(class_3486.field_15517)
            || mc.field_1687.method_8316(cameraBlockPos.method_10084()).method_15767(class_3486.field_15517)
            || mc.field_1687.method_8316(cameraBlockPos.method_10074()).method_15767(class_3486.field_15517);
        // The override is always the camera's own block, even when the water is only in the block
        // above or below.
        if (localWater) {
            setWaterPosOverride(cameraBlockPos);
            this.wasForcedUnderwater = true;
            cir.setReturnValue(class_5636.field_27886);
            forcedUnderwaterFrames = 6; // keep forcing for a few frames
            return;
        }

        // 1. Raytrace from camera to eyes (origin -> target)
        class_239 hitResult = mc.field_1687.method_17742(new class_3959(cameraPos, eyePos, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, field_18711));

        // If the first raycast doesn't hit a block at all there's no occlusion; allow vanilla to handle normal rendering
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            // Each branch that does not force spends one held call. While calls remain, the last
            // override stays set. The counter counts calls to this method, not frames.
            this.wasForcedUnderwater = false;
            // decrement frames if we previously forced
            if (forcedUnderwaterFrames > 0) {
                // keep forcing for a short time to avoid flicker
                cir.setReturnValue(class_5636.field_27886);
                forcedUnderwaterFrames--;
                return;
            }
            forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        // The cast relies on the block-hit check above.
        class_2338 upBlockPos = ((class_3965) hitResult).method_17777();

        // If the first block hit between camera and eyes is not water, avoid forcing underwater effects.
        if (!mc.field_1687.method_8316(upBlockPos).method_15767(class_3486.field_15517)) {
            this.wasForcedUnderwater = false;
            if (forcedUnderwaterFrames > 0) {
                cir.setReturnValue(class_5636.field_27886);
                forcedUnderwaterFrames--;
                return;
            }
            forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        // If the camera isn't reasonably close to the water block we observed (entering/leaving it), do not force underwater.
        double upHitDistSq = hitResult.method_17784().method_1025(cameraPos);
        // Use a slightly larger threshold while we're already carrying the wasForcedUnderwater flag to avoid flicker.
        double distanceThreshold = this.wasForcedUnderwater ? 0.64 : 0.25;
        // Squared distances: 0.25 means 0.5 blocks, and 0.64 means 0.8 blocks while already
        // forced.
        if (upHitDistSq > distanceThreshold) {
            this.wasForcedUnderwater = false;
            if (forcedUnderwaterFrames > 0) {
                cir.setReturnValue(class_5636.field_27886);
                forcedUnderwaterFrames--;
                return;
            }
            forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        // 2. If occluded, check water visibility from the player eye looking towards camera
        class_239 reverseHitResult = mc.field_1687.method_17742(new class_3959(eyePos, cameraPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, field_18711));

        // Forces only when water is hit from both sides: first from the camera toward the eye,
        // then from the eye toward the camera.
        if (reverseHitResult.method_17783() == class_239.class_240.field_1332) {
            class_2338 downBlockPos = ((class_3965) reverseHitResult).method_17777();

            if (mc.field_1687.method_8316(downBlockPos).method_15767(class_3486.field_15517)) {
                // force underwater effect (this uses setWaterPosOverride but we also set a short-lived flag)
                cir.setReturnValue(class_5636.field_27886);
                // The override is the block hit from the camera side, not the reverse hit.
                setWaterPosOverride(upBlockPos);
                this.wasForcedUnderwater = true;
                // set frames to keep forcing for a couple frames to avoid flicker
                forcedUnderwaterFrames = 6;
                return;
            }
        }

        // default: don't force
        this.wasForcedUnderwater = false;
        // When no test forces, the method falls through to the hold counter like the branches
        // above.
        if (forcedUnderwaterFrames > 0) {
            cir.setReturnValue(class_5636.field_27886);
            forcedUnderwaterFrames--;
            return;
        }
        forcedUnderwaterFrames = 0;
        setWaterPosOverride(null);
    }
}
