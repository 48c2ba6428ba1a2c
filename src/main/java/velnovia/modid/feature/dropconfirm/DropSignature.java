/*
 * Immutable fingerprint of one drop, in two kinds. container records the menu id, slot, button and
 * click input; hand stores only the drop-all flag and fills the container fields with fixed
 * placeholders. matchesContainerClick pairs a signature with an outgoing click packet by the click
 * fields alone. equals compares kind and item id plus only the fields that matter for that kind.
 */
package velnovia.modid.feature.dropconfirm;

import java.util.Objects;

import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.inventory.ContainerInput;

/**
 * <p><b>Drop signature</b>
 * A small <em>fingerprint</em> of one specific drop action, so we can tell "this packet is the same click we already previewed". Used internally to pair outgoing packets with the right drop attempt; not a user-facing sub-feature.
 */
public final class DropSignature {

    public enum Kind {
        CONTAINER_CLICK,
        HAND_DROP
    }

    private final Kind kind;
    private final int containerId;
    private final int slot;
    private final int button;
    private final ContainerInput containerInput;
    private final boolean dropAll;
    private final String itemId;

    /**
     * Private, so every instance comes from one of the two factories and its unused fields keep
     * fixed values.
     */
    private DropSignature(Kind kind, int containerId, int slot, int button, ContainerInput clickType, boolean dropAll, String itemId) {
        this.kind = kind;
        this.containerId = containerId;
        this.slot = slot;
        this.button = button;
        this.containerInput = clickType;
        this.dropAll = dropAll;
        this.itemId = itemId;
    }

    public static DropSignature container(int containerId, int slot, int button, ContainerInput clickType, String itemId) {
        return new DropSignature(Kind.CONTAINER_CLICK, containerId, slot, button, clickType, false, itemId);
    }

    public static DropSignature hand(boolean dropAll, String itemId) {
        // Placeholders 0, 0, 0 and PICKUP; equals never reads them for HAND_DROP.
        return new DropSignature(Kind.HAND_DROP, 0, 0, 0, ContainerInput.PICKUP, dropAll, itemId);
    }

    public Kind kind() {
        return kind;
    }

    /**
     * Item id is not compared, and a hand signature never matches any click packet.
     */
    public boolean matchesContainerClick(ServerboundContainerClickPacket p) {
        if (kind != Kind.CONTAINER_CLICK) {
            return false;
        }
        // The stored ints are narrowed to short and byte before comparing, so the
        // outside-the-slots value -999 still compares as -999.
        return p.containerId() == containerId
            && p.slotNum() == (short) slot
            && p.buttonNum() == (byte) button
            && p.containerInput() == containerInput;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DropSignature that)) {
            return false;
        }
        if (kind != that.kind) {
            return false;
        }
        if (!Objects.equals(itemId, that.itemId)) {
            return false;
        }
        // Switch over both kinds, so each kind compares only its own fields.
        return switch (kind) {
            case CONTAINER_CLICK -> containerId == that.containerId && slot == that.slot && button == that.button && containerInput == that.containerInput;
            case HAND_DROP -> dropAll == that.dropAll;
        };
    }

    @Override
    public int hashCode() {
        // Hashes every field; this agrees with equals because the fields equals skips always hold
        // fixed values for that kind.
        return Objects.hash(kind, itemId, containerId, slot, button, containerInput, dropAll);
    }
}
