package velnovia.modid.feature.maptooltip;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

/**
 * Tooltip image for a filled map; only the id is kept, the art is looked up when drawn.
 */
public record DonutMapTooltipData(int mapId) implements TooltipComponent {
}
