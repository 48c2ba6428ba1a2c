// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

/** What a frame draws of an entity, extracted from it before drawing. */
public class EntityRenderState {
    /** The text above the entity, or null for none. */
    public Component nameTag;
}
