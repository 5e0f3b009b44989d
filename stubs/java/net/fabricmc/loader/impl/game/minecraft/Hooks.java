// Stand-in for Fabric Loader's game hooks: the game stand-in's client calls startClient once it exists, before its
// first tick; it creates each client entrypoint that fabric.mod.json lists and calls its onInitializeClient().
package net.fabricmc.loader.impl.game.minecraft;

import com.google.gson.JsonElement;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.launch.knot.KnotClient;

public final class Hooks {
	public static void startClient() throws ReflectiveOperationException {
		for (JsonElement e : KnotClient.modJson.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
			((ClientModInitializer) Class.forName(e.getAsString(), true, Hooks.class.getClassLoader()).getConstructor().newInstance()).onInitializeClient();
		}
	}
}
