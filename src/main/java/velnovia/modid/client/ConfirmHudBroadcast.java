/*
 * Holds a single confirm prompt in static volatile fields. showDropBlocked and showPayBlocked fill
 * those fields along with a wall-clock deadline, and dismiss clears them. The prompt is painted by
 * a HUD layer before the hotbar when no screen is open, and by a per-screen after-extract hook
 * when one is open, so only one of the two paths draws in any frame. Expiry only hides the prompt:
 * fields stay set until the next show or dismiss.
 */
package velnovia.modid.client;

import velnovia.modid.compat.McCompat;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Bottom-center confirm prompt: one line of colored segments above the hotbar, shown until its timer expires.
 */
public final class ConfirmHudBroadcast {
    private static final int COLOR_RED = 0xFFFF0000;
    /** Hand-drop item segment and pay player name use {@code #00a8fc}. */
    private static final int COLOR_CYAN = 0xFF00A8FC;
    private static final int COLOR_GREEN = 0xFF00FF00;

    /** Distance from screen bottom to the pay prompt's text row. */
    private static final int PAY_BASELINE_OFFSET = 58;
    /** Distance from screen bottom to the drop prompt's text row. */
    private static final int HAND_DROP_BASELINE_OFFSET = 48;

    /**
     * Current prompt text. segment3 is null for drop prompts, and untilMs is a
     * System.currentTimeMillis deadline.
     */
    private static volatile Component segment1;
    private static volatile Component segment2;
    private static volatile Component segment3;
    private static volatile long untilMs;

    /**
     * Chooses the vertical offset from the screen bottom; NONE means no prompt is active.
     */
    private enum Placement {
        NONE,
        PAY_BAR,
        HAND_BAR
    }

    private static volatile Placement placement = Placement.NONE;

    private ConfirmHudBroadcast() {
    }

    public static void register() {
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.HOTBAR,
                Identifier.fromNamespaceAndPath("velnovia", "confirm_broadcast"),
                ConfirmHudBroadcast::renderHudLayer);
        // Registered for every screen as it is initialised, so each newly opened screen gets its
        // own overlay hook.
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) ->
                ScreenEvents.afterExtract(screen).register((s, graphics, mouseX, mouseY, tickDelta) ->
                        renderOverlayOnScreens(graphics, client.getDeltaTracker())));
    }

    /** Clears the prompt immediately. */
    public static void dismiss() {
        segment1 = null;
        segment2 = null;
        segment3 = null;
        untilMs = 0L;
        placement = Placement.NONE;
    }

    /**
     * A null preview is treated as empty and shown as "item".
     */
    public static void showDropBlocked(ItemStack preview, int dropQuantity, double confirmWindowSeconds) {
        ItemStack stack = preview == null ? ItemStack.EMPTY : preview;
        // The quantity is clamped to 1..stack count, with at least 1 even for an empty stack:
        // asking for 100 from a stack of 64 shows x64, and asking for 0 shows x1.
        int qty = Mth.clamp(dropQuantity, 1, Math.max(1, stack.getCount()));
        MutableComponent itemQty =
                stack.isEmpty() ? Component.literal("item") : stack.getItemName().copy();
        itemQty.withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x00A8FC)));
        // 0xA8FC is the same value as 0x00A8FC, so the quantity uses the same cyan as the item
        // name.
        itemQty.append(Component.literal(" x" + qty).withStyle(Style.EMPTY.withColor(
                TextColor.fromRgb(0xA8FC))));

        segment1 = Component.literal("Are you sure you want to drop ")
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF_00_00)));
        segment2 = itemQty;
        segment3 = null;
        placement = Placement.HAND_BAR;
        // Example: a 5.0 second window sets the deadline to now + 5000 ms; fractions of a
        // millisecond are truncated by the cast.
        untilMs = System.currentTimeMillis() + (long) (confirmWindowSeconds * 1000.0);
    }

    /**
     * A null name or amount becomes an empty string; the amount is trimmed and then shown after a
     * single space.
     */
    public static void showPayBlocked(String playerDisplay, String amountToken, double confirmWindowSeconds) {
        String name = playerDisplay == null ? "" : playerDisplay;
        String amt = amountToken == null ? "" : amountToken.trim();
        segment1 = Component.literal("Are you sure you want to pay ")
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF_00_00)));
        segment2 = Component.literal(name).withStyle(
                Style.EMPTY.withColor(TextColor.fromRgb(0x00A8FC)));
        segment3 = Component.literal(" " + amt).withStyle(
                Style.EMPTY.withColor(TextColor.fromRgb(0x00FF00)));
        placement = Placement.PAY_BAR;
        untilMs = System.currentTimeMillis() + (long) (confirmWindowSeconds * 1000.0);
    }

    /** Draws the confirm line on top of menus. */
    public static void renderOverlayOnScreens(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        // Draws only while a screen is open, which is the opposite of renderHudLayer's condition.
        Minecraft mc = Minecraft.getInstance();
        if (McCompat.currentScreen(mc) == null) {
            return;
        }
        if (mc.player == null || McCompat.isGuiHidden(mc)) {
            return;
        }
        paintIfActive(graphics, mc);
    }

    private static void renderHudLayer(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        Minecraft mc = Minecraft.getInstance();
        if (McCompat.currentScreen(mc) != null) {
            return;
        }
        if (mc.player == null || McCompat.isGuiHidden(mc)) {
            return;
        }
        paintIfActive(graphics, mc);
    }

    private static void paintIfActive(GuiGraphicsExtractor graphics, Minecraft mc) {
        Component s1 = segment1;
        Component s2 = segment2;
        Component s3 = segment3;
        long until = untilMs;
        Placement p = placement;
        // Hidden when a segment is missing, placement is NONE, or the current time has passed the
        // deadline; dismiss sets untilMs to 0, so that case is covered too.
        if (s1 == null || s2 == null || p == Placement.NONE || System.currentTimeMillis() > until) {
            return;
        }
        Font font = mc.font;
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        int w1 = font.width(s1);
        int w2 = font.width(s2);
        int w3 = s3 == null ? 0 : font.width(s3);
        int total = w1 + w2 + w3;
        int baseline = p == Placement.PAY_BAR ? PAY_BASELINE_OFFSET : HAND_DROP_BASELINE_OFFSET;
        // Centers the combined width, for example screen 400 and text 200 give x = 100; y sits 58
        // px (pay) or 48 px (drop) above the bottom.
        int x = (sw - total) / 2;
        int y = sh - baseline;
        graphics.text(font, s1, x, y, COLOR_RED, false);
        x += w1;
        graphics.text(font, s2, x, y, COLOR_CYAN, false);
        x += w2;
        // Only pay prompts have a third segment.
        if (s3 != null) {
            graphics.text(font, s3, x, y, COLOR_GREEN, false);
        }
    }
}
