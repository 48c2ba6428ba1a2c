/*
 * Exposes KeyMapping's private key field, the key currently bound to the mapping, as a prefixed
 * getter that callers reach by casting a KeyMapping to this interface.
 */
package velnovia.modid.mixin.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {

    @Accessor("key")
    InputConstants.Key velnovia$getBoundKey();
}
