/*
 * Each client tick, this code checks the blocks around the player and the camera and switches the
 * game options' perspective to class_5498.field_26664 whenever the camera risks entering blocks.
 * It restores the earlier perspective once the space is clear. The tick handler folds several
 * checks into one "should" flag: block-grid probes at torso and head, a deep-cover cave test, a
 * camera-to-player distance test and two countdown windows. Static fields carry state between
 * ticks: whether forcing is active, which perspective to restore, and the hold counters. A
 * perspective is only restored after hasSpaceForThirdPerson ray-casts a clear path to the
 * predicted camera spot.
 */
package com.example.camerafix;

import com.example.camerafix.client.CameraSettingsScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3959;
import net.minecraft.class_4184;
import net.minecraft.class_5498;
import org.lwjgl.glfw.GLFW;

public class CameraFixClient implements ClientModInitializer {
	/**
	 * Key binding registered once at init with O as its default key, and polled every tick to open
	 * the settings screen.
	 */
	public static class_304 openSettings;
	/**
	 * One-shot flag, so the saved hideGui value is copied into the options only on the first tick
	 * where they exist and later manual toggles are left alone.
	 */
	private static boolean appliedHudHidden = false;
	/**
	 * True while this code has forced field_26664, which separates a forced perspective from one
	 * the user picked so that only forced ones are undone.
	 */
	private static boolean autoFirstPerson = false;
	/**
	 * Perspective to restore when forcing ends; null when forcing began while already in
	 * field_26664, in which case nothing is restored.
	 */
	private static class_5498 savedPerspective = null;
	/**
	 * Last known camera length; 0 means unknown, which turns off the collapse test and makes
	 * hasSpaceForThirdPerson assume 3.5 blocks. It is only read in this file.
	 */
	public static double lastThirdPersonLen = 0.0;
	/**
	 * Cave hold countdown, reset to 12 on every underground tick and decremented otherwise, so
	 * forcing lasts about 12 ticks after the cave test stops matching.
	 */
	private static int caveHoldTicks = 0;

	/**
	 * Same countdown idea for a collapsed camera, but 3 ticks long.
	 */
	private static int collapseHoldTicks = 0;

	@Override
	public void onInitializeClient() {
		CameraSettings.load();
		openSettings = KeyBindingHelper.registerKeyBinding(new class_304("key.camerafix.open", class_3675.class_307.field_1668, GLFW.GLFW_KEY_O, "category.camerafix"));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Sits before the null guard below because only the options object is needed here.
			if (!appliedHudHidden && client.field_1690 != null) { client.field_1690.field_1842 = CameraSettings.hideGui; appliedHudHidden = true; }
			while (openSettings.method_1436()) if (client.field_1755 == null) client.method_1507(new CameraSettingsScreen());

			// Everything below reads the world, the player and the options, so the tick does
			// nothing more until all three exist.
			if (client.field_1687 == null || client.field_1724 == null || client.field_1690 == null) return;
			class_5498 current = client.field_1690.method_31044();
			class_4184 cam = client.field_1773.method_19418();
			// A pitch at or below -89.5 degrees counts as looking straight up; cam is null-checked
			// before use.
			boolean extremeUp = cam != null && cam.method_19329() <= -89.5f;
			// Skipped while already in field_26664, so the distance test only fires from the other
			// perspectives.
			boolean cameraVerge = current != class_5498.field_26664 && cameraNearEnteringPlayer(client, client.field_1724);
			boolean undergroundNow = isUndergroundOrCave(client.field_1687, client.field_1724);
			// maintain small hold window after entering underground to avoid peeking
			if (undergroundNow) caveHoldTicks = 12; else if (caveHoldTicks > 0) caveHoldTicks--;
			boolean underground = caveHoldTicks > 0;
			// treat strong verge when lastThirdPersonLen tiny
			double collapseThreshold = Math.max(0.4, CameraSettings.collisionMargin * 2.0);
			boolean collapsedNow = current != class_5498.field_26664 && lastThirdPersonLen > 0.0 && lastThirdPersonLen <= collapseThreshold;
			if (collapsedNow) collapseHoldTicks = 3; else if (collapseHoldTicks > 0) collapseHoldTicks--;
			boolean should = shouldForceFirstPerson(client.field_1687, client.field_1724) || cameraVerge || underground;
			if (!should && collapseHoldTicks > 0) should = true;
			// While in third-person, treat extreme upward pitch as reason to force FP
			if (!should && current != class_5498.field_26664 && extremeUp) should = true;

			if (should) {
				// Only the first forcing tick records the perspective; later ticks would otherwise
				// overwrite it with field_26664 itself.
				if (!autoFirstPerson) { savedPerspective = current != class_5498.field_26664 ? current : null; }
				client.field_1690.method_31043(class_5498.field_26664); autoFirstPerson = true;
			} else {
				// Once forcing is active, it stays on while any risk remains, including the
				// head-proximity prediction and any running countdown, so the view does not flip
				// back and forth at edges.
				boolean hold = autoFirstPerson && (predictiveHeadRisk(client.field_1687, client.field_1724) || cameraVerge || caveHoldTicks > 0 || collapseHoldTicks > 0 || extremeUp);
				if (!hold) {
					// Forcing is active and there is something to restore: switch back only if the
					// predicted camera path is clear, otherwise re-apply field_26664 and try again
					// next tick.
					if (autoFirstPerson && savedPerspective != null) {
						boolean can = hasSpaceForThirdPerson(client, client.field_1724);
						if (can) {
							client.field_1690.method_31043(savedPerspective);
							autoFirstPerson = false; savedPerspective = null;
						} else { client.field_1690.method_31043(class_5498.field_26664); autoFirstPerson = true; }
					} else { autoFirstPerson = false; savedPerspective = null; }
				}
			}
		});
	}

    /**
     * Probes two cells in the player's column. Example: a box from y 64.0 to 65.8 gives torsoY
     * 64.9 and headY 65.6, so the torso and head cells are rows 64 and 65.
     */
    private static boolean shouldForceFirstPerson(class_1937 world, class_1657 player) {
        class_238 box = player.method_5829();
		double torsoY = (box.field_1322 + box.field_1325) * 0.5;
		double headY = box.field_1325 - 0.2;
		class_2338 torsoPos = class_2338.method_49637(player.method_23317(), torsoY, player.method_23321());
		class_2338 headPos = class_2338.method_49637(player.method_23317(), headY, player.method_23321());
		boolean torsoOpp = hasOppositeBlockers(world, torsoPos);
		boolean headOpp = hasOppositeBlockers(world, headPos);
		boolean torsoAny = hasAnyBlocker(world, torsoPos);
		boolean headAny = hasAnyBlocker(world, headPos);
		// This is the cell directly above the head cell.
		boolean headTop = isSolid(world, headPos.method_10084());
		// Rules:
		// 1) any opposite-blocker at torso+head -> verge
		// 2) torso opposite-blocker + head any (combat-like gap) -> verge
		// 3) torso any + head any + solid above head (tight ceiling) -> verge
		if (torsoOpp && headOpp) return true;
		if (torsoOpp && headAny) return true;
		if (torsoAny && headAny && headTop) return true;
		return false;
	}

	/**
	 * Needs at least 5 solid blocks stacked without a break above the head cell, walls at head
	 * level or one above, and a player y more than 4 below world.method_8615(). For example, if
	 * method_8615() returns 63, y must be under 59.
	 */
	private static boolean isUndergroundOrCave(class_1937 world, class_1657 player) {
		class_238 box = player.method_5829();
		double headY = box.field_1325 - 0.2;
		class_2338 headPos = class_2338.method_49637(player.method_23317(), headY, player.method_23321());
		// Require a solid cap directly above the head-level block and check deep ceiling
		int solidAbove = 0;
		class_2338 p = headPos.method_10084();
		// The loop stops at the first non-solid block and caps at 24, so an air cell three blocks
		// up gives solidAbove 2 and no cover.
		for (int i = 0; i < 24 && isSolid(world, p); i++, p = p.method_10084()) solidAbove++;
		boolean aboveCovered = solidAbove >= 5;
		// Require lateral occlusion at head level or just above it, and no large open area above
		boolean lateralBlocked = isOccluded(world, headPos) || isOccluded(world, headPos.method_10084());
		boolean skyOpen = false;
		class_2338 q = headPos.method_10084();
		// Counts consecutive non-solid cells up from the same start, capped at 24; 12 or more
		// counts as open sky.
		int airRun = 0; for (int i = 0; i < 24 && !isSolid(world, q); i++, q = q.method_10084()) airRun++;
		skyOpen = airRun >= 12;
		// Avoid flagging during surface walking near water/sea level
		boolean belowSea = player.method_23318() < world.method_8615() - 4.0;
		// Stricter: need solid ceiling + lateral occlusion; avoid skyOpen and surface heuristics
		return aboveCovered && lateralBlocked && !skyOpen && belowSea;
	}

	/**
	 * Returns true when the camera point lies inside the player box grown by m, or within m of
	 * that grown box. On each axis the gap is zero between the bounds, otherwise the distance to
	 * the nearer face. Example with a margin of 0.1: a camera 0.15 above the box top is 0.05 from
	 * the grown box, giving true; at 0.25 it is 0.15 away, giving false.
	 */
	private static boolean cameraNearEnteringPlayer(class_310 client, class_1657 player) {
		class_4184 cam = client.field_1773.method_19418();
		if (cam == null) return false;
		class_243 p = cam.method_19326();
		// Use feet-to-head volume so we detect when camera slips through the ceiling near the head
		class_238 box = player.method_5829();
		// The 0.05 floor keeps the zone nonzero even for a zero or negative margin.
		double m = Math.max(0.05, CameraSettings.collisionMargin);
		class_238 expanded = box.method_1014(m);
		// If camera is inside the expanded player's AABB, it's too close
		if (expanded.method_1006(p)) return true;
		// Otherwise compute distance from this point to the expanded AABB and compare against margin
		double dx = p.field_1352 < expanded.field_1323 ? (expanded.field_1323 - p.field_1352) : (p.field_1352 > expanded.field_1320 ? (p.field_1352 - expanded.field_1320) : 0.0);
		double dy = p.field_1351 < expanded.field_1322 ? (expanded.field_1322 - p.field_1351) : (p.field_1351 > expanded.field_1325 ? (p.field_1351 - expanded.field_1325) : 0.0);
		double dz = p.field_1350 < expanded.field_1321 ? (expanded.field_1321 - p.field_1350) : (p.field_1350 > expanded.field_1324 ? (p.field_1350 - expanded.field_1324) : 0.0);
		double distSq = dx*dx + dy*dy + dz*dz;
		return distSq <= (m * m);
	}

	private static boolean hasSpaceForThirdPerson(class_310 client, class_1657 player) {
		class_4184 cam = client.field_1773.method_19418();
		if (cam == null) return false;
		// Predict desired third-person camera pose that the renderer would use
		class_243 eyePos = player.method_5836(1.0f);
		class_243 forward = class_243.method_1030(cam.method_19329(), cam.method_19330()).method_1029();
		class_243 offset = CameraSettings.computeOffset(cam.method_19330(), cam.method_19329());
		double baseLen = lastThirdPersonLen > 0.0 ? lastThirdPersonLen : 3.5;
		class_243 desired = eyePos.method_1019(forward.method_1021(-baseLen)).method_1019(offset);
		class_243 dir = desired.method_1020(eyePos);
		double len = dir.method_1033();
		// A zero-length line, where the offset exactly cancels the pull-back, is treated as having
		// no space.
		if (len <= 1e-6) return false;
		class_243 dirN = dir.method_1029();
		// Sphere sweep: test several points around camera to better approximate camera collider
		double margin = Math.max(0.02, CameraSettings.collisionMargin);
		// Example: a margin of 0.1 gives epsilon 0.1, so ring rays are shifted 0.1 and 0.2 from
		// the centre line; a margin of 0.4 gives epsilon 0.3, with shifts of 0.3 and 0.6.
		double epsilon = Math.max(0.1, margin * 0.75);
		int ring = 8;
		class_243 worldUp = new class_243(0,1,0);
		// Builds a perpendicular basis for the ring; for a vertical line the cross product with
		// world up is zero, so the x axis is used instead.
		class_243 right = dirN.method_1036(worldUp).method_1029();
		if (right.method_1027() < 1e-6) right = new class_243(1,0,0);
		class_243 up = right.method_1036(dirN).method_1029();
		// Uses 8 angles 45 degrees apart, each casting two rays parallel to the eye-to-camera
		// line, for up to 16 casts; one field_1332 hit on any ray fails the whole check.
		for (int i = 0; i < ring; i++) {
			double a = 2.0 * Math.PI * ((double) i / ring);
			class_243 o = right.method_1021(Math.cos(a)).method_1019(up.method_1021(Math.sin(a))).method_1029();
			class_243 s1 = o.method_1021(epsilon), s2 = o.method_1021(epsilon * 2.0);
			boolean blocked = false;
			for (var s : new class_243[]{s1, s2}) {
				class_239 hr = client.field_1687.method_17742(new class_3959(eyePos.method_1019(s), desired.method_1019(s), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
				if (hr.method_17783() == class_239.class_240.field_1332) { blocked = true; break; }
			}
			if (blocked) return false;
		}
		// Also ensure small sphere at desired camera not colliding with surroundings
		double r = Math.max(0.06, epsilon * 0.75);
		class_238 b = new class_238(desired.field_1352 - r, desired.field_1351 - r, desired.field_1350 - r, desired.field_1352 + r, desired.field_1351 + r, desired.field_1350 + r);
		boolean coll = client.field_1687.method_20812(player, b).iterator().hasNext();
		return !coll;
	}

    /**
     * The cell counts as enclosed when three or more of the four sides are directly solid, or when
     * either opposite pair passes pairBlocked.
     */
    private static boolean isOccluded(class_1937 world, class_2338 center) {
        boolean eDirect = isDirectSolid(world, center, class_2350.field_11034);
        boolean wDirect = isDirectSolid(world, center, class_2350.field_11039);
        boolean nDirect = isDirectSolid(world, center, class_2350.field_11043);
        boolean sDirect = isDirectSolid(world, center, class_2350.field_11035);
        boolean eGap = isOneGapThenSolid(world, center, class_2350.field_11034);
        boolean wGap = isOneGapThenSolid(world, center, class_2350.field_11039);
        boolean nGap = isOneGapThenSolid(world, center, class_2350.field_11043);
        boolean sGap = isOneGapThenSolid(world, center, class_2350.field_11035);

        // Basic: any 3 of 4 directions directly solid -> occluded
        int directCount = 0;
        if (eDirect) directCount++;
        if (wDirect) directCount++;
        if (nDirect) directCount++;
        if (sDirect) directCount++;
        if (directCount >= 3) return true;

        // East-West corridor:
        // - direct+direct
        // - direct on one side + one-gap on the other side (skip 1 block, then solid)
        if (pairBlocked(eDirect, wDirect, eGap, wGap)) return true;

        // North-South corridor: same rules as above
        if (pairBlocked(nDirect, sDirect, nGap, sGap)) return true;

        return false;
    }

    /**
     * Uses the same pair rules as isOccluded but without the three-sides count, so a single wall
     * or an L-shaped corner alone returns false.
     */
    private static boolean hasOppositeBlockers(class_1937 world, class_2338 center) {
        boolean eDirect = isDirectSolid(world, center, class_2350.field_11034);
        boolean wDirect = isDirectSolid(world, center, class_2350.field_11039);
        boolean nDirect = isDirectSolid(world, center, class_2350.field_11043);
        boolean sDirect = isDirectSolid(world, center, class_2350.field_11035);
        boolean eGap = isOneGapThenSolid(world, center, class_2350.field_11034);
        boolean wGap = isOneGapThenSolid(world, center, class_2350.field_11039);
        boolean nGap = isOneGapThenSolid(world, center, class_2350.field_11043);
        boolean sGap = isOneGapThenSolid(world, center, class_2350.field_11035);
        if (pairBlocked(eDirect, wDirect, eGap, wGap)) return true;
        if (pairBlocked(nDirect, sDirect, nGap, sGap)) return true;
        return false;
    }

    /**
     * Returns true on any one of eight probes: a solid neighbour on a side, or a solid cell two
     * out behind an empty one.
     */
    private static boolean hasAnyBlocker(class_1937 world, class_2338 center) {
        if (isDirectSolid(world, center, class_2350.field_11034)) return true;
        if (isDirectSolid(world, center, class_2350.field_11039)) return true;
        if (isDirectSolid(world, center, class_2350.field_11043)) return true;
        if (isDirectSolid(world, center, class_2350.field_11035)) return true;
        if (isOneGapThenSolid(world, center, class_2350.field_11034)) return true;
        if (isOneGapThenSolid(world, center, class_2350.field_11039)) return true;
        if (isOneGapThenSolid(world, center, class_2350.field_11043)) return true;
        if (isOneGapThenSolid(world, center, class_2350.field_11035)) return true;
        return false;
    }

    /**
     * Direct plus direct means a 1-wide gap, and direct plus gap means 2 wide; gap plus gap, 3
     * wide, never counts.
     */
    private static boolean pairBlocked(boolean aDirect, boolean bDirect, boolean aGap, boolean bGap) {
        // direct + direct
        if (aDirect && bDirect) return true;
        // direct + one-gap solid
        if ((aDirect && bGap) || (bDirect && aGap)) return true;
        return false;
    }

    private static boolean isDirectSolid(class_1937 world, class_2338 center, class_2350 dir) {
        class_2338 p1 = center.method_10093(dir);
        return isSolid(world, p1);
    }

    /**
     * Returns false when the adjacent cell is solid, so direct and gap results for one side never
     * both hold.
     */
    private static boolean isOneGapThenSolid(class_1937 world, class_2338 center, class_2350 dir) {
        class_2338 p1 = center.method_10093(dir);
        class_2338 p2 = p1.method_10093(dir);
        if (isSolid(world, p1)) return false; // direct, not a gap
        return isSolid(world, p2);
    }

	/**
	 * Air returns early before the collision-shape query; non-air blocks with an empty collision
	 * shape count as open.
	 */
	private static boolean isSolid(class_1937 world, class_2338 pos) {
		class_2680 state = world.method_8320(pos);
		if (state.method_26215()) return false;
		// Treat any block with a non-empty collision shape as solid
		return !state.method_26220(world, pos).method_1110();
	}

	/**
	 * Only used to keep forcing active: it fires when a 1-block cube centred at head height
	 * touches any collision shape, or when the cell above the head passes isOccluded.
	 */
	private static boolean predictiveHeadRisk(class_1937 world, class_1657 player) {
		class_238 box = player.method_5829();
		double headY = box.field_1325 - 0.2;
    	double x = player.method_23317();
		double z = player.method_23321();
		// widen collider a bit to capture imminent entry (even when camera/head is beneath ceiling edge)
		class_238 headCollider = new class_238(x - 0.5, headY - 0.5, z - 0.5, x + 0.5, headY + 0.5, z + 0.5);
		boolean nearCollision = world.method_20812(player, headCollider).iterator().hasNext();
		class_2338 headPos = class_2338.method_49637(x, headY, z);
        // If the head is likely moving into an occluded block soon
        boolean soonOccluded = isOccluded(world, headPos.method_10084());
		return nearCollision || soonOccluded;
	}
}
