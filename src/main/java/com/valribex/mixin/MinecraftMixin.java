/*
 * Forces the client's glow outline on every entity that SpiritClientHighlight.shouldHighlight
 * accepts, by answering Minecraft.shouldEntityAppearGlowing with true at its head.
 */
package com.valribex.mixin;

import com.valribex.SpiritClientHighlight;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    // Sense: the mobs SpiritClientHighlight accepts are outlined for this client.
    @Inject(method = "shouldEntityAppearGlowing", at = @At("HEAD"), cancellable = true)
    private void valriBex$senseOutline(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Only a true result is forced; for the other entities the original method still decides.
        if (SpiritClientHighlight.shouldHighlight(entity)) cir.setReturnValue(true);
    }
}
