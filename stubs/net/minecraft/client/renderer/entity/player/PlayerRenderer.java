// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer, EntityRenderState> {
    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
