package velnovia.modid;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint; it only logs, and all client features are wired up in VelnoViaClient.
 */
public final class VelnoVia implements ModInitializer {
    public static final String MOD_ID = "velnovia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[VelnoVia] Common entrypoint loaded.");
    }
}
