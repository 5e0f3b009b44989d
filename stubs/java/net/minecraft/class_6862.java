// Stand-in for Minecraft's TagKey: the name of a tag.
package net.minecraft;

public record class_6862<T>(String id) {}
