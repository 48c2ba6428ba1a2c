// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Paints straight into an image of guiWidth*scale by guiHeight*scale pixels. Coordinates are GUI
 * units, moved and scaled by the pose matrix (no rotation), then multiplied by the GUI scale.
 */
public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final int scale;
    private final BufferedImage image;
    private final int[] pixels;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();
    private Runnable deferredTooltip;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight, int scale) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.scale = scale;
        // Everything is painted on the CPU into this ARGB image, while the game records what to
        // draw and renders it on the GPU.
        this.image = new BufferedImage(guiWidth * scale, guiHeight * scale, BufferedImage.TYPE_INT_ARGB);
        this.pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
    }
    public BufferedImage image() {
        return image;
    }
    /** Host side: the text drawn so far, one entry per text call, in order (shadows not repeated). */
    public List<String> texts() {
        return texts;
    }
    public void blit(GpuTextureView texture, GpuSampler sampler, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
        float[] r = toDevice(x0, y0, x1, y1);
        int[] clip = clip(r);
        int tw = texture.getWidth(0);
        int th = texture.getHeight(0);
        for (int py = clip[1]; py < clip[3]; py++) {
            float v = v0 + (py + 0.5F - r[1]) / (r[3] - r[1]) * (v1 - v0);
            int ty = Math.min(th - 1, Math.max(0, (int) Math.floor(v * th)));
            for (int px = clip[0]; px < clip[2]; px++) {
                float u = u0 + (px + 0.5F - r[0]) / (r[2] - r[0]) * (u1 - u0);
                int tx = Math.min(tw - 1, Math.max(0, (int) Math.floor(u * tw)));
                int abgr = texture.getPixelABGR(tx, ty);
                put(px, py, (abgr & 0xFF00FF00) | (abgr & 0xFF) << 16 | (abgr >> 16) & 0xFF);
            }
        }
    }
    /** A registered texture under the sprite's id is stretched over the box; otherwise a plain slot-like square. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        // The game looks GUI sprites up in its GUI sprite atlas; this stub only asks the texture
        // manager for a texture registered under the same id.
        AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(sprite);
        if (texture != null) {
            blit(texture.getTextureView(), texture.getSampler(), x, y, x + width, y + height, 0F, 1F, 0F, 1F);
            return;
        }
        fill(x, y, x + width, y + height, 0xFF8B8B8B);
        outline(x, y, width, height, 0xFF373737);
    }
    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color, true);
    }
    public void disableScissor() {
        scissors.pop();
    }
    public void enableScissor(int x0, int y0, int x1, int y1) {
        scissors.push(clip(toDevice(x0, y0, x1, y1)));
    }
    public void fill(int x0, int y0, int x1, int y1, int color) {
        int[] clip = clip(toDevice(x0, y0, x1, y1));
        for (int py = clip[1]; py < clip[3]; py++) {
            for (int px = clip[0]; px < clip[2]; px++) {
                put(px, py, color);
            }
        }
    }
    public int guiHeight() {
        return guiHeight;
    }
    public int guiWidth() {
        return guiWidth;
    }
    /**
     * The seed is ignored here, though the game passes it on when rendering the item model.
     */
    public void item(ItemStack stack, int x, int y, int seed) {
        drawItem(stack, x, y);
    }
    /** The count at the bottom right when it is not 1, and a durability bar for a damaged item. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) {
            return;
        }
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            text(font, Component.literal(count), x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
        if (stack.isDamageableItem() && stack.getDamageValue() > 0) {
            float left = Math.max(0F, (stack.getMaxDamage() - stack.getDamageValue()) / (float) stack.getMaxDamage());
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            fill(x + 2, y + 13, x + 2 + Math.round(13 * left), y + 14, Color.HSBtoRGB(left / 3F, 1F, 1F) | 0xFF000000);
        }
    }
    /**
     * Empty here: in the game this starts a new layer so that later draws sit above earlier ones,
     * while this stub layers only by the order of the draw calls.
     */
    public void nextStratum() {
    }
    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }
    public Matrix3x2fStack pose() {
        return pose;
    }
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getVisualOrderText(), x, y, color, shadow);
    }
    /** Text in the given colour unless a piece's style sets one (the alpha always comes from color). */
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        if ((color >>> 24) == 0) {
            return;
        }
        if (shadow) {
            drawText(font, text, x + 1, y + 1, color, true);
        }
        StringBuilder plain = new StringBuilder();
        text.accept((style, piece) -> plain.append(piece));
        texts.add(plain.toString());
        drawText(font, text, x, y, color, false);
    }
    public void item(ItemStack stack, int x, int y) {
        drawItem(stack, x, y);
    }
    /** Remembers a tooltip to draw over everything else at the end of the frame (the last one set wins). */
    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, Optional<TooltipComponent> image, int x, int y) {
        deferredTooltip = () -> drawTooltip(font, lines, image, x, y);
    }
    /** Draws the remembered tooltip, if any. */
    public void extractDeferredElements() {
        Runnable tooltip = deferredTooltip;
        deferredTooltip = null;
        if (tooltip != null) {
            tooltip.run();
        }
    }

    /** An item is a plain square coloured after its name, with the name's first letter on it. */
    private void drawItem(ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) {
            return;
        }
        // Unlike the game, which renders the item's model, each item is drawn as a tinted square;
        // its colour comes from a hash of the item name, so items with equal names always look
        // alike.
        String name = stack.getItemName().getString();
        int rgb = name.hashCode() * 0x9E3779B9 >>> 8;
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb | 0x404040);
        outline(x + 1, y + 1, 14, 14, 0xFF000000 | (rgb >> 1 & 0x7F7F7F));
        if (!name.isEmpty()) {
            text(Minecraft.getInstance().font, Component.literal(name.substring(0, 1)), x + 3, y + 2, 0xFFFFFFFF, true);
        }
    }

    private void drawTooltip(Font font, List<FormattedCharSequence> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
        ClientTooltipComponent component = image.map(TooltipComponentCallback.EVENT.invoker()::getComponent).orElse(null);
        int width = 0;
        for (FormattedCharSequence line : lines) {
            width = Math.max(width, font.width(line));
        }
        int height = lines.size() * 10;
        if (component != null) {
            width = Math.max(width, component.getWidth(font));
            height += component.getHeight(font);
        }
        int x = mouseX + 12 + width + 4 > guiWidth ? Math.max(4, mouseX - 16 - width) : mouseX + 12;
        int y = Math.max(4, Math.min(mouseY - 12, guiHeight - height - 4));
        fill(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
        outline(x - 3, y - 3, width + 6, height + 6, 0xFF5000FF);
        for (int i = 0; i < lines.size(); i++) {
            text(font, lines.get(i), x, y + i * 10, 0xFFFFFFFF, true);
        }
        if (component != null) {
            component.extractImage(font, x, y + lines.size() * 10, width, height, this);
        }
    }

    private void drawText(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        int[] penX = {x};
        boolean[] code = {false};
        text.accept((style, piece) -> {
            int argb = style.getColor() != null ? color & 0xFF000000 | style.getColor().getValue() : color;
            if (shadow) {
                argb = argb & 0xFF000000 | (argb & 0xFCFCFC) >> 2;
            }
            for (int i = 0; i < piece.length(); i++) {
                char c = piece.charAt(i);
                if (code[0] || c == '\u00A7') {
                    code[0] = !code[0];
                    continue;
                }
                int[] columns = font.glyph(c);
                for (int col = 0; col < 5; col++) {
                    for (int row = 0; row < 8; row++) {
                        if ((columns[col] >> row & 1) != 0) {
                            int px = penX[0] + col;
                            fill(px, y + row, px + (style.isBold() ? 2 : 1), y + row + 1, argb);
                        }
                    }
                }
                penX[0] += font.width(String.valueOf(c));
            }
        });
    }

    /** A GUI rectangle through the pose and the GUI scale: device x0, y0, x1, y1. */
    private float[] toDevice(int x0, int y0, int x1, int y1) {
        Vector2f a = pose.transformPosition(Math.min(x0, x1), Math.min(y0, y1), new Vector2f());
        Vector2f b = pose.transformPosition(Math.max(x0, x1), Math.max(y0, y1), new Vector2f());
        return new float[] {Math.min(a.x, b.x) * scale, Math.min(a.y, b.y) * scale,
                Math.max(a.x, b.x) * scale, Math.max(a.y, b.y) * scale};
    }

    /** Whole device pixels of a rectangle, cut to the image and the current scissor. */
    private int[] clip(float[] r) {
        int[] limit = scissors.isEmpty() ? new int[] {0, 0, image.getWidth(), image.getHeight()} : scissors.peek();
        return new int[] {Math.max(limit[0], Math.round(r[0])), Math.max(limit[1], Math.round(r[1])),
                Math.min(limit[2], Math.round(r[2])), Math.min(limit[3], Math.round(r[3]))};
    }

    /** Source-over blending of one ARGB colour into a device pixel. */
    private void put(int px, int py, int color) {
        int sa = color >>> 24;
        if (sa == 0) {
            return;
        }
        int i = px + py * image.getWidth();
        if (sa == 255) {
            pixels[i] = color;
            return;
        }
        int dst = pixels[i];
        int da = (dst >>> 24) * (255 - sa) / 255;
        int oa = sa + da;
        int out = oa << 24;
        for (int shift = 0; shift < 24; shift += 8) {
            int channel = ((color >> shift & 0xFF) * sa + (dst >> shift & 0xFF) * da) / oa;
            out |= channel << shift;
        }
        pixels[i] = out;
    }
}
