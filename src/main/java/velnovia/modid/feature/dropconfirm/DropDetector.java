package velnovia.modid.feature.dropconfirm;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.DropConfirmConfig;
import velnovia.modid.tracking.ContainerTracker;

import java.util.Optional;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

/**
 * <p><b>Protected item ids</b>  ({@code protectedItemIds} in the drop confirm config)
 * List of Minecraft item ids (like {@code minecraft:diamond}). If the stack you try to drop matches one of these ids, we treat it as a "dangerous" drop to confirm.
 */
public final class DropDetector {
    /**
     * Slot index used for a click in empty space outside the slot bounds.
     */
    private static final int OUTSIDE_SLOT = -999;

    private DropDetector() {}

    /** Whether this item id is on the protected list. */
    public static boolean isProtectedItemId(String itemId) {
        DropConfirmConfig cfg = ConfigManager.get().dropConfirm;
        return itemId != null && cfg.protectedItemIds.contains(itemId);
    }

    /**
     * If you are holding a protected item in your main hand, check whether pressing "drop" should be confirmed.<br>
     * When the drop confirm feature is disabled, this always returns false.
     *
     * @return {@code true} if guard should confirm before sending the drop action packet
     */
    public static boolean isProtectedHandDrop(LocalPlayer player) {
        DropConfirmConfig cfg = ConfigManager.get().dropConfirm;
        if (!cfg.enabled) {
            return false;
        }
        ItemStack inHand = player.getMainHandItem();
        if (inHand.isEmpty()) {
            return false;
        }
        return isProtectedItemId(BuiltInRegistries.ITEM.getKey(inHand.getItem()).toString());
    }

    /**
     *  If your click inside a container would <b>throw</b> the clicked slot's item or the carried stack, and that item is protected, we get back a {@link DropAnalysis} (signature + preview + count).
     *
     * Returns empty when nothing to guard: guard off, menu is not the player's open menu, exempt container slot, click is not a drop click, empty stack, unprotected id, etc.
     *
     * @param priorContainer menu in effect <em>before</em> this click (used to see which stack is in the slot)
     * @param clickPlayer your {@link LocalPlayer} (we compare container ids)
     * @param slotIndex same {@code slotNum} as in {@link ServerboundContainerClickPacket}
     * @param buttonNum same {@code buttonNum} as in the packet
     * @param containerInput same {@code containerInput} slot click type ({@link ContainerInput#THROW}, or {@link ContainerInput#PICKUP} outside the slots)
     */
    public static Optional<DropAnalysis> analyzeMenuClick(AbstractContainerMenu priorContainer, LocalPlayer clickPlayer, int slotIndex, int buttonNum,
                                                          ContainerInput containerInput) {
        DropConfirmConfig cfg = ConfigManager.get().dropConfirm;
        if (!cfg.enabled) {
            return Optional.empty();
        }
        // The menu passed in must be the one the player has open. A click on any other menu id
        // cannot be matched to the outgoing packet later.
        if (priorContainer.containerId != clickPlayer.containerMenu.containerId) {
            return Optional.empty();
        }

        // Container id 0 is the player's own inventory, which never goes through the exemption
        // rules. A click outside the slots (-999) has no container slot to exempt, so it is
        // guarded as well.
        if (priorContainer.containerId != 0 && slotIndex != OUTSIDE_SLOT && ContainerExclusionRules.isExempt(ContainerTracker.normalizedTitle(), slotIndex)) {
            return Optional.empty();
        }

        if (!isDropMenuAction(slotIndex, containerInput)) {
            return Optional.empty();
        }

        // This reads the stack before the click, because once the click runs, the slot or the
        // carried stack may already be empty.
        Optional<ItemStack> prior = resolveStackBeforeMenuClick(priorContainer, slotIndex, containerInput);
        if (prior.isEmpty() || prior.get().isEmpty()) {
            return Optional.empty();
        }
        ItemStack stack = prior.get();
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (!isProtectedItemId(itemId)) {
            return Optional.empty();
        }

        // A result of 0 means the estimator saw nothing to drop, for example an empty carried
        // stack or a negative THROW slot. No confirmation is shown in that case.
        int qty = DropQuantityEstimator.forMenuDrop(slotIndex, buttonNum, containerInput, stack, priorContainer.getCarried());
        if (qty < 1) {
            return Optional.empty();
        }

        // The signature records the container id, slot, button and click type, so that the packet
        // sent later can be paired with this preview.
        DropSignature sig = DropSignature.container(priorContainer.containerId, slotIndex, buttonNum, containerInput, itemId);
        // The preview is copied so that later changes to the slot do not alter what the confirm
        // screen shows.
        return Optional.of(new DropAnalysis(sig, stack.copy(), qty));
    }

    /**
     * Matches an outgoing container click to the stashed menu drop analysis.
     *
     * Returns empty if nothing was stashed or the packet does not look like the same drop you previewed; in that case the stash is cleared.
     *
     */
    public static Optional<DropAnalysis> analyzeOutgoingContainerClick(LocalPlayer player, ServerboundContainerClickPacket packet) {
        // The pending analysis is consumed here whether it matches or not. A second packet
        // therefore never reuses the same preview.
        return Optional.ofNullable(MenuDropContext.consumeMatching(packet));
    }

    /**
     * Turns an outgoing player action into drop analysis, but only when the hand snapshot ({@link HandDropContext}) matches the packet ({@code drop vs drop-all}) and the item is protected.
     *
     * Returns empty when guard is off, there is no matching drop context, the snapshot is empty, or the id is not protected.
     *
     */
    public static Optional<DropAnalysis> analyzeOutgoingPlayerAction(LocalPlayer player, ServerboundPlayerActionPacket packet) {
        DropConfirmConfig cfg = ConfigManager.get().dropConfirm;
        if (!cfg.enabled) {
            return Optional.empty();
        }
        ServerboundPlayerActionPacket.Action action = packet.getAction();
        if (action != ServerboundPlayerActionPacket.Action.DROP_ITEM && action != ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS) {
            return Optional.empty();
        }
        boolean packetAll = action == ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS;
        // The action must be the one the hand snapshot was taken for. Drop-one and drop-all are
        // kept apart, so a drop-all packet never matches a drop-one snapshot.
        if (!HandDropContext.active() || packetAll != HandDropContext.expectedDropAll()) {
            return Optional.empty();
        }
        ItemStack snap = HandDropContext.expectedStack();
        if (snap.isEmpty()) {
            return Optional.empty();
        }
        String itemId = BuiltInRegistries.ITEM.getKey(snap.getItem()).toString();
        if (!isProtectedItemId(itemId)) {
            return Optional.empty();
        }
        // Drop-all uses the whole snapshot count, for example 64 for a stack of 64. A single drop
        // is always 1, and Math.max keeps the count at 1 or more.
        int qty = packetAll ? Math.max(1, snap.getCount()) : 1;
        DropSignature sig = DropSignature.hand(packetAll, itemId);
        return Optional.of(new DropAnalysis(sig, snap.copy(), qty));
    }

    /**
     * True when this slot click is one we treat as a drop (throw on a slot, or pickup click outside the slots).
     *
     * Does not look at item protection; the caller combines this with {@link #isProtectedItemId(String)}.
     *
     */
    private static boolean isDropMenuAction(int slotIndex, ContainerInput containerInput) {
        if (containerInput == ContainerInput.THROW) {
            return true;
        }
        // A left or right PICKUP click at -999 throws the carried stack. Any PICKUP click on a
        // real slot is not treated as a drop.
        return slotIndex == OUTSIDE_SLOT && containerInput == ContainerInput.PICKUP;
    }

    /**
     * What the player is logically dropping for preview and quantity: the slot stack for real slots, or the carried stack for clicks outside.
     *
     * Empty result for unsupported actions (filtered earlier in {@link #isDropMenuAction(int, ContainerInput)})
     */
    private static Optional<ItemStack> resolveStackBeforeMenuClick(
            AbstractContainerMenu priorContainer,
            int slotIndex,
            ContainerInput containerInput) {

        if (containerInput == ContainerInput.THROW) {
            // A THROW click with an index outside the menu's slot list gives empty here instead of
            // throwing an index error.
            if (slotIndex >= 0 && slotIndex < priorContainer.slots.size()) {
                return Optional.of(priorContainer.getSlot(slotIndex).getItem());
            }
            return Optional.empty();
        }
        if (slotIndex == OUTSIDE_SLOT && containerInput == ContainerInput.PICKUP) {
            return Optional.of(priorContainer.getCarried());
        }
        return Optional.empty();
    }

    /**
     * A drop we chose to guard: fingerprint of the action, an item copy for preview, and the
     * estimated quantity from {@link DropQuantityEstimator}.
     */
    public record DropAnalysis(DropSignature signature, ItemStack preview, int dropQuantity) {}
}
