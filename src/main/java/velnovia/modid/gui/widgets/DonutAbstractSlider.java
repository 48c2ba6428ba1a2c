package velnovia.modid.gui.widgets;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/**
 * Base {@link AbstractSliderButton} that suppresses the default click sound and offers a
 * double-click hook.
 */
public abstract class DonutAbstractSlider extends AbstractSliderButton {

    protected DonutAbstractSlider(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message, value);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Inactive or hidden sliders go straight to the default handling, so double-click never
        // fires on them.
        if (!active || !visible) {
            super.onClick(event, doubleClick);
            return;
        }
        // button 0 = left mouse button
        if (doubleClick && event.button() == 0 && isMouseOver(event.x(), event.y())) {
            onSliderDoubleClick();
            return;
        }
        super.onClick(event, doubleClick);
    }

    /** Called on a double left-click over the slider. */
    protected void onSliderDoubleClick() {
    }

    @Override
    public void playDownSound(SoundManager soundManager) {
        // suppress default click sound
    }
}
