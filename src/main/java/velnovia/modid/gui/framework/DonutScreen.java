package velnovia.modid.gui.framework;

/**
 * Marker interface implemented by the mod's own screens
 * ({@link PanelScreen}, {@link HudBoxLayoutScreen}).
 */
public interface DonutScreen {

}
