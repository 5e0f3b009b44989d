// Stand-in for Minecraft's GameRenderer: a frame updates the camera, then the fog, as the game does, and draws nothing.
package net.minecraft;

public class class_757 {
	private final class_4184 camera = new class_4184();

	public class_4184 method_19418() { return camera; }

	public void render(class_310 client) {
		class_5498 perspective = client.field_1690.method_31044();
		// Frame progress is always 1 here; the game passes the real tick delta.
		camera.method_19321(client.field_1687, client.field_1724, !perspective.method_31034(), perspective == class_5498.field_26666, 1.0f);
		class_758.method_3211(camera, class_758.class_4596.field_20946, 192.0f, false, 1.0f);
	}
}
