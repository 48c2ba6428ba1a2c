/*
 * GearIconButton is a square button with an empty label, drawn as a gear icon by GuiHelper. On
 * press, it plays UiSounds.action() and then runs the given Runnable. Its icon colour reflects the
 * hover and enabled state, and narration falls back to the default button text.
 */
package velnovia.modid.gui.widgets;

import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;
import velnovia.modid.gui.UiSounds;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/**
 * Small Donut-styled gear icon button.
 */
public final class GearIconButton extends AbstractButton {
    private final Runnable onPress;

    /**
     * The single size is used as both width and height, and the same width is passed to
     * drawGearIcon.
     */
    public GearIconButton(int x, int y, int size, Runnable onPress) {
        super(x, y, size, size, Component.empty());
        this.onPress = onPress;
    }

    /**
     * This returns the button so a tooltip can be attached inline after construction.
     */
    public GearIconButton tooltip(Tooltip tooltip) {
        setTooltip(tooltip);
        return this;
    }

    @Override
    public void playDownSound(SoundManager soundManager) {
        // Suppress vanilla click — onPress() plays the Donut action sound instead.
    }

    @Override
    public void onPress(InputWithModifiers input) {
        UiSounds.action();
        onPress.run();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        boolean hovered = this.isHovered();
        boolean enabled = this.active;
        // The icon turns ACCENT only when hovered and enabled, and is otherwise TEXT_SUBTLE; the
        // check below forces TEXT_MUTED whenever disabled, regardless of hover.
        int color = (hovered && enabled) ? Theme.ACCENT : Theme.TEXT_SUBTLE;
        if (!enabled) {
            color = Theme.TEXT_MUTED;
        }
        GuiHelper.drawGearIcon(graphics, this.getX(), this.getY(), this.getWidth(), color);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput out) {
        this.defaultButtonNarrationText(out);
    }
}
