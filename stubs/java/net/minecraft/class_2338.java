// Stand-in for Minecraft's BlockPos: a block's whole-number position.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public static class_2338 method_49637(double x, double y, double z) {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static class_2338 method_49638(class_243 v) { return method_49637(v.field_1352, v.field_1351, v.field_1350); }
	public class_2338 method_10084() { return new class_2338(x, y + 1, z); }
	public class_2338 method_10074() { return new class_2338(x, y - 1, z); }
	public class_2338 method_10093(class_2350 d) { return new class_2338(x + d.dx, y, z + d.dz); }

	/**
	 * Prints the three coordinates separated by spaces, unlike Minecraft's BlockPos, which prints
	 * them labelled in braces; the test's fog lines rely on this form.
	 */
	@Override
	public String toString() { return x + " " + y + " " + z; }
}
