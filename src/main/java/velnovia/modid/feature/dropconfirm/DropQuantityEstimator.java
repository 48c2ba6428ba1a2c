package velnovia.modid.feature.dropconfirm;

import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

/**
 * <p><b>Drop quantity</b>
 *
 * How many items we think this click would drop, based on the stack and the click type. Used only for the numbers shown on the confirm screen, not as a separate protection rule.
 */
public final class DropQuantityEstimator {
    private static final int OUTSIDE_SLOT = -999;

    private DropQuantityEstimator() {}

    /**
     * <p><b>Estimate</b>. We return {@code 0} when no drop should be shown.
     * A throw with button 0 drops one item, otherwise the whole slot stack; a click outside the slots drops the whole carried stack with button 0, otherwise one item.</p>
     */
    public static int forMenuDrop(int slotIndex, int buttonNum, ContainerInput clickType, ItemStack stackBeforeClick, ItemStack carriedBeforeClick) {
        if (clickType == ContainerInput.THROW) {
            // A THROW click with a negative slot, or on an empty stack, drops nothing.
            if (slotIndex < 0 || stackBeforeClick.isEmpty()) {
                return 0;
            }
            // Button 0 throws one item. Any other button throws the whole stack, for example 16
            // from a slot of 16.
            return buttonNum == 0 ? 1 : Math.max(1, stackBeforeClick.getCount());
        }

        if (slotIndex == OUTSIDE_SLOT && clickType == ContainerInput.PICKUP) {
            if (carriedBeforeClick.isEmpty()) {
                return 0;
            }
            // This is the reverse of THROW: button 0 outside the slots drops the whole carried
            // stack, and any other button drops one item.
            return buttonNum == 0 ? Math.max(1, carriedBeforeClick.getCount()) : 1;
        }

        return 0;
    }

}
