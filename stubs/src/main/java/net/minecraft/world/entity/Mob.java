// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/** A living entity with a target, movement controls and a navigation; no AI of its own in the stand-in. */
public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean noAi;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = createMoveControl();
        this.jumpControl = new JumpControl(this);
        this.navigation = new PathNavigation(this);
    }

    /** Host: the move control of this kind of mob. */
    protected MoveControl createMoveControl() {
        return new MoveControl(this);
    }

    /** Host: a mob with a base attack damage (0 or less = none, it cannot attack). */
    protected void createAttributes(AttributeMap map, double maxHealth, double speed, double attackDamage) {
        super.createAttributes(map);
        map.add(Attributes.MAX_HEALTH, maxHealth);
        map.add(Attributes.MOVEMENT_SPEED, speed);
        if (attackDamage > 0.0) {
            map.add(Attributes.ATTACK_DAMAGE, attackDamage);
        }
    }

    public LivingEntity getTarget() {
        return target;
    }

    /** Posts LivingChangeTargetEvent; unless cancelled the mob takes the event's (possibly changed) target. */
    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
        if (!event.isCanceled()) {
            this.target = event.getNewAboutToBeSetTarget();
        }
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    /** Melee hit with the mob's attack damage. */
    public boolean doHurtTarget(Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        return target.hurt(damageSources().mobAttack(this), damage);
    }

    /** Leashes are not modelled by the stand-in: no mob is ever leashed, so there is nothing to drop. */
    public void dropLeash(boolean broadcast, boolean dropItem) {
    }

    @Override
    public void aiStep() {
        if (!noAi) {
            jumpControl.tick();
        }
        super.aiStep();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        noAi = tag.getBoolean("NoAI");
    }
}
