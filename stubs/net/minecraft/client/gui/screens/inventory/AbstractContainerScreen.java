// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * A menu's slots, each at its own position in a 176 px wide panel centred on the screen. A click on
 * a slot (shift: quick move), Q over a slot (throw) and a click outside the panel (slot -999) go to
 * the game mode.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    private int hoveredSlot = -1;

    public AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(left(), top(), left() + 176, top() + imageHeight(), 0xFFC6C6C6);
        graphics.text(font, getTitle(), left() + 8, top() + 6, 0xFF404040, false);
        hoveredSlot = slotAt(mouseX, mouseY);
        graphics.pose().pushMatrix();
        graphics.pose().translate(left(), top());
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i);
            extractSlot(graphics, slot);
            if (i == hoveredSlot) {
                graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
            }
        }
        graphics.pose().popMatrix();
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty()) {
            graphics.item(carried, mouseX - 8, mouseY - 8);
            graphics.itemDecorations(font, carried, mouseX - 8, mouseY - 8);
        } else if (hoveredSlot >= 0 && !menu.slots.get(hoveredSlot).getItem().isEmpty()) {
            ItemStack stack = menu.slots.get(hoveredSlot).getItem();
            // Only the item name is shown here, while the game lists the item's full tooltip
            // lines.
            graphics.setTooltipForNextFrame(font, List.of(stack.getHoverName().getVisualOrderText()),
                    stack.getTooltipImage(), mouseX, mouseY);
        }
    }
    /**
     * The double-click flag is ignored here, while the game uses it to gather matching items onto
     * the cursor.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        int slot = slotAt(event.x(), event.y());
        boolean outside = event.x() < left() || event.y() < top() || event.x() >= left() + 176
                || event.y() >= top() + imageHeight();
        if (slot < 0 && !outside) {
            return false;
        }
        // Only the left Shift key counts here, while the game accepts either Shift key.
        boolean shift = GLFW.glfwGetKey(minecraft.getWindow().handle(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS;
        slotClicked(slot >= 0 ? slot : -999, event.button(), slot >= 0 && shift ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP);
        return true;
    }
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_Q && hoveredSlot >= 0) {
            // Button 0 always throws one item here, while the game throws the whole stack when
            // Control is held.
            slotClicked(hoveredSlot, 0, ContainerInput.THROW);
            return true;
        }
        return super.keyPressed(event);
    }
    /** Closing the screen closes the container too. */
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }

    /** Draws one slot; the pose is at the panel's corner, so the slot's x and y place it. */
    protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot) {
        ItemStack stack = slot.getItem();
        graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0xFF8B8B8B);
        graphics.item(stack, slot.x, slot.y);
        graphics.itemDecorations(font, stack, slot.x, slot.y);
    }

    private void slotClicked(int slot, int button, ContainerInput input) {
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot, button, input, minecraft.player);
    }

    /** The panel reaches 8 px below the lowest slot. */
    private int imageHeight() {
        // The game keeps a fixed panel height (166 by default) instead of measuring it from the
        // slots.
        int bottom = 0;
        for (Slot slot : menu.slots) {
            bottom = Math.max(bottom, slot.y + 16);
        }
        return bottom + 8;
    }

    private int left() {
        return (width - 176) / 2;
    }

    private int top() {
        return (height - imageHeight()) / 2;
    }

    private int slotX(int slot) {
        return left() + menu.slots.get(slot).x;
    }

    private int slotY(int slot) {
        return top() + menu.slots.get(slot).y;
    }

    private int slotAt(double x, double y) {
        for (int i = 0; i < menu.slots.size(); i++) {
            if (x >= slotX(i) && y >= slotY(i) && x < slotX(i) + 16 && y < slotY(i) + 16) {
                return i;
            }
        }
        return -1;
    }
}
