package com.valribex.mixin;

import com.valribex.SpiritPossession;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    // Drive a possessed (non-flying) Mob through its vanilla walking physics: feed the held keys as the
    // movement "input", scaled to the mob's real speed. Flying control leaves the input untouched.
    @ModifyVariable(method = "travel", at = @At("HEAD"), argsOnly = true)
    private Vec3 valriBex$possessedInput(Vec3 original) {
        // The mixin class is not a LivingEntity at compile time, hence the double cast.
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self instanceof Mob mob)) return original;
        SpiritPossession.Control control = SpiritPossession.controlFor(mob);
        if (control == null || control.flying()) return original;

        float yaw = control.yaw();
        // travel turns the input by this rotation, so yaw must be set first.
        mob.setYRot(yaw);
        mob.setYHeadRot(yaw);
        mob.setYBodyRot(yaw);

        float speed = SpiritPossession.speedOf(mob);
        mob.setSpeed(speed);
        float scale = speed * SpiritPossession.speedMultiplier();
        // Keeps the vanilla vertical input; x is strafe and z is forward in the mob's own frame,
        // so they follow the yaw set above.
        return new Vec3(control.strafe() * scale, original.y, control.forward() * scale);
    }
}
