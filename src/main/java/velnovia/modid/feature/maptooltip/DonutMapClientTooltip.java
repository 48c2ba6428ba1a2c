package velnovia.modid.feature.maptooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

/**
 * The map's art at its native 128 by 128 with 4px padding, so the size is always 136 by 136;
 * a map whose data has not arrived keeps that space empty.
 */
public final class DonutMapClientTooltip implements ClientTooltipComponent {
	private static final int SIZE = 128;
	private static final int PAD = 4;

	private final int mapId;

	/**
	 * Only the id is kept, so each draw reads the current map data and shows colour changes.
	 */
	public DonutMapClientTooltip(DonutMapTooltipData data) {
		this.mapId = data.mapId();
	}

	@Override
	public int getWidth(Font font) {
		return SIZE + PAD * 2;
	}

	@Override
	public int getHeight(Font font) {
		return SIZE + PAD * 2;
	}

	@Override
	public void extractImage(Font font, int x, int y, int totalWidth, int totalHeight, GuiGraphicsExtractor graphics) {
		// drawArt's false is ignored. Without data the padded square stays empty, and the size
		// stays 136.
		DonutMapTooltip.drawArt(mapId, x + PAD, y + PAD, SIZE, graphics);
	}
}
