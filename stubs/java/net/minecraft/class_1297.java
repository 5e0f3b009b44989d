// Stand-in for Minecraft's Entity, sized as the player (the only entity here): feet position, yaw and pitch.
package net.minecraft;

public class class_1297 {
	public double x, y, z;
	public float yaw, pitch;

	public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
	public double method_23317() { return x; }
	public double method_23318() { return y; }
	public double method_23321() { return z; }
	/**
	 * Ignores tickDelta; Minecraft interpolates from the last tick.
	 */
	public class_243 method_5836(float tickDelta) { return method_33571(); }
	public class_243 method_33571() { return new class_243(x, y + 1.62, z); }
	public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
}
