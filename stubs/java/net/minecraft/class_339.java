// Stand-in for Minecraft's ClickableWidget: a labelled box on a screen, pressed by a left click inside it.
package net.minecraft;

public abstract class class_339 implements class_364 {
	public final int x, y, width, height;
	private class_2561 message;

	class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
	}

	public void method_25355(class_2561 message) { this.message = message; }
	public class_2561 method_25369() { return message; }

	@Override
	public boolean method_25405(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Skips the active and visible checks and the click sound of Minecraft's ClickableWidget:
		// any left click inside the box presses it.
		if (button != 0 || !method_25405(mouseX, mouseY)) return false;
		onPress();
		return true;
	}

	abstract void onPress();

	void render(class_332 context) {
		context.method_27534(null, message, x + width / 2, y + height / 2, 0xFFFFFF);
	}
}
