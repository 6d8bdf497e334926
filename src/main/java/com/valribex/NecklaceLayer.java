/*
 * Draws the necklace model on a player's torso whenever FentonBracelet.showsNecklace holds,
 * meaning it is worn in the chest slot or visible in a Curios slot. The layer reads the player's
 * SpiritData. While the Form is active or the player is invisible, it switches to a translucent
 * render type and the ghost tint. Otherwise it draws an opaque cutout in white.
 */
package com.valribex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Ожерелье на груди игрока. В Форме и при невидимости рисуется полупрозрачным.
 */
public class NecklaceLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "spirit_form", "textures/entity/necklace_of_the_beyond.png");

    private final NecklaceModel model;

    public NecklaceLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                         EntityModelSet models) {
        super(parent);
        // The model is baked once per layer instance from its registered layer location.
        this.model = new NecklaceModel(models.bakeLayer(NecklaceModel.LAYER_LOCATION));
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!FentonBracelet.showsNecklace(player)) return;

        SpiritData data = ValriBexState.get(player);
        boolean ghost = data.active() || data.invisible();

        // This push and the pop at the end confine the body transform to the necklace draw, so
        // layers drawn later are not moved.
        poseStack.pushPose();
        // модель крепится к корпусу игрока и поворачивается вместе с ним
        getParentModel().body.translateAndRotate(poseStack);
        // The translucent type lets the alpha of the ghost colour blend with what is behind it; a
        // cutout type only keeps or discards pixels.
        VertexConsumer consumer = buffer.getBuffer(
                ghost ? RenderType.entityTranslucent(TEXTURE) : RenderType.entityCutoutNoCull(TEXTURE));
        // 0xFFFFFFFF is opaque white, which leaves the texture's colours unchanged.
        int color = ghost ? SpiritTransparency.GHOST_COLOR : 0xFFFFFFFF;
        model.renderToBuffer(poseStack, consumer, packedLight,
                OverlayTexture.NO_OVERLAY, color);
        poseStack.popPose();
    }
}
