// Stand-in for Minecraft's Items.
package net.minecraft;

public final class class_1802 {
	/**
	 * Bare objects, unlike Minecraft's Items, whose entries are registered items.
	 */
	public static final class_1792 AIR = new class_1792(), field_8107 = new class_1792(), field_8102 = new class_1792(), field_8547 = new class_1792();
}
