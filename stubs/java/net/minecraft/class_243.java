// Stand-in for Minecraft's Vec3d: an immutable vector with the game's maths.
package net.minecraft;

public class class_243 {
	public static final class_243 field_1353 = new class_243(0, 0, 0);
	public final double field_1352, field_1351, field_1350;

	public class_243(double x, double y, double z) {
		field_1352 = x; field_1351 = y; field_1350 = z;
	}

	/**
	 * This and method_1037 compute in double with Math.cos and Math.sin, unlike Minecraft, which
	 * uses floats and its sine table, so results can differ in the last digits.
	 */
	public static class_243 method_1030(float pitch, float yaw) {
		double f = Math.cos(-yaw * Math.PI / 180 - Math.PI), g = Math.sin(-yaw * Math.PI / 180 - Math.PI);
		double h = -Math.cos(-pitch * Math.PI / 180), i = Math.sin(-pitch * Math.PI / 180);
		return new class_243(g * h, i, f * h);
	}

	public class_243 method_1029() {
		double l = method_1033();
		return l < 1.0E-4 ? field_1353 : method_1021(1 / l);
	}

	public class_243 method_1021(double v) { return new class_243(field_1352 * v, field_1351 * v, field_1350 * v); }
	public class_243 method_1019(class_243 o) { return method_1031(o.field_1352, o.field_1351, o.field_1350); }
	public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
	public class_243 method_1020(class_243 o) { return method_1031(-o.field_1352, -o.field_1351, -o.field_1350); }
	public double method_1033() { return Math.sqrt(method_1027()); }
	public double method_1027() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }
	public double method_1022(class_243 o) { return Math.sqrt(method_1025(o)); }
	public double method_1025(class_243 o) { return method_1020(o).method_1027(); }

	public class_243 method_1036(class_243 o) {
		return new class_243(field_1351 * o.field_1350 - field_1350 * o.field_1351, field_1350 * o.field_1352 - field_1352 * o.field_1350, field_1352 * o.field_1351 - field_1351 * o.field_1352);
	}

	public class_243 method_1037(float angle) {
		double c = Math.cos(angle), s = Math.sin(angle);
		return new class_243(field_1352, field_1351 * c + field_1350 * s, field_1350 * c - field_1351 * s);
	}
}
