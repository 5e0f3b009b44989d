/*
 * Runs the whole game in a child JVM for each scenario and checks what it prints. play starts
 * KnotClient with this JVM's class path and the temp directory as game dir, feeds it a command
 * script on standard input and returns all output once it exits with 0. tick and cameraZ pick one
 * per-tick status line, or its camera Z, out of that output. config and writeConfig read or
 * prewrite the settings file in the same directory, so a second play in one test sees what the
 * first one saved.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the game as the README does (the loader stand-in applying the mixins), types commands and reads what it prints.
class CameraFixJobsTest {
	/**
	 * A stone layer at y 63 from -20 to 20, with the player standing on it at block centre 0.5,
	 * 0.5 and yaw and pitch 0; eye height 64 + 1.62 gives the 65.62 that the camera lines expect.
	 */
	private static final String FLOOR = "fill -20 63 -20 20 63 20 stone\nplayer 0.5 64 0.5 0 0\n";

	@TempDir
	Path dir;

	private String play(String commands) throws Exception {
		Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"net.fabricmc.loader.impl.launch.knot.KnotClient", "--gameDir", dir.toString()).redirectErrorStream(true).start();
		// Closing standard input marks the end of the script, and the output is read to its end
		// before waitFor so that a full pipe cannot stall the child.
		try (var in = game.getOutputStream()) {
			in.write(commands.getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, game.waitFor(), out);
		return out;
	}

	private static String tick(String out, int n) {
		// The trailing space in the prefix keeps tick 3 from matching the line of tick 30; a
		// missing line fails with the full output.
		return out.lines().filter(l -> l.startsWith("tick " + n + " ")).findFirst().orElseThrow(() -> new AssertionError(out));
	}

	private static double cameraZ(String out, int n) {
		// Field 6 of a line such as "tick 30 back camera 0.50 65.62 -3.50 ..." is the Z, here
		// -3.50.
		return Double.parseDouble(tick(out, n).split(" ")[6]);
	}

	private String config() throws Exception {
		return Files.readString(dir.resolve("config/camera_collision_fix.json"));
	}

	private void writeConfig(String json) throws Exception {
		Files.createDirectories(dir.resolve("config"));
		Files.writeString(dir.resolve("config/camera_collision_fix.json"), json);
	}

	@Test
	void startLoadsTheSettingsAndKeepsTheDefaultsWhenTheFileIsBroken() throws Exception {
		writeConfig("{\"hideGui\":true,\"offsetZ\":1.0}");
		String out = play(FLOOR + "view back\ntick 30\n");
		assertTrue(tick(out, 1).endsWith("hud hidden"), out);
		assertTrue(tick(out, 30).contains("camera -0.50 65.62 -3.50"), out);
		// An unparseable file must leave every default in force, so X is 0.50 again and the HUD is
		// shown.
		writeConfig("{broken");
		out = play(FLOOR + "view back\ntick 30\n");
		assertEquals("tick 30 back camera 0.50 65.62 -3.50 NONE fog none hud shown", tick(out, 30));
	}

	@Test
	void settingsScreenChangesSavesAndReadsBackEverySetting() throws Exception {
		// The expected labels fix the steps: a click and a shift click on X give 0.1 + 0.5 = 0.6,
		// and right clicks subtract, so Y ends at -0.1 and the shifted Z at -0.5.
		String out = play("key o\ntick\nclick X Offset\nclick X Offset shift\nclick Y Offset right\nclick Z Offset right shift\nclick X Rotation\n"
				+ "click Invert\nclick Hide\ntick\nclick Done\ntick\n");
		assertTrue(out.contains("Third Person Camera Preset 2\nX Offset: 0.0 Blocks"), out);
		assertTrue(out.contains("X Offset: 0.6 Blocks\nY Offset: -0.1 Blocks\nZ Offset: -0.5 Blocks\nX Rotation: 0.1°\nInvert: true\nHide GUI: true"), out);
		assertTrue(tick(out, 2).endsWith("hud hidden"), out);
		assertTrue(out.endsWith("Done\n" + tick(out, 3) + "\n"), out);
		assertEquals("{\"offsetX\":0.6,\"offsetY\":-0.1,\"offsetZ\":-0.5,\"invert\":true,\"hideGui\":true,\"xRotationDegrees\":0.1,\"collisionMargin\":0.1}", config());
		// A fresh process reads the saved file, so the HUD is already hidden on tick 1, before the
		// screen opens.
		out = play("tick\nkey o\ntick\n");
		assertTrue(tick(out, 1).endsWith("hud hidden"), out);
		assertTrue(out.contains("X Offset: 0.6 Blocks\nY Offset: -0.1 Blocks\nZ Offset: -0.5 Blocks\nX Rotation: 0.1°\nInvert: true\nHide GUI: true"), out);
	}

	@Test
	void settingsStopAtTheirLimitsAndResetBringsBackTheDefaults() throws Exception {
		// Seventeen shift steps of 0.5 make 8.5, and 91 shift clicks on X Rotation also overshoot,
		// so the labels must show the caps 8.0, -8.0 and 45.0.
		String out = play("key o\ntick\n" + "click X Offset shift\nclick Y Offset right shift\n".repeat(17) + "click X Rotation shift\n".repeat(91)
				+ "click Hide\nclick Reset\ntick\n");
		assertTrue(out.contains("X Offset: 8.0 Blocks\nY Offset: -8.0 Blocks\nZ Offset: 0.0 Blocks\nX Rotation: 45.0°"), out);
		// Done is never clicked here, yet the file read after exit holds the defaults again.
		assertTrue(config().contains("\"offsetX\":0.0,\"offsetY\":0.0,\"offsetZ\":0.0,\"invert\":false,\"hideGui\":false,\"xRotationDegrees\":0.0"), config());
		assertTrue(out.endsWith("Hide GUI: false\nReset\nDone\n"), out);
		assertTrue(tick(out, 2).endsWith("hud shown"), out);
	}

	@Test
	void thirdPersonCameraComesOutSmoothlyWithTheOffsetAndStopsBeforeAWall() throws Exception {
		writeConfig("{\"offsetY\":1.0,\"offsetZ\":1.0}");
		String out = play(FLOOR + "view back\ntick 40\n");
		// From tick 12 to 28 the camera must move back every tick by less than 0.3 blocks rather
		// than jump.
		for (int n = 12; n <= 28; n++) {
			double step = cameraZ(out, n - 1) - cameraZ(out, n);
			assertTrue(step > 0 && step < 0.3, out);
		}
		assertEquals("tick 40 back camera -0.50 66.62 -3.50 NONE fog none hud shown", tick(out, 40));
		writeConfig("{}");
		// The wall's block row z = -2 fills -2 to -1, so the camera must stop between -1 and 0, in
		// front of its face.
		out = play(FLOOR + "fill -8 64 -2 8 70 -2 stone\nview back\ntick 30\n");
		assertTrue(cameraZ(out, 30) > -1 && cameraZ(out, 30) < 0, out);
	}

	@Test
	void firstPersonInACorridorAndBackToTheSavedViewInTheOpen() throws Exception {
		// Stone walls two blocks high at x = -1 and x = 1 leave a one-block corridor; after the
		// move into the open, the front view must be back by tick 25 (5 + 20).
		String out = play(FLOOR + "fill -1 64 -5 -1 65 5 stone\nfill 1 64 -5 1 65 5 stone\nview front\ntick 5\nplayer 10.5 64 10.5 0 0\ntick 20\n");
		assertTrue(tick(out, 5).startsWith("tick 5 first camera 0.50 65.62 0.50"), out);
		assertTrue(tick(out, 25).startsWith("tick 25 front camera 10.50 65.62"), out);
	}

	@Test
	void firstPersonInACaveUntilItsHoldRunsOut() throws Exception {
		// The player is moved into a closed two-block air pocket, so first person starts at once
		// (eye 40 + 1.62 = 41.62 on tick 31), lasts through tick 40 and gives way to the back view
		// by tick 53.
		String out = play(FLOOR + "fill -20 30 -20 20 50 20 stone\nfill -5 40 -5 5 41 5 air\nview back\ntick 30\nplayer 0.5 40 0.5 0 0\ntick 3\n"
				+ "player 0.5 64 0.5 0 0\ntick 20\n");
		assertTrue(tick(out, 30).startsWith("tick 30 back"), out);
		assertTrue(tick(out, 31).startsWith("tick 31 first camera 0.50 41.62 0.50"), out);
		assertTrue(tick(out, 40).startsWith("tick 40 first"), out);
		assertTrue(tick(out, 53).startsWith("tick 53 back"), out);
	}

	@Test
	void underwaterLookAndWaterFogAtTheCameraInThirdPersonOnly() throws Exception {
		// Water at 0 66 -4 shows on tick 31 and, once removed, still on tick 37 but not on 38;
		// water below the camera shows on tick 39, first person on tick 40 drops it, and water at
		// 0 65 0 gives fog on tick 41.
		String out = play(FLOOR + "view back\ntick 30\nfill 0 66 -4 0 66 -4 water\ntick\nfill 0 66 -4 0 66 -4 air\ntick 7\n"
				+ "fill 0 64 -4 0 64 -4 water\ntick\nview first\ntick\nfill 0 65 0 0 65 0 water\ntick\n");
		assertEquals("tick 31 back camera 0.50 65.62 -3.50 WATER fog 0 65 -4 hud shown", tick(out, 31));
		assertTrue(tick(out, 37).contains("WATER fog 0 65 -4"), out);
		assertTrue(tick(out, 38).contains("NONE fog none"), out);
		assertTrue(tick(out, 39).contains("WATER fog 0 65 -4"), out);
		assertTrue(tick(out, 40).contains("NONE fog none"), out);
		assertEquals("tick 41 first camera 0.50 65.62 0.50 WATER fog 0 64 0 hud shown", tick(out, 41));
	}
}
