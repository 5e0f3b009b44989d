// Stand-in for Minecraft's LivingEntity: what it holds in its hands.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
	public abstract class_1799 method_6047();

	public abstract class_1799 method_6079();
}
