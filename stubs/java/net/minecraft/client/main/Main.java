// Stand-in for Minecraft's client main: makes the client (--gameDir DIR, default the working directory) with its empty
// world, player and window, then plays the commands typed on standard input (see README), one a line, until it ends.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_5498;
import net.minecraft.class_5636;
import net.minecraft.class_746;
import net.minecraft.class_758;

public class Main {
	private static final List<String> VIEWS = List.of("first", "back", "front"), HANDS = List.of("main", "off", "inventory");
	private static final Map<String, class_1792> ITEMS = Map.of("air", class_1802.AIR, "arrow", class_1802.field_8107, "bow", class_1802.field_8102, "crossbow", class_1802.field_8547);

	public static void main(String[] args) throws Exception {
		// Only a --gameDir given as the first argument is seen, where the game's option parser
		// takes it anywhere among the arguments.
		class_310 client = new class_310(new File(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank()) continue;
			try {
				play(client, line.trim().split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println("cannot read: " + line);
			}
			// The open screen is drawn once after each input line, where the game draws it every
			// frame from its own loop.
			if (client.field_1755 != null) client.field_1755.method_25394(new class_332(), 0, 0, 1.0f);
		}
	}

	private static void play(class_310 client, String[] w) {
		class_746 player = client.field_1724;
		switch (w[0]) {
			case "fill" -> {
				int[] n = new int[6];
				for (int i = 0; i < 6; i++) n[i] = Integer.parseInt(w[i + 1]);
				class_2680 block = class_2680.valueOf(w[7].toUpperCase(Locale.ROOT));
				for (int x = Math.min(n[0], n[3]); x <= Math.max(n[0], n[3]); x++)
					for (int y = Math.min(n[1], n[4]); y <= Math.max(n[1], n[4]); y++)
						for (int z = Math.min(n[2], n[5]); z <= Math.max(n[2], n[5]); z++) client.field_1687.setBlockState(new class_2338(x, y, z), block);
			}
			case "player" -> {
				player.x = Double.parseDouble(w[1]); player.y = Double.parseDouble(w[2]); player.z = Double.parseDouble(w[3]);
				player.yaw = Float.parseFloat(w[4]); player.pitch = Float.parseFloat(w[5]);
			}
			case "view" -> client.field_1690.method_31043(class_5498.values()[VIEWS.indexOf(w[1])]);
			case "hold" -> player.method_31548().slots[HANDS.indexOf(w[1])] = new class_1799(Objects.requireNonNull(ITEMS.get(w[2])));
			case "key" -> {
				if (w[1].length() != 1) throw new IllegalArgumentException();
				if (client.field_1755 == null) class_304.onKeyPressed(Character.toUpperCase(w[1].charAt(0)));
			}
			case "click" -> {
				List<String> words = new ArrayList<>(List.of(w).subList(1, w.length));
				boolean right = words.remove("right"), shift = words.remove("shift");
				String label = String.join(" ", words);
				class_339 button = null;
				for (class_364 child : client.field_1755.method_25396())
					if (button == null && child instanceof class_339 widget && widget.method_25369().getString().startsWith(label)) button = widget;
				class_437.shiftDown = shift;
				client.field_1755.method_25402(button.x + button.width / 2.0, button.y + button.height / 2.0, right ? 1 : 0);
				class_437.shiftDown = false;
			}
			case "tick" -> {
				for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
					client.tick();
					client.render();
					class_243 cam = client.field_1773.method_19418().method_19326();
					System.out.printf(Locale.ROOT, "tick %d %s camera %.2f %.2f %.2f %s fog %s hud %s%n", client.ticks, VIEWS.get(client.field_1690.method_31044().ordinal()),
							cam.field_1352, cam.field_1351, cam.field_1350, class_758.lastSubmersion == class_5636.field_27886 ? "WATER" : "NONE",
							class_758.lastWaterFogPos == null ? "none" : class_758.lastWaterFogPos, client.field_1690.field_1842 ? "hidden" : "shown");
				}
			}
			default -> throw new IllegalArgumentException();
		}
	}
}
