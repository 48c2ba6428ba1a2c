// Stand-in for Fabric Loader's common entrypoint type (Fabric Loader is not served by any registry).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
