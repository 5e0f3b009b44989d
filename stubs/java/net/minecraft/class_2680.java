// Stand-in for Minecraft's BlockState: the world stand-in holds air, stone and water.
package net.minecraft;

public enum class_2680 {
	AIR, STONE, WATER;

	public boolean method_26215() { return this == AIR; }
	public class_265 method_26220(class_1922 world, class_2338 pos) { return this == STONE ? class_265.FULL_CUBE : class_265.EMPTY; }
	public class_3610 getFluidState() { return this == WATER ? class_3610.WATER : class_3610.EMPTY; }
}
