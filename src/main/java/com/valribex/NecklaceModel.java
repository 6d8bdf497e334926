/*
 * Defines and draws the body mesh of the necklace: createBodyLayer builds one part named
 * "necklace" out of two boxes on a 32x16 texture, and the constructor takes the baked root for
 * that layer and keeps that child. The name given to getChild must match the one added in
 * createBodyLayer, and LAYER_LOCATION is the key the layer is registered and baked under.
 */
package com.valribex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.model.geom.builders.PartPose;
import net.minecraft.resources.ResourceLocation;

/** Necklace of the Beyond on the body: a chain around the neck and a pendant on the chest. */
public class NecklaceModel {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("spirit_form", "necklace_of_the_beyond"), "main");

    private final ModelPart necklace;

    public NecklaceModel(ModelPart root) {
        this.necklace = root.getChild("necklace");
    }

    /**
     * The chain box spans x -4.5..4.5 and z -2.5..2.5, half a pixel outside the torso on every
     * side; the pendant hangs from y 0.5 to 3.5 at z -2.6, just in front of the chain.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Coordinates are body pixels: the torso spans x -4..4, y 0..12, z -2..2.
        root.addOrReplaceChild("necklace", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.5F, -0.5F, -2.5F, 9.0F, 1.0F, 5.0F)
                .texOffs(0, 6).addBox(-1.0F, 0.5F, -2.6F, 2.0F, 3.0F, 1.0F), PartPose.ZERO);
        // The texture size must fit both unwrapped boxes: the 9x1x5 chain at (0,0) covers 28x6
        // pixels, and the 2x3x1 pendant at (0,6) covers 6x4, rows 6 to 9.
        return LayerDefinition.create(mesh, 32, 16);
    }

    /**
     * Pose, light, overlay and packed colour all come from the caller; nothing here transforms the
     * pose stack.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        necklace.render(poseStack, consumer, light, overlay, color);
    }
}
