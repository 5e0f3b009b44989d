// Stand-in for Minecraft's Camera: put at the focused entity's eye by update, and in third person moved back
// 4 blocks along its look, or less where a block is in the way, as the game does.
package net.minecraft;

public class class_4184 {
	private class_1297 field_18711;
	private class_243 field_18712 = class_243.field_1353;
	private float pitch, yaw;
	private class_1922 area;

	public class_243 method_19326() { return field_18712; }
	public float method_19329() { return pitch; }
	public float method_19330() { return yaw; }
	public class_1297 method_19331() { return field_18711; }
	public class_2338 method_19328() { return class_2338.method_49638(field_18712); }

	public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
		this.area = area;
		this.field_18711 = focusedEntity;
		yaw = focusedEntity.yaw + (inverseView ? 180 : 0);
		pitch = inverseView ? -focusedEntity.pitch : focusedEntity.pitch;
		field_18712 = focusedEntity.method_5836(tickDelta);
		if (thirdPerson) method_19324(-clipToSpace(4.0f), 0, 0);
	}

	// x along the look, y up, z to the side
	public void method_19324(float x, float y, float z) {
		class_243 forward = class_243.method_1030(pitch, yaw), up = class_243.method_1030(pitch - 90, yaw);
		field_18712 = field_18712.method_1019(forward.method_1021(x)).method_1019(up.method_1021(y)).method_1019(forward.method_1036(up).method_1021(z));
	}

	/**
	 * One ray here; the game casts eight slightly offset rays and keeps the shortest distance.
	 */
	private float clipToSpace(float distance) {
		class_243 end = field_18712.method_1019(class_243.method_1030(pitch, yaw).method_1021(-distance));
		class_239 hit = area.method_17742(new class_3959(field_18712, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, field_18711));
		return hit.method_17783() == class_239.class_240.field_1333 ? distance : (float) hit.method_17784().method_1022(field_18712);
	}

	public class_5636 method_19334() {
		// Only the camera's block is tested, whatever the fluid height; the game also checks fluid
		// height.
		return area.method_8316(class_2338.method_49638(field_18712)).method_15767(class_3486.field_15517) ? class_5636.field_27886 : class_5636.field_27888;
	}
}
