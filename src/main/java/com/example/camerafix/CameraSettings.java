/*
 * Holds the camera tuning values as shared static fields, turns them into an offset vector for a
 * given yaw and pitch, and stores them as JSON in config/camera_collision_fix.json under the game
 * directory. load runs once at client init, and reset and save write the current values back.
 */
package com.example.camerafix;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_243;
import net.minecraft.class_310;

public class CameraSettings {
    /**
     * Offsets are in blocks: offsetX moves the camera back along the view direction, offsetY along
     * world up, and offsetZ along the side axis.
     */
    public static double offsetX = 0.0, offsetY = 0.0, offsetZ = 0.0;
    /**
     * Flips the side axis, so offsetZ goes the other way.
     */
    public static boolean invert = false;
    /**
     * Copied into the game options once, on the first tick where they exist.
     */
    public static boolean hideGui = false;
    public static double xRotationDegrees = 0.0;
    public static double collisionMargin = 0.1; // distance between player and camera before forcing first-person

    /**
     * Restores the defaults and writes them to disk at once.
     */
    public static void reset() {
        offsetX = 0.0; offsetY = 0.0; offsetZ = 0.0; invert = false; hideGui = false;
        xRotationDegrees = 0.0; collisionMargin = 0.1;
        save();
    }

    /**
     * Takes yaw first, while method_1030 takes pitch first; the side axis is forward crossed with
     * world up. Example: an offsetX of 2 with everything else 0 gives a vector 2 blocks opposite
     * the view. The optional rotation passes the angle to method_1037 in radians.
     */
    public static class_243 computeOffset(float yaw, float pitch) {
        class_243 forward = class_243.method_1030(pitch, yaw).method_1029();
        class_243 up = new class_243(0,1,0);
        class_243 right = forward.method_1036(up).method_1029();
        if (invert) right = right.method_1021(-1);
        class_243 v = forward.method_1021(-offsetX).method_1019(up.method_1021(offsetY)).method_1019(right.method_1021(offsetZ));
        if (xRotationDegrees != 0.0) v = v.method_1037((float)Math.toRadians(xRotationDegrees));
        return v;
    }

    public static void load() {
        class_310 mc = class_310.method_1551();
        Path p = mc.field_1697.toPath().resolve("config").resolve("camera_collision_fix.json");
        // A missing file keeps the current values, which are the defaults on first run.
        if (!Files.exists(p)) return;
        try {
            String s = Files.readString(p, StandardCharsets.UTF_8);
            JsonObject o = JsonParser.parseString(s).getAsJsonObject();
            // Each key is optional, and an absent key keeps its current value.
            if (o.has("offsetX")) offsetX = o.get("offsetX").getAsDouble();
            if (o.has("offsetY")) offsetY = o.get("offsetY").getAsDouble();
            if (o.has("offsetZ")) offsetZ = o.get("offsetZ").getAsDouble();
            if (o.has("invert")) invert = o.get("invert").getAsBoolean();
            if (o.has("hideGui")) hideGui = o.get("hideGui").getAsBoolean();
            if (o.has("xRotationDegrees")) xRotationDegrees = o.get("xRotationDegrees").getAsDouble();
			if (o.has("collisionMargin")) collisionMargin = o.get("collisionMargin").getAsDouble();
        } catch (Exception ignored) {}
    }

    public static void save() {
        class_310 mc = class_310.method_1551();
        Path dir = mc.field_1697.toPath().resolve("config");
        Path p = dir.resolve("camera_collision_fix.json");
        try {
            // The config folder is created on the first save.
            if (!Files.exists(dir)) Files.createDirectories(dir);
            Gson gson = new Gson();
            JsonObject o = new JsonObject();
            o.addProperty("offsetX", offsetX);
            o.addProperty("offsetY", offsetY);
            o.addProperty("offsetZ", offsetZ);
            o.addProperty("invert", invert);
            o.addProperty("hideGui", hideGui);
            o.addProperty("xRotationDegrees", xRotationDegrees);
			o.addProperty("collisionMargin", collisionMargin);
            String s = gson.toJson(o);
            Files.writeString(p, s, StandardCharsets.UTF_8);
        } catch (IOException ignored) {}
    }
}
