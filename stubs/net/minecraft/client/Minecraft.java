// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    public ClientLevel level;
    public Font font;
    public Gui gui;
    public HitResult hitResult;
    public KeyboardHandler keyboardHandler;
    public LocalPlayer player;
    public Options options;
    public BlockColors getBlockColors() {
        return null;
    }
    public ClientPacketListener getConnection() {
        return null;
    }
    public ServerData getCurrentServer() {
        return null;
    }
    public ModelManager getModelManager() {
        return null;
    }
    public ResourceManager getResourceManager() {
        return null;
    }
    public SoundManager getSoundManager() {
        return null;
    }
    public TextureManager getTextureManager() {
        return null;
    }
    public Window getWindow() {
        return null;
    }
    public static Minecraft getInstance() {
        return null;
    }
}
