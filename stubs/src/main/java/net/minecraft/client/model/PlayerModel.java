// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.client.model;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The player body: head, body and arms (slim or wide), as parts placed at their pivots. */
public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head = part(0, 0, 0);
    public final ModelPart body = part(0, 0, 0);
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final boolean slim;

    public PlayerModel(boolean slim) {
        this.slim = slim;
        this.rightArm = part(-5, slim ? 2.5F : 2, 0);
        this.leftArm = part(5, slim ? 2.5F : 2, 0);
    }

    private static ModelPart part(float x, float y, float z) {
        ModelPart part = new ModelPart(List.of(), Map.of());
        part.x = x;
        part.y = y;
        part.z = z;
        return part;
    }
}
