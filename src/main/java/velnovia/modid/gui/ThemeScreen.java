/*
 * Builds the Appearance settings card, whose rows edit the shared UiThemeConfig: a preset cycler,
 * background and accent color pickers, a toggle-style cycler and a card opacity slider. Edits to
 * colors or opacity call Theme.apply right after writing the config, so the palette updates while
 * the screen is open, and each edit calls markDirty. Presets are matched on RGB only, with alpha
 * masked off, and any other combination is shown as Custom. A footer button resets the config to
 * defaults and rebuilds the rows.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.UiThemeConfig;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.PercentSlider;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class ThemeScreen extends SettingsCardScreen {
   /**
    * A named pair of 24-bit RGB values, compared against the masked config colors.
    */
   private record Preset(String name, int background, int accent) {
   }

   private static final Preset[] PRESETS = new Preset[]{
      new Preset("Ocean", 0x121A2B, 0x4DA3FF),
      new Preset("Midnight", 0x0E0E16, 0x7C5CFF),
      new Preset("Crimson", 0x1A1012, 0xFF4D5E),
      new Preset("Emerald", 0x0F1A14, 0x35D07F),
      new Preset("Amethyst", 0x16101F, 0xB36BFF),
      new Preset("Sunset", 0x1F1510, 0xFF9A3D),
      new Preset("Slate", 0x1A1E24, 0x9DB2CC)
   };

   public ThemeScreen(Screen parent) {
      super(parent, Component.literal("Appearance"));
   }

   private UiThemeConfig cfg() {
      return ConfigManager.get().uiTheme;
   }

   @Override
   protected Component subtitle() {
      return Component.literal("Change the appearance of the mods menu");
   }

   @Override
   protected void defineRows() {
      this.rowOption(
         "Preset",
         (x, y, w, h) -> DonutButton.builder(Component.literal(this.currentPresetName()), b -> {
            this.cyclePreset();
            b.setMessage(Component.literal(this.currentPresetName()));
         }).bounds(x, y, w, h).build()
      );
      this.rowOption(
         "Background color",
         (x, y, w, h) -> DonutButton.builder(Component.literal("Edit color…"), b -> this.openColorPicker(true))
            .bounds(x, y, w, h)
            .build()
      );
      this.rowOption(
         "Accent color",
         (x, y, w, h) -> DonutButton.builder(Component.literal("Edit color…"), b -> this.openColorPicker(false))
            .bounds(x, y, w, h)
            .build()
      );
      this.rowOption(
         "Toggle style",
         (x, y, w, h) -> DonutButton.builder(Component.literal(this.toggleStyleLabel()), b -> {
            this.cycleToggleStyle();
            b.setMessage(Component.literal(this.toggleStyleLabel()));
         }).bounds(x, y, w, h).build()
      );
      // The slider works in whole percent while the config stores an alpha byte; the helpers below
      // convert between the two.
      this.rowSlider(
         "Background opacity",
         (x, y, w, h) -> new PercentSlider(
            x,
            y,
            w,
            h,
            0,
            100,
            () -> opacityToPercent(this.cfg().cardOpacity),
            pct -> {
               // Theme is reapplied on each change so the palette reflects the new opacity at
               // once.
               this.cfg().cardOpacity = percentToOpacity(pct);
               Theme.apply(this.cfg());
               ConfigManager.markDirty();
            }
         )
      );
   }

   private static int opacityToPercent(int opacity) {
      // Rounds to the nearest percent: the default 242 gives round(94.9) = 95, and
      // percentToOpacity(95) gives round(242.25) = 242, so the default survives a round trip.
      return Mth.clamp((int)Math.round(opacity / 255.0 * 100.0), 0, 100);
   }

   private static int percentToOpacity(int pct) {
      return Mth.clamp((int)Math.round(pct / 100.0 * 255.0), 0, 255);
   }

   @Override
   protected List<DonutButton> extraFooterButtons() {
      // After the reset and reapply, rebuild recreates the rows so labels such as the preset name
      // show the reset values.
      return List.of(DonutButton.builder(Component.literal("Reset to default"), b -> {
         this.cfg().resetToDefaults();
         Theme.apply(this.cfg());
         ConfigManager.markDirty();
         this.rebuild();
      }).bounds(0, 0, 110, 20).build());
   }

   private String currentPresetName() {
      UiThemeConfig c = this.cfg();

      for (Preset p : PRESETS) {
         // Alpha bits are masked off, so stored values that carry alpha still match a preset.
         if (p.background == (c.backgroundArgb & 0xFFFFFF) && p.accent == (c.accentArgb & 0xFFFFFF)) {
            return p.name;
         }
      }

      return "Custom";
   }

   private void cyclePreset() {
      UiThemeConfig c = this.cfg();
      // Stays -1 when no preset matches, so the next step selects index 0, the first preset.
      int current = -1;

      for (int i = 0; i < PRESETS.length; i++) {
         if (PRESETS[i].background == (c.backgroundArgb & 0xFFFFFF) && PRESETS[i].accent == (c.accentArgb & 0xFFFFFF)) {
            current = i;
            break;
         }
      }

      // Wraps around: from the last of the seven presets (index 6) it goes to (6 + 1) % 7 = 0.
      Preset next = PRESETS[(current + 1) % PRESETS.length];
      c.backgroundArgb = next.background;
      c.accentArgb = next.accent;
      Theme.apply(c);
      ConfigManager.markDirty();
   }

   private String toggleStyleLabel() {
      return this.cfg().isSliderToggle() ? "Slider" : "Classic";
   }

   private void cycleToggleStyle() {
      UiThemeConfig c = this.cfg();
      // Flips between the two strings; any value for which isSliderToggle is false becomes SLIDER.
      c.toggleStyle = c.isSliderToggle() ? "CLASSIC" : "SLIDER";
      ConfigManager.markDirty();
   }

   private void openColorPicker(boolean background) {
      if (this.minecraft != null) {
         String title = background ? "Background color" : "Accent color";
         // The picker gets a getter for the current value, a setter that stores only the RGB bits,
         // and a third callback that reapplies the theme and marks the config dirty.
         McCompat.setScreen(this.minecraft, new ColorPickerScreen(this, title, () -> background ? this.cfg().backgroundArgb : this.cfg().accentArgb, rgb -> {
            if (background) {
               this.cfg().backgroundArgb = rgb & 0xFFFFFF;
            } else {
               this.cfg().accentArgb = rgb & 0xFFFFFF;
            }
         }, () -> {
            Theme.apply(this.cfg());
            ConfigManager.markDirty();
         }));
      }
   }

   @Override
   protected void onBeforeClose() {
      // Normalizes the theme config before leaving and marks it dirty.
      this.cfg().normalize();
      ConfigManager.markDirty();
   }
}
