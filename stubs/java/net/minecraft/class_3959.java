// Stand-in for Minecraft's RaycastContext: the line, the shapes that stop it (colliders) and whether water stops it.
package net.minecraft;

public class class_3959 {
	final class_243 start, end;
	final class_242 fluid;

	/**
	 * Shape type and entity are ignored, unlike Minecraft.
	 */
	public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
		this.start = start; this.end = end; this.fluid = fluidHandling;
	}

	public enum class_3960 { field_17558 }

	public enum class_242 { field_1348, field_1347 }
}
