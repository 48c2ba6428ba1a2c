// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    protected InputConstants.Key key;
}
