// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    public void blit(GpuTextureView p0, GpuSampler p1, int p2, int p3, int p4, int p5, float p6, float p7, float p8, float p9) {
        
    }
    public void blitSprite(RenderPipeline p0, Identifier p1, int p2, int p3, int p4, int p5) {
        
    }
    public void centeredText(Font p0, Component p1, int p2, int p3, int p4) {
        
    }
    public void disableScissor() {
        
    }
    public void enableScissor(int p0, int p1, int p2, int p3) {
        
    }
    public void fill(int p0, int p1, int p2, int p3, int p4) {
        
    }
    public int guiHeight() {
        return 0;
    }
    public int guiWidth() {
        return 0;
    }
    public void item(ItemStack p0, int p1, int p2, int p3) {
        
    }
    public void itemDecorations(Font p0, ItemStack p1, int p2, int p3) {
        
    }
    public void nextStratum() {
        
    }
    public void outline(int p0, int p1, int p2, int p3, int p4) {
        
    }
    public Matrix3x2fStack pose() {
        return null;
    }
    public void text(Font p0, Component p1, int p2, int p3, int p4, boolean p5) {
        
    }
    public void text(Font p0, FormattedCharSequence p1, int p2, int p3, int p4, boolean p5) {
        
    }
    public void item(ItemStack p0, int p1, int p2) {
        
    }
}
