// Stand-in for Fabric Loader's launcher (not served by any registry): starts Mixin with the mod's mixin
// configs, runs the mod's entrypoints and then the game's main class, all inside GameClassLoader.
// Game and mod types are named here only as strings, so that only woven copies of them are ever loaded.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    public static final String DEFAULT_MAIN = "net.minecraft.client.main.Main";
    private static final Logger LOG = LoggerFactory.getLogger("FabricLoader");
    private static boolean booted;

    private Launcher() {
    }

    /** Usage: Launcher [gameMainClass [gameArgs...]]; the game directory is the working directory. */
    public static void main(String[] args) throws Throwable {
        String mainClass = args.length > 0 ? args[0] : DEFAULT_MAIN;
        String[] gameArgs = args.length > 0 ? Arrays.copyOfRange(args, 1, args.length) : new String[0];
        Thread.currentThread().setContextClassLoader(loader());
        bootstrap();
        Class<?> game;
        try {
            game = Class.forName(mainClass, false, loader());
        } catch (ClassNotFoundException missing) {
            LOG.info("Game main class {} is not in the build; nothing to start.", mainClass);
            return;
        }
        try {
            game.getMethod("main", String[].class).invoke(null, (Object) gameArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Starts Mixin and runs the mod's main then client entrypoints, once per JVM (tests call this too). */
    public static synchronized void bootstrap() {
        if (booted) {
            return;
        }
        booted = true;
        transformer();
        for (JsonObject mod : modJsons()) {
            runEntrypoints(mod, "main");
        }
        for (JsonObject mod : modJsons()) {
            runEntrypoints(mod, "client");
        }
    }

    /** The transforming loader: the JVM's system class loader when it is one (tests), else a new one. */
    public static GameClassLoader loader() {
        return LoaderHolder.LOADER;
    }

    /** The one Mixin transformer of this JVM, with the mods' mixin configs, in the DEFAULT phase. */
    static IMixinTransformer transformer() {
        return MixinHolder.TRANSFORMER;
    }

    private static final class LoaderHolder {
        static final GameClassLoader LOADER = ClassLoader.getSystemClassLoader() instanceof GameClassLoader system
            ? system : new GameClassLoader(Launcher.class.getClassLoader());
    }

    private static final class MixinHolder {
        static final IMixinTransformer TRANSFORMER = startMixin();
    }

    private static IMixinTransformer startMixin() {
        MixinBootstrap.init();
        for (JsonObject mod : modJsons()) {
            for (JsonElement config : array(mod, "mixins")) {
                // Every config is added. An object's "environment" field is ignored, where Fabric
                // Loader skips configs meant for the other side.
                Mixins.addConfiguration(text(config, "config"));
            }
        }
        MixinServiceStandIn service = (MixinServiceStandIn) MixinService.getService();
        IMixinTransformer transformer = service.transformerFactory().createTransformer();
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        return transformer;
    }

    private static void runEntrypoints(JsonObject mod, String kind) {
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement entry : entrypoints == null ? new JsonArray() : array(entrypoints, kind)) {
            String name = text(entry, "value");
            Object instance;
            try {
                // Takes only a class name with a no-argument constructor; Fabric Loader also
                // accepts Class::member references and language adapters.
                instance = Class.forName(name, true, loader()).getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException missing) {
                // A missing entrypoint class is skipped here; Fabric Loader fails the launch
                // instead.
                LOG.info("Entrypoint {} ({}) is not in the build; skipped.", name, kind);
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
            if (kind.equals("main")) {
                ((ModInitializer) instance).onInitialize();
            } else {
                ((ClientModInitializer) instance).onInitializeClient();
            }
        }
    }

    private static List<JsonObject> modJsons() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** A plain string entry, or the named field of an object entry. */
    private static String text(JsonElement entry, String key) {
        return entry.isJsonObject() ? entry.getAsJsonObject().get(key).getAsString() : entry.getAsString();
    }
}
