/*
 * Draws a shulker's contents as a 9-by-3 grid of bundle slot backgrounds with item icons and
 * decorations inside the tooltip. The items come from the list in DonutShulkerTooltipData.
 * getWidth and getHeight report the same grid size, including padding, that extractImage lays out.
 */
package velnovia.modid.feature.shulkertooltip;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class DonutShulkerClientTooltip implements ClientTooltipComponent {
	private static final Identifier SLOT_BACKGROUND_SPRITE = Identifier.withDefaultNamespace(
			"container/bundle/slot_background");
	private static final int COLS = 9;
	private static final int ROWS = 3;
	private static final int SLOT = 24;
	/**
	 * (24 - 16) / 2 = 4, which centers a 16 px item icon inside a 24 px slot.
	 */
	private static final int ITEM_INSET = (SLOT - 16) / 2;
	private static final int PAD = 4;

	private final List<ItemStack> slots;

	public DonutShulkerClientTooltip(DonutShulkerTooltipData data) {
		this.slots = data.slots();
	}

	@Override
	public int getWidth(Font font) {
		// The width is 9 * 24 + 2 * 4 = 224 px, and the height below is 3 * 24 + 8 = 80 px.
		return COLS * SLOT + PAD * 2;
	}

	@Override
	public int getHeight(Font font) {
		return ROWS * SLOT + PAD * 2;
	}

	@Override
	public void extractImage(Font font, int x, int y, int totalWidth, int totalHeight, GuiGraphicsExtractor graphics) {
		int ox = x + PAD;
		int oy = y + PAD;
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				// Row-major order, so row 1, column 0 is index 9. Indices past the list size are
				// drawn as empty slots.
				int i = r * COLS + c;
				ItemStack st = i < slots.size() ? slots.get(i) : ItemStack.EMPTY;
				int sx = ox + c * SLOT;
				int sy = oy + r * SLOT;
				graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_BACKGROUND_SPRITE, sx, sy, SLOT, SLOT);
				if (!st.isEmpty()) {
					int ix = sx + ITEM_INSET;
					int iy = sy + ITEM_INSET;
					graphics.item(st, ix, iy, i);
					// Draws the stack count and durability bar over the icon.
					graphics.itemDecorations(font, st, ix, iy);
				}
			}
		}
	}
}
