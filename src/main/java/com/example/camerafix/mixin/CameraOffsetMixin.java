package com.example.camerafix.mixin;

import com.example.camerafix.CameraFixClient;
import com.example.camerafix.CameraSettings;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_4184;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
public abstract class CameraOffsetMixin {

    @Shadow
    private class_243 field_18712;

    @Shadow
    public abstract float method_19329();

    @Shadow
    public abstract float method_19330();

    @Shadow
    public abstract void method_19324(float yaw, float pitch, float roll);

    @Shadow
    public abstract class_243 method_19326();

    // Persistent state for smoothing camera distance to avoid snap-to-player when starting at near-zero
    @Unique
    private double cfSmoothLen = 0.0;

    /**
     * Runs after the vanilla update, in third person only, and replaces the camera position. It
     * starts from vanilla's distance behind the eye, adds the settings offset, shortens the result
     * against blocks, then records the final distance in lastThirdPersonLen.
     */
    @Inject(method = "update", at = @At("TAIL"))
    private void onUpdate(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        if (!thirdPerson) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;

        class_243 eyePos = focusedEntity != null ? focusedEntity.method_5836(tickDelta) : this.method_19326();
        // baseDist is how far vanilla already placed the camera from the eye. The configured
        // offset is added on top of that distance, not on top of the eye.
        class_243 baseVec = this.method_19326().method_1020(eyePos);
        double baseDist = baseVec.method_1033();

        class_243 forward = class_243.method_1030(this.method_19329(), this.method_19330()).method_1029();
    // Full offset vector computed from settings
    class_243 offset = CameraSettings.computeOffset(this.method_19330(), this.method_19329());

        class_243 desired = eyePos.method_1019(forward.method_1021(-baseDist)).method_1019(offset);

        // Vanilla-like collision: raycast from eye to desired, and shorten distance to first hit (minus margin)
        class_243 delta = desired.method_1020(eyePos);
        double desiredLen = delta.method_1033();
        // With no length there is no direction to normalize, so the position is used as it is and
        // lastThirdPersonLen is not updated.
        if (desiredLen <= 1.0e-6) {
            this.field_18712 = desired;
            return;
        }
        class_243 dir = delta.method_1029();
    // Apply user collision margin with minimum safety
    double marginFence = Math.max(0.02, CameraSettings.collisionMargin); // vanilla-like small
    double safeMargin = Math.max(0.10, marginFence * 0.75); // extra for ray ring and push-back; hit clamping uses base

    // Build multi-ray pattern to avoid tunneling through thin/odd geometry (e.g., fences at acute angles)
    // Use an orthonormal basis around dir to generate a small ring of rays
    class_243 arbitraryUp = new class_243(0, 1, 0);
    class_243 right = dir.method_1036(arbitraryUp).method_1029();
    // The cross product is near zero when dir is vertical. (1,0,0) is then perpendicular to dir,
    // so up stays a valid basis vector.
    if (right.method_1027() < 1.0e-6) {
        // dir parallel to up; pick another basis vector
        right = new class_243(1, 0, 0);
    }
    class_243 up = right.method_1036(dir).method_1029();
    final int RING = 8;
    // 17 parallel rays: the center ray, 8 at rInner and 8 at rOuter, all running from the eye
    // toward desired.
    class_243[] ring = new class_243[1 + RING * 2];
    ring[0] = class_243.field_1353; // center
    double rInner = safeMargin; // small ring for precise blocks
    double rOuter = safeMargin * 2.0; // outer ring helps with acute-angle edges
    for (int i = 0; i < RING; i++) {
        double ang = (Math.PI * 2.0) * (i / (double)RING);
        class_243 offsetBasis = right.method_1021(Math.cos(ang)).method_1019(up.method_1021(Math.sin(ang))).method_1029();
        ring[1 + i] = offsetBasis.method_1021(rInner);
        ring[1 + RING + i] = offsetBasis.method_1021(rOuter);
    }
    Double minHitDist = null;
        for (class_243 off : ring) {
            class_3959 rc = new class_3959(
                eyePos.method_1019(off),
                desired.method_1019(off),
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                focusedEntity
            );
            class_239 hr = mc.field_1687.method_17742(rc);
            if (hr.method_17783() == class_239.class_240.field_1332) {
                // Distance is measured from the unshifted eyePos, not from the ray's own start.
                // The nearest hit over all rays wins.
                double d = eyePos.method_1022(hr.method_17784());
                if (minHitDist == null || d < minHitDist) minHitDist = d;
            }
        }

    // Determine aim/zoom intent (right mouse pressed) and restrict to bow/crossbow.
        // Use raw right-mouse state (GLFW)
        boolean userWantsZoom = GLFW.glfwGetMouseButton(mc.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_2) == GLFW.GLFW_PRESS;
        boolean weaponAllowsZoom = false;
        if (focusedEntity instanceof class_1657 player) {
            class_1799 held = player.method_6047();
            boolean offhandArrow = player.method_6079().method_31574(class_1802.field_8107);
            // A bow needs an arrow in the inventory or the offhand. A crossbow always allows zoom.
            if (held.method_31574(class_1802.field_8102)) {
                int arrows = player.method_31548().method_18861(class_1802.field_8107);
                weaponAllowsZoom = arrows > 0 || offhandArrow;
            } else if (held.method_31574(class_1802.field_8547)) {
                weaponAllowsZoom = true; // allow zoom regardless of loaded/ammo for crossbow
            }
        }
        boolean aiming = userWantsZoom && weaponAllowsZoom;
        double maxZoom = 2.0;

        // Decide final target length. If collision already forces closer than zoom, don't adjust by zoom.
        boolean collLimitsEarly = false;
        if (minHitDist != null) {
            double collLenEarly = Math.max(0.0, minHitDist - marginFence);
            // Example: a hit at 2.5 with marginFence 0.6 leaves 1.9 ≤ 2.0, so collision already
            // holds the camera inside zoom range and zoom is not applied.
            collLimitsEarly = collLenEarly <= maxZoom + 1.0e-6;
        }

        double targetLen = desiredLen;
        if (aiming && !collLimitsEarly) {
            targetLen = Math.min(desiredLen, maxZoom);
        }

        // Smooth distance to avoid jump when loading under blocks. Use slightly different speeds for zoom in/out.
    double smoothStep = aiming ? 0.08 : 0.18; // blocks per update
        // If baseline distance is tiny, reset smooth state
        if (baseDist < 0.05) {
            // Restarts growth from zero so the camera does not jump out to full distance at once.
            cfSmoothLen = 0.0;
        }
        // The length grows by at most smoothStep per update but drops to targetLen at once. Going
        // from 0 to 4 blocks at 0.18 takes 23 updates.
        cfSmoothLen = Math.min(targetLen, cfSmoothLen + smoothStep);
        double smoothedLen = cfSmoothLen;

        double camLen = smoothedLen;
        if (minHitDist != null) {
            // Collision is applied after smoothing, so a new hit shortens the camera immediately.
            double freeMax = Math.max(0.0, minHitDist - marginFence);
            camLen = Math.max(0.0, Math.min(freeMax, smoothedLen));

            // Clear-out: move camera toward player until its surrounding box is free of blocks
            class_243 camPos0 = eyePos.method_1019(dir.method_1021(camLen));

            // Slight vertical lift when the eye is not in a fluid; lift only as far as the space above is free.
            boolean inFluid = !mc.field_1687.method_8316(class_2338.method_49638(eyePos)).method_15769();
            if (focusedEntity != null && !inFluid) {
                // lift amount scales with how close camera is to the player (more lift near player)
                double maxLift = 0.25; // don't lift beyond this
                // inverse proximity: 0 (far) .. 1 (near)
                double proximity = (targetLen > 1.0e-6) ? Math.max(0.0, Math.min(1.0, 1.0 - (camLen / targetLen))) : 0.0;
                // linear mapping for simplicity
                double targetLift = maxLift * proximity;
                // Example: camLen 1 with targetLen 4 gives proximity 0.75 and targetLift 0.1875.
                // Whole 0.10 steps bring this down to 0.1.
                if (targetLift > 0.0) {
                    double step = 0.10;
                    double applied = 0.0;
                    // Tests each 0.10 segment upward and stops at the first block hit. The lift is
                    // whole steps only and never exceeds targetLift.
                    while (applied + step <= targetLift) {
                        class_243 testStart = camPos0.method_1031(0, applied, 0);
                        class_243 testEnd = camPos0.method_1031(0, applied + step, 0);
                        class_3959 rcc = new class_3959(
                            testStart,
                            testEnd,
                            class_3959.class_3960.field_17558,
                            class_3959.class_242.field_1348,
                            focusedEntity
                        );
                        class_239 r = mc.field_1687.method_17742(rcc);
                        if (r.method_17783() != class_239.class_240.field_1332) {
                            applied += step;
                        } else {
                            break;
                        }
                    }
                    if (applied > 0) {
                        // apply lifted start position to camPos0
                        camPos0 = camPos0.method_1031(0, applied, 0);
                    }
                }
            }

            // We'll still use a modest multi-sample radius in the push-back stage to avoid tiny corner-intersections while placing camera
            double r = Math.max(0.06, safeMargin * 0.75);
            double pushStep = Math.max(0.08, safeMargin);
            // Each pass moves the camera pushStep closer to the eye until a box of half-size r is
            // clear. There are at most 12 passes, so with pushStep 0.1 it moves at most 1.2 blocks
            // and may still intersect.
            for (int iter = 0; iter < 12; iter++) {
                class_238 camBox = new class_238(
                    camPos0.field_1352 - r, camPos0.field_1351 - r, camPos0.field_1350 - r,
                    camPos0.field_1352 + r, camPos0.field_1351 + r, camPos0.field_1350 + r
                );
                boolean intersects = mc.field_1687.method_20812(focusedEntity, camBox).iterator().hasNext();
                if (!intersects) break;
                // The position is rebuilt from eyePos along dir, which drops any lift applied
                // above.
                camLen = Math.max(0.0, camLen - pushStep);
                camPos0 = eyePos.method_1019(dir.method_1021(camLen));
            }
            this.field_18712 = camPos0;
            // Measured from the final position, so it includes any lift.
            CameraFixClient.lastThirdPersonLen = eyePos.method_1022(this.field_18712);
            return;
        }

    // If no collision, still do a final small clearance check and push back if necessary
        class_243 camPos0 = eyePos.method_1019(dir.method_1021(camLen));
    // On this path camLen is still smoothedLen. The push-back works the same way as in the
    // collision branch.
    double r = Math.max(0.06, safeMargin * 0.75);
    double pushStep = Math.max(0.08, safeMargin);
        for (int iter = 0; iter < 12; iter++) {
            class_238 camBox = new class_238(
                camPos0.field_1352 - r, camPos0.field_1351 - r, camPos0.field_1350 - r,
                camPos0.field_1352 + r, camPos0.field_1351 + r, camPos0.field_1350 + r
            );
            boolean intersects = mc.field_1687.method_20812(focusedEntity, camBox).iterator().hasNext();
            if (!intersects) break;
            camLen = Math.max(0.0, camLen - pushStep);
            camPos0 = eyePos.method_1019(dir.method_1021(camLen));
        }

        this.field_18712 = camPos0;
    CameraFixClient.lastThirdPersonLen = eyePos.method_1022(this.field_18712);
    }
}
