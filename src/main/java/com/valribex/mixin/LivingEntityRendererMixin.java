/*
 * Draws a player as a ghost while SpiritTransparency.RENDERING_SPIRIT_PLAYER is set, by changing
 * LivingEntityRenderer at two points. getRenderType is answered at its head with a translucent
 * type on the entity's own texture, and the colour argument of the model's renderToBuffer call
 * inside render is replaced by GHOST_COLOR. Both read the same static flag, so the flag must be
 * set around the render call; with it clear, the original code runs unchanged.
 */
package com.valribex.mixin;

import com.valribex.SpiritTransparency;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    // While SpiritTransparency marks a spirit player, the body is drawn in a translucent render type...
    @Inject(method = "getRenderType", at = @At("HEAD"), cancellable = true)
    @SuppressWarnings("unchecked")
    private void valriBex$ghostRenderType(LivingEntity entity, boolean bodyVisible, boolean translucent, boolean glowing,
                                          CallbackInfoReturnable<RenderType> cir) {
        // The original method is cancelled only in this branch, so every other entity keeps
        // whatever type it would pick.
        if (SpiritTransparency.RENDERING_SPIRIT_PLAYER) {
            // The mixin class is not itself a renderer, so the cast goes through Object to reach
            // getTextureLocation on the real instance.
            LivingEntityRenderer<LivingEntity, ?> self = (LivingEntityRenderer<LivingEntity, ?>) (Object) this;
            cir.setReturnValue(RenderType.entityTranslucent(self.getTextureLocation(entity)));
        }
    }

    // ...in the ghost colour.
    @ModifyArg(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V"),
            index = 4)
    private int valriBex$ghostColor(int color) {
        // Argument index 4 is the packed colour, the fifth argument after pose stack, consumer,
        // light and overlay.
        return SpiritTransparency.RENDERING_SPIRIT_PLAYER ? SpiritTransparency.GHOST_COLOR : color;
    }
}
