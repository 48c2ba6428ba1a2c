// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

/** A named binding of a key; each press of the key counts a click. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    protected InputConstants.Key key;
    private int clickCount;

    /** A mapping of a keyboard key (GLFW key code), listed under its category in the controls screen. */
    public KeyMapping(String name, int keyCode, Category category) {
        // The name and category are ignored here, while the game's mapping keeps both for the
        // controls screen.
        this.key = new InputConstants.Key(InputConstants.Type.KEYSYM, keyCode);
        ALL.add(this);
    }

    /** True once per press not yet consumed. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** A key went down: every mapping bound to it counts a click. */
    static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key.equals(key)) {
                mapping.clickCount++;
            }
        }
    }

    public record Category(Identifier id) {
        public static final Category INVENTORY = register(Identifier.withDefaultNamespace("inventory"));

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
