// Stand-in for Minecraft's PlayerEntity: its hands hold the first two slots of its inventory.
package net.minecraft;

public class class_1657 extends class_1309 {
	private final class_1661 inventory = new class_1661();

	public class_1661 method_31548() { return inventory; }
	@Override public class_1799 method_6047() { return inventory.slots[0]; }
	@Override public class_1799 method_6079() { return inventory.slots[1]; }
}
