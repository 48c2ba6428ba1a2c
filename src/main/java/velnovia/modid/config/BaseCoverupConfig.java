/*
 * Holds settings for a highlight that is shown while an input is held or latched on by a press:
 * the ARGB color, the visibility mode, and the key or mouse button that drives it. normalize
 * forces both mode strings to known upper-case values and clamps the key code and alpha.
 * highlightKeyPhysicallyDown then polls GLFW directly with that binding.
 */
package velnovia.modid.config;

import java.util.Locale;

import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

public final class BaseCoverupConfig {

	public boolean enabled = false;

	/** Highlight color (ARGB); alpha is kept at least 0x20. */
	public int highlightColorArgb = 0xFF4080FF;

	/** {@code HOLD} — show only while input is held; {@code TOGGLE} — latch on press. */
	public String visibilityMode = "HOLD";

	/** {@code KEYSYM} or {@code MOUSE}. */
	public String highlightInputType = "KEYSYM";

	public int highlightKeyValue = GLFW.GLFW_KEY_X;

	public void normalize() {
		if (visibilityMode == null || visibilityMode.isBlank()) {
			visibilityMode = "HOLD";
		}
		visibilityMode = visibilityMode.toUpperCase(Locale.ROOT);
		if (!visibilityMode.equals("HOLD") && !visibilityMode.equals("TOGGLE")) {
			visibilityMode = "HOLD";
		}
		if (highlightInputType == null || highlightInputType.isBlank()) {
			highlightInputType = "KEYSYM";
		}
		highlightInputType = highlightInputType.toUpperCase(Locale.ROOT);
		if (!highlightInputType.equals("KEYSYM") && !highlightInputType.equals("MOUSE")) {
			highlightInputType = "KEYSYM";
		}
		highlightKeyValue = Mth.clamp(highlightKeyValue, 0, 511);
		// Alpha below 0x20 is raised while RGB is kept, e.g. 0x00FFFFFF becomes 0x20FFFFFF.
		int a = (highlightColorArgb >>> 24) & 255;
		if (a < 0x20) {
			a = 0x20;
		}
		highlightColorArgb = (a << 24) | (highlightColorArgb & 0x00FFFFFF);
	}

	public boolean isHoldMode() {
		return "HOLD".equals(visibilityMode);
	}

	/**
	 * Polls the given GLFW window handle, and any type other than MOUSE is read as a keyboard key;
	 * the switch expects normalize to have replaced a null type first.
	 */
	public boolean highlightKeyPhysicallyDown(long window) {
		return switch (highlightInputType) {
			case "MOUSE" -> GLFW.glfwGetMouseButton(window, highlightKeyValue) == GLFW.GLFW_PRESS;
			default -> GLFW.glfwGetKey(window, highlightKeyValue) == GLFW.GLFW_PRESS;
		};
	}

	public int highlightRed() {
		return (highlightColorArgb >> 16) & 255;
	}

	public int highlightGreen() {
		return (highlightColorArgb >> 8) & 255;
	}

	public int highlightBlue() {
		return highlightColorArgb & 255;
	}

	public void setHighlightRgb(int r, int g, int b) {
		int alpha = (highlightColorArgb >>> 24) & 255;
		r = Mth.clamp(r, 0, 255);
		g = Mth.clamp(g, 0, 255);
		b = Mth.clamp(b, 0, 255);
		highlightColorArgb = (alpha << 24) | (r << 16) | g << 8 | b;
	}
}
