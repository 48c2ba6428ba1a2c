// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureManager {
    public void register(Identifier p0, AbstractTexture p1) {
        
    }
    public void release(Identifier p0) {
        
    }
}
