// Stand-in for Minecraft's Element: something on a screen that takes mouse clicks.
package net.minecraft;

public interface class_364 {
	default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

	default boolean method_25405(double mouseX, double mouseY) { return false; }
}
