// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/**
 * The stand-in game's start: the client in the working directory joins a server (first argument,
 * default play.donutsmp.net), runs ticks (second argument, default 100) drawing a frame each, saves
 * the last frame as frame.png, disconnects.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "play.donutsmp.net";
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 100;
        Path gameDir = Path.of("").toAbsolutePath();
        Minecraft minecraft = Minecraft.start(gameDir);
        minecraft.join(address);
        for (int i = 0; i < ticks; i++) {
            minecraft.tick();
            minecraft.renderFrame();
        }
        minecraft.saveFrame(gameDir.resolve("frame.png"));
        minecraft.disconnect();
        System.exit(0);
    }
}
