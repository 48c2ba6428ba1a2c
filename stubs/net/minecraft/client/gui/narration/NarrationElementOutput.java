// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(NarratedElementType p0, Component p1);
}
