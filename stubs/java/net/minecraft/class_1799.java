// Stand-in for Minecraft's ItemStack: one item.
package net.minecraft;

/**
 * Keeps no stack size, unlike Minecraft's ItemStack.
 */
public class class_1799 {
	public static final class_1799 EMPTY = new class_1799(class_1802.AIR);
	private final class_1792 item;

	public class_1799(class_1792 item) { this.item = item; }

	public boolean method_31574(class_1792 item) { return this.item == item; }
}
