// Stand-in for Minecraft's MinecraftClient: its options, world, player, window and screen; a tick fires
// END_CLIENT_TICK, a frame polls the window's events and updates the camera and fog.
package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.impl.game.minecraft.Hooks;
import org.lwjgl.glfw.GLFW;

public class class_310 {
	private static class_310 instance;
	public final class_315 field_1690 = new class_315();
	public final class_638 field_1687 = new class_638();
	public final class_746 field_1724 = new class_746();
	public final class_757 field_1773 = new class_757();
	private final class_1041 window = new class_1041();
	public final File field_1697;
	public class_437 field_1755;
	public int ticks;

	public class_310(File runDirectory) throws ReflectiveOperationException {
		instance = this;
		field_1697 = runDirectory;
		Hooks.startClient();
	}

	public static class_310 method_1551() { return instance; }
	public class_1041 method_22683() { return window; }

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		// Always 427 by 240 here; Minecraft uses the window's scaled size.
		if (screen != null) screen.init(this, 427, 240);
	}

	public void tick() {
		ticks++;
		for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(this);
	}

	public void render() {
		GLFW.glfwPollEvents();
		field_1773.render(this);
	}
}
