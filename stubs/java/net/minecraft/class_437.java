// Stand-in for Minecraft's Screen: its widgets, clicks handed to them, Shift as the game stand-in sets it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_364 {
	public static boolean shiftDown;
	protected class_310 client;
	public int field_22789, field_22790;
	protected final class_327 field_22793 = new class_327();
	private final List<class_364> children = new ArrayList<>();

	/**
	 * The title is dropped here, while the game's Screen keeps it.
	 */
	protected class_437(class_2561 title) {}

	public void init(class_310 client, int width, int height) {
		this.client = client; this.field_22789 = width; this.field_22790 = height;
		method_41843();
	}

	protected void method_25426() {}

	protected void method_41843() {
		children.clear();
		method_25426();
	}

	protected <T extends class_364> T method_37063(T child) {
		children.add(child);
		return child;
	}

	public List<? extends class_364> method_25396() { return children; }
	/**
	 * Reads a static flag that callers set, not the keyboard as the game's Screen does.
	 */
	public static boolean method_25442() { return shiftDown; }
	public void method_25419() { client.method_1507(null); }

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_364 child : children) if (child.method_25402(mouseX, mouseY, button)) return true;
		return false;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_364 child : children) if (child instanceof class_339 widget) widget.render(context);
	}

	/**
	 * Draws nothing, unlike the game's Screen, which paints a background.
	 */
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}
}
