// Stand-in for Minecraft's FluidState: water or none.
package net.minecraft;

public enum class_3610 {
	EMPTY, WATER;

	public boolean method_15769() { return this == EMPTY; }
	public boolean method_15767(class_6862<class_3610> tag) { return this == WATER && tag == class_3486.field_15517; }
}
