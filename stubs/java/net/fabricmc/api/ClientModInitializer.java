// Stand-in for Fabric Loader's client entrypoint type: the loader stand-in calls onInitializeClient() once the client exists.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
