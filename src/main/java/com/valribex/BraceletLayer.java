package com.valribex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Fenton's Bracelet on the arm, when worn visibly in a Curios slot. Translucent while
 * {@link SpiritTransparency} draws the player as a ghost. It has no model of its own: it draws the parent's arm
 * with the bracelet texture.
 */
public class BraceletLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "spirit_form", "textures/entity/fentons_bracelet.png");

    public BraceletLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!FentonBracelet.shownOnBody(player)) return;

        // Layers draw between RenderPlayerEvent.Pre and Post, so the ghost flag is set for this player.
        boolean ghost = SpiritTransparency.RENDERING_SPIRIT_PLAYER;
        VertexConsumer consumer = buffer.getBuffer(
                ghost ? RenderType.entityTranslucent(TEXTURE) : RenderType.entityCutoutNoCull(TEXTURE));
        getParentModel().rightArm.render(poseStack, consumer, packedLight,
                OverlayTexture.NO_OVERLAY, ghost ? SpiritTransparency.GHOST_COLOR : 0xFFFFFFFF);
    }
}
