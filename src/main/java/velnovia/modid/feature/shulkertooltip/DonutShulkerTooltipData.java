/*
 * Builds tooltip data from a shulker item's container component. It copies the contents into a
 * fixed 27-slot list that DonutShulkerClientTooltip draws as its grid.
 */
package velnovia.modid.feature.shulkertooltip;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

public record DonutShulkerTooltipData(List<ItemStack> slots) implements TooltipComponent {
	private static final int SIZE = 27;

	public static Optional<DonutShulkerTooltipData> tryCreate(ItemStack shulkerStack) {
		ItemContainerContents contents = shulkerStack.get(DataComponents.CONTAINER);
		// An item without a container component produces no grid at all.
		if (contents == null) {
			return Optional.empty();
		}
		// The list is pre-filled with EMPTY so that slots the component leaves unset are drawn as
		// empty.
		NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
		contents.copyInto(items);
		// List.copyOf gives an immutable list that the tooltip can read without it changing.
		return Optional.of(new DonutShulkerTooltipData(List.copyOf(items)));
	}
}
