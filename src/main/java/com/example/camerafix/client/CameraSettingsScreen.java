/*
 * Builds an eight-row settings screen whose buttons edit the static fields of CameraSettings and
 * call CameraSettings.save after every change. The four numeric rows come from makeAdjustButton,
 * which only ever adds a positive step on left click. Right clicks are caught in method_25402,
 * which finds the button under the cursor and picks the setting by its label prefix, so the labels
 * built in method_25426 and updateTextFor must keep the same prefixes. Offsets are clamped by
 * clamp and the rotation by clampDegrees.
 */
package com.example.camerafix.client;

import com.example.camerafix.CameraSettings;

import java.util.function.DoubleConsumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import org.lwjgl.glfw.GLFW;

public class CameraSettingsScreen extends class_437 {
	private class_2561 titleText;

	public CameraSettingsScreen() {
		super(class_2561.method_43470("Third Person Camera Preset 2"));
	}

	@Override
	protected void method_25426() {
		titleText = class_2561.method_43470("Third Person Camera Preset 2");

		// Rows start 80 above the vertical middle and sit 24 apart with 20-high buttons, leaving a
		// 4-pixel gap; the title is drawn 20 above the first row in method_25394.
		int centerX = this.field_22789 / 2;
		int y = this.field_22790 / 2 - 80;
		int lineH = 24;

		// Single +/- row: left click = +0.1 (shift = +0.5); right click = -0.1 (shift = -0.5)
		this.method_37063(makeAdjustButton(centerX - 100, y, 200, 20, () -> class_2561.method_43470("X Offset: " + format(CameraSettings.offsetX) + " Blocks"), dx -> {
			CameraSettings.offsetX = clamp(CameraSettings.offsetX + dx);
			CameraSettings.save();
		}));
		y += lineH;
		this.method_37063(makeAdjustButton(centerX - 100, y, 200, 20, () -> class_2561.method_43470("Y Offset: " + format(CameraSettings.offsetY) + " Blocks"), dy -> {
			CameraSettings.offsetY = clamp(CameraSettings.offsetY + dy);
			CameraSettings.save();
		}));
		y += lineH;
		this.method_37063(makeAdjustButton(centerX - 100, y, 200, 20, () -> class_2561.method_43470("Z Offset: " + format(CameraSettings.offsetZ) + " Blocks"), dz -> {
			CameraSettings.offsetZ = clamp(CameraSettings.offsetZ + dz);
			CameraSettings.save();
		}));
		y += lineH;
		// X Rotation in degrees (supports negative)
		this.method_37063(makeAdjustButton(centerX - 100, y, 200, 20, () -> class_2561.method_43470("X Rotation: " + format(CameraSettings.xRotationDegrees) + "°"), add -> {
			CameraSettings.xRotationDegrees = clampDegrees(CameraSettings.xRotationDegrees + add);
			CameraSettings.save();
		}));
		y += lineH;
		this.method_37063(class_5676.method_32613(CameraSettings.invert)
				.method_32617(centerX - 100, y, 200, 20, class_2561.method_43470("Invert: " + CameraSettings.invert), (button, value) -> {
					CameraSettings.invert = value;
					CameraSettings.save();
					button.method_25355(class_2561.method_43470("Invert: " + value));
				}));
		y += lineH;
		this.method_37063(class_5676.method_32613(CameraSettings.hideGui)
				.method_32617(centerX - 100, y, 200, 20, class_2561.method_43470("Hide GUI: " + CameraSettings.hideGui), (button, value) -> {
					CameraSettings.hideGui = value;
					// The value is mirrored into field_1842 as well as CameraSettings; Reset below
					// writes false there to keep the two in step.
					class_310.method_1551().field_1690.field_1842 = value;
					CameraSettings.save();
					button.method_25355(class_2561.method_43470("Hide GUI: " + value));
				}));
		y += lineH;
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset"), b -> {
			CameraSettings.reset();
			class_310.method_1551().field_1690.field_1842 = false;
			this.method_41843();
		}).method_46434(centerX - 100, y, 200, 20).method_46431());
		y += lineH;
		this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> {
			CameraSettings.save();
			this.method_25419();
		}).method_46434(centerX - 100, y, 200, 20).method_46431());
	}

	private class_4185 makeAdjustButton(int x, int y, int w, int h, Supplier<class_2561> label, DoubleConsumer applyDelta) {
		// Unified +/- behavior on one button: left = +0.1 (+0.5 with Shift), right = -0.1 (-0.5 with Shift)
		return class_4185.method_46430(label.get(), btn -> {
			// The step is 0.5 when method_25442 is true, else 0.1; the label supplier is read
			// again afterwards so the text shows the clamped value.
			double step = this.method_25442() ? 0.5 : 0.1;
			applyDelta.accept(step); // plus for left click
			btn.method_25355(label.get());
		}).method_46434(x, y, w, h).method_46431();
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Right-click to decrease
		if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
			// Only the first button in child order whose bounds contain the cursor is handled; a
			// right click on Invert, Hide GUI, Reset or Done still saves, keeps its text through
			// updateTextFor's fallback and returns true.
			for (class_364 e : this.method_25396()) {
				if (e instanceof class_4185 btn && btn.method_25405(mouseX, mouseY)) {
					class_2561 msg = btn.method_25369();
					double dir = this.method_25442() ? -0.5 : -0.1;
					if (msg.getString().startsWith("X Offset")) {
						CameraSettings.offsetX = clamp(CameraSettings.offsetX + dir);
					} else if (msg.getString().startsWith("Y Offset")) {
						CameraSettings.offsetY = clamp(CameraSettings.offsetY + dir);
					} else if (msg.getString().startsWith("Z Offset")) {
						CameraSettings.offsetZ = clamp(CameraSettings.offsetZ + dir);
					} else if (msg.getString().startsWith("X Rotation")) {
						CameraSettings.xRotationDegrees = clampDegrees(CameraSettings.xRotationDegrees + dir);
					}
					CameraSettings.save();
					btn.method_25355(class_2561.method_43470(updateTextFor(msg.getString())));
					return true;
				}
			}
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	/**
	 * Rebuilds a numeric label from the current setting chosen by the old label's prefix; any
	 * other text is returned unchanged.
	 */
	private String updateTextFor(String existing) {
		if (existing.startsWith("X Offset")) return "X Offset: " + format(CameraSettings.offsetX) + " Blocks";
		if (existing.startsWith("Y Offset")) return "Y Offset: " + format(CameraSettings.offsetY) + " Blocks";
		if (existing.startsWith("Z Offset")) return "Z Offset: " + format(CameraSettings.offsetZ) + " Blocks";
		if (existing.startsWith("X Rotation")) return "X Rotation: " + format(CameraSettings.xRotationDegrees) + "°";
		return existing;
	}

	private String format(double v) {
		// One decimal place hides accumulated error: three 0.1 steps from 0 give
		// 0.30000000000000004, shown as 0.3.
		return String.format("%.1f", v);
	}

	private double clamp(double v) {
		// Keeps each offset within -8 to 8 blocks, e.g. 7.9 + 0.5 = 8.4 becomes 8.0.
		double limit = 8.0; // allow negative up to -8
		return Math.max(-limit, Math.min(limit, v));
	}

	private double clampDegrees(double v) {
		// Rotation stays within -45 to 45 degrees; -44.9 - 0.5 becomes -45.0.
		double limit = 45.0;
		return Math.max(-limit, Math.min(limit, v));
	}

	@Override
	public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
		// Background first, then the title, then super draws the widgets on top.
		this.method_25420(drawContext, mouseX, mouseY, delta);
		int centerX = this.field_22789 / 2;
		drawContext.method_27534(this.field_22793, titleText, centerX, this.field_22790 / 2 - 100, 0xFFFFFF);
		super.method_25394(drawContext, mouseX, mouseY, delta);
	}
}
