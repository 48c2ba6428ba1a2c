// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A menu's slots and the stack carried by the mouse, with vanilla click rules. */
public abstract class AbstractContainerMenu {
    /** The slot number of a click outside the menu. */
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected void addSlot(Slot slot) {
        slots.add(slot);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public int getStateId() {
        return stateId;
    }

    /** The server's full content. */
    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < slots.size(); i++) {
            getSlot(i).set(items.get(i).copy());
        }
        this.carried = carried.copy();
        this.stateId = stateId;
    }

    /** Moves the stack of a slot to the menu's other part (shift-click). */
    protected abstract void quickMoveStack(int index);

    /** Applies a click here, as the client predicts it; items thrown out simply leave. */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.PICKUP && slotIndex == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                carried.shrink(button == 0 ? carried.getCount() : 1);
            }
        } else if (slotIndex < 0 || slotIndex >= slots.size()) {
            return;
        } else if (input == ContainerInput.QUICK_MOVE) {
            quickMoveStack(slotIndex);
        } else if (input == ContainerInput.THROW) {
            ItemStack stack = getSlot(slotIndex).getItem();
            if (carried.isEmpty() && !stack.isEmpty()) {
                stack.shrink(button == 0 ? 1 : stack.getCount());
            }
        } else if (input == ContainerInput.PICKUP) {
            pickup(getSlot(slotIndex), button);
        }
    }

    /** Left click (button 0) takes, places or swaps whole stacks; right click takes half or places one. */
    private void pickup(Slot slot, int button) {
        ItemStack stack = slot.getItem();
        if (carried.isEmpty()) {
            if (!stack.isEmpty()) {
                carried = stack.split(button == 0 ? stack.getCount() : (stack.getCount() + 1) / 2);
            }
        } else if (stack.isEmpty()) {
            slot.set(carried.split(button == 0 ? carried.getCount() : 1));
        } else if (ItemStack.isSameItemSameComponents(stack, carried)) {
            int room = stack.getMaxStackSize() - stack.getCount();
            int moved = Math.min(room, button == 0 ? carried.getCount() : 1);
            stack.grow(moved);
            carried.shrink(moved);
        } else {
            slot.set(carried);
            carried = stack;
        }
    }

    /** Merges a stack into slots [start, end): first onto equal stacks, then into empty slots. */
    protected void moveItemStackTo(ItemStack stack, int start, int end) {
        for (int i = start; i < end && !stack.isEmpty(); i++) {
            ItemStack target = getSlot(i).getItem();
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack)) {
                int moved = Math.min(stack.getCount(), target.getMaxStackSize() - target.getCount());
                target.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = start; i < end && !stack.isEmpty(); i++) {
            if (getSlot(i).getItem().isEmpty()) {
                getSlot(i).set(stack.split(stack.getCount()));
            }
        }
    }
}
