// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of poses; a pose here is just the translation applied so far. */
public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[3]);
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        if (poses.size() == 1) throw new IllegalStateException("popPose without pushPose");
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        double[] pose = poses.peek();
        pose[0] += x;
        pose[1] += y;
        pose[2] += z;
    }

    /** Host: the translation of the current pose. */
    public double[] translation() {
        return poses.peek().clone();
    }

    /** Host: how many poses are on the stack (1 when balanced). */
    public int depth() {
        return poses.size();
    }
}
