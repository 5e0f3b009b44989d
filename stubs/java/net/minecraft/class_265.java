// Stand-in for Minecraft's VoxelShape: a block's collision shape, a full cube or nothing.
package net.minecraft;

public enum class_265 {
	EMPTY, FULL_CUBE;

	public boolean method_1110() { return this == EMPTY; }
}
