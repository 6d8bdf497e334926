/*
 * Draws a Button whose text label is replaced by a 16x16 icon texture from the spirit_form
 * namespace, with a wrapped tooltip while the mouse is over it. The constructor hands Button an
 * empty message, so no label is drawn, and renderWidget paints the background, then the icon, then
 * the tooltip. setTooltipText lets the caller change the hover text after construction.
 */
package com.valribex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A small button that draws an icon instead of a label, with a tooltip on hover. */
public class IconButton extends Button {

    /**
     * Each constant resolves its texture once, e.g. GEAR becomes
     * spirit_form:textures/gui/icon/gear.png.
     */
    public enum Icon {
        GEAR("gear"),
        RESET("reset");

        private final ResourceLocation texture;

        Icon(String name) {
            this.texture = ResourceLocation.fromNamespaceAndPath("spirit_form", "textures/gui/icon/" + name + ".png");
        }
    }

    private final Icon icon;
    private Component tooltipText;

    public IconButton(int x, int y, int width, int height, Icon icon, OnPress onPress, Component tooltipText) {
        super(x, y, width, height, Component.empty(), onPress);
        this.icon = icon;
        this.tooltipText = tooltipText;
    }

    public void setTooltipText(Component tooltipText) {
        this.tooltipText = tooltipText;
    }

    /**
     * The icon is centred with integer division: a 20-wide button puts it at x+2, and a 21-wide
     * one also at x+2, one pixel nearer the left.
     */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is filled first so the icon draws over it; an inactive button gets the
        // darker of the two fills.
        graphics.fill(getX(), getY(), getX() + width, getY() + height, active ? 0xFF6F6F6F : 0xFF3A3A3A);
        // the 16x16 icon is centred in the button
        graphics.blit(icon.texture, getX() + (width - 16) / 2, getY() + (height - 16) / 2, 16, 16,
                0, 0, 16, 16, 16, 16);
        if (isMouseOver(mouseX, mouseY)) {
            Font font = Minecraft.getInstance().font;
            // Splitting at 190 pixels wraps a long tooltip into several lines.
            graphics.renderTooltip(font, font.split(tooltipText, 190), mouseX, mouseY);
        }
    }
}
