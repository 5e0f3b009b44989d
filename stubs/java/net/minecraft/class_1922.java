// Stand-in for Minecraft's BlockView: block and fluid states, and a raycast that walks the blocks along a line.
package net.minecraft;

public interface class_1922 {
	class_2680 method_8320(class_2338 pos);

	class_3610 method_8316(class_2338 pos);

	// The first block on the way from start to end that has a collision shape, or water with fluid handling ANY.
	default class_3965 method_17742(class_3959 context) {
		class_243 a = context.start, d = context.end.method_1020(a);
		double[] origin = {a.field_1352, a.field_1351, a.field_1350}, dir = {d.field_1352, d.field_1351, d.field_1350};
		double[] next = new double[3], step = new double[3];
		int[] block = new int[3];
		for (int i = 0; i < 3; i++) {
			block[i] = (int) Math.floor(origin[i]);
			step[i] = 1 / Math.abs(dir[i]);
			next[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY : (dir[i] > 0 ? block[i] + 1 - origin[i] : origin[i] - block[i]) * step[i];
		}
		for (double t = 0; t <= 1; ) {
			class_2338 pos = new class_2338(block[0], block[1], block[2]);
			class_2680 state = method_8320(pos);
			if (!state.method_26220(this, pos).method_1110() || context.fluid == class_3959.class_242.field_1347 && !state.getFluidState().method_15769())
				return new class_3965(class_239.class_240.field_1332, a.method_1019(d.method_1021(t)), pos);
			int i = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
			t = next[i];
			next[i] += step[i];
			block[i] += dir[i] > 0 ? 1 : -1;
		}
		return new class_3965(class_239.class_240.field_1333, context.end, class_2338.method_49638(context.end));
	}
}
