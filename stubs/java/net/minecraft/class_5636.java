// Stand-in for Minecraft's CameraSubmersionType.
package net.minecraft;

/**
 * Only water and none here; the game also has lava and powder snow.
 */
public enum class_5636 { field_27886, field_27888 }
