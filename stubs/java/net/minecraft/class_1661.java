// Stand-in for Minecraft's PlayerInventory: main hand, off hand and one more slot.
package net.minecraft;

public class class_1661 {
	public final class_1799[] slots = {class_1799.EMPTY, class_1799.EMPTY, class_1799.EMPTY};

	/**
	 * Counts matching slots here; Minecraft sums the stack sizes.
	 */
	public int method_18861(class_1792 item) {
		int count = 0;
		for (class_1799 stack : slots) if (stack.method_31574(item)) count++;
		return count;
	}
}
