// Stand-in for Minecraft's BackgroundRenderer: no rendering; applyFog keeps what the game's fog would be taken from,
// the camera's submersion and, under water, the block position it asks the player for.
package net.minecraft;

public class class_758 {
	public static class_5636 lastSubmersion;
	public static class_2338 lastWaterFogPos;

	public static void method_3211(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {
		lastSubmersion = camera.method_19334();
		lastWaterFogPos = null;
		if (lastSubmersion == class_5636.field_27886 && camera.method_19331() instanceof class_746 player) lastWaterFogPos = player.method_24515();
	}

	public enum class_4596 { field_20945, field_20946 }
}
