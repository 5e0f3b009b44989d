// Stand-in for Minecraft's Direction: the four horizontal ones (north is -Z, east is +X).
package net.minecraft;

public enum class_2350 {
	field_11034(1, 0), field_11039(-1, 0), field_11043(0, -1), field_11035(0, 1);

	final int dx, dz;

	class_2350(int dx, int dz) { this.dx = dx; this.dz = dz; }
}
