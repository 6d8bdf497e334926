// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

/** The wither boss; its ranged attack hits the target directly (no skull projectile in the stand-in). */
public class WitherBoss extends PathfinderMob implements Enemy, RangedAttackMob {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    @Override
    protected void createAttributes(AttributeMap map) {
        createAttributes(map, 300.0, 0.6, 0.0);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        target.hurt(damageSources().mobAttack(this), 8.0F * power);
    }
}
