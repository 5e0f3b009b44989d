// Stand-in for Minecraft's World: blocks kept by position, air where nothing was put.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 implements class_1922 {
	private final Map<class_2338, class_2680> blocks = new HashMap<>();

	public void setBlockState(class_2338 pos, class_2680 state) {
		blocks.put(pos, state);
	}

	@Override public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2680.AIR); }
	@Override public class_3610 method_8316(class_2338 pos) { return method_8320(pos).getFluidState(); }
	public int method_8615() { return 63; }

	// The collision shapes of the blocks that overlap the box.
	public Iterable<class_265> method_20812(class_1297 entity, class_238 box) {
		List<class_265> shapes = new ArrayList<>();
		for (int x = (int) Math.floor(box.field_1323); x < box.field_1320; x++)
			for (int y = (int) Math.floor(box.field_1322); y < box.field_1325; y++)
				for (int z = (int) Math.floor(box.field_1321); z < box.field_1324; z++) {
					class_2338 pos = new class_2338(x, y, z);
					class_265 shape = method_8320(pos).method_26220(this, pos);
					if (!shape.method_1110()) shapes.add(shape);
				}
		return shapes;
	}
}
