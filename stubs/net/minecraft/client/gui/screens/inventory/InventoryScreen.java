// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /** A plain figure standing in the box: head, body and legs, size GUI px tall. */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int size, float scale, float mouseX, float mouseY, LivingEntity entity) {
        // Ignores scale, mouse and entity; the game renders the entity itself.
        int cx = (x0 + x1) / 2;
        int feet = (y0 + y1) / 2 + size;
        int unit = Math.max(1, size / 8);
        graphics.fill(cx - unit * 2, feet - unit * 6, cx + unit * 2, feet, 0xFF3B5BA5);
        graphics.fill(cx - unit * 2, feet - unit * 12, cx + unit * 2, feet - unit * 6, 0xFF2E9CA8);
        graphics.fill(cx - unit * 2, feet - unit * 16, cx + unit * 2, feet - unit * 12, 0xFFC69C7C);
    }
}
