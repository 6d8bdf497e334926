/*
 * Gives a player an inverted skin whenever FentonBracelet.invertsSkin accepts them, by rewriting
 * the value PlayerRenderer.getTextureLocation is about to return.
 */
package com.valribex.mixin;

import com.valribex.FentonBracelet;
import com.valribex.FentonSkin;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {

    // Fenton's Bracelet in a hand or visible in Curios: the player is drawn with the inverted skin.
    @Inject(method = "getTextureLocation(Lnet/minecraft/client/player/AbstractClientPlayer;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("RETURN"), cancellable = true)
    private void valriBex$invertedSkin(AbstractClientPlayer player, CallbackInfoReturnable<ResourceLocation> cir) {
        // The injection is at RETURN, so the normal skin is already resolved; FentonSkin.invert
        // takes that location, and its result replaces it, while other players keep their own.
        if (FentonBracelet.invertsSkin(player)) cir.setReturnValue(FentonSkin.invert(cir.getReturnValue()));
    }
}
