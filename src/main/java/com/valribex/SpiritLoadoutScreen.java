/*
 * Edits one bar of the loadout by click-and-carry. The top row shows the bar's slots from
 * `SpiritLoadout`, and the lower row shows every id the bar accepts. `held` is the cursor's cargo:
 * clicks move ids between it and the slots, and each change to a slot is written straight through
 * `SpiritLoadout.set`. Rendering redraws both rows from the stored loadout every frame, then draws
 * the hovered name and the held icon on top.
 */
package com.valribex;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SpiritLoadoutScreen extends SpiritScreenBase {
    private static final int CELL = 26;
    private static final int GAP = 4;

    private final SpiritLoadout.Bar bar;
    private final List<String> pool;

    /** The ability picked up by the cursor, empty if none. */
    private String held = "";

    public SpiritLoadoutScreen(Screen parent, SpiritLoadout.Bar bar) {
        super(Component.translatable("screen.spirit_form.loadout." + bar.key()), parent);
        this.bar = bar;
        this.pool = SpiritLoadout.candidates(bar);
    }

    private static int rowWidth(int count) {
        return count * CELL + (count - 1) * GAP;
    }

    /**
     * By the same measure, the passive bar is 176 px wide.
     */
    private int slotX(int index) {
        // Centres the bar in the panel. The main bar (86 px) starts at left + 117, and the
        // aux bar (266 px) at left + 27.
        return left + (PANEL_W - rowWidth(bar.size)) / 2 + index * (CELL + GAP);
    }

    private int slotY() {
        return top + 74;
    }

    private int poolX(int index) {
        return left + (PANEL_W - rowWidth(pool.size())) / 2 + index * (CELL + GAP);
    }

    private int poolY() {
        return top + 150;
    }

    private static boolean inside(double mx, double my, int x, int y) {
        // The lower and left edges are inclusive and the upper and right edges exclusive, so
        // neighbouring cells 4 px apart never both report a hit.
        return mx >= x && mx < x + CELL && my >= y && my < y + CELL;
    }

    private boolean owned(String id) {
        if (SpiritLoadout.INSTINCT.equals(id)) {
            return data().unlocked();
        }
        SpiritAbility ability = SpiritAbility.byId(id);

        return ability != null && data().hasAbility(ability);
    }

    @Override
    protected void buildContent() {}

    @Override
    protected void refresh() {}

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        for (int i = 0; i < bar.size; i++) {
            if (!inside(mouseX, mouseY, slotX(i), slotY())) {
                continue;
            }
            String current = SpiritLoadout.get(bar, i);
            // Right-click empties the slot without touching what is held.
            if (button == 1) {
                SpiritLoadout.set(bar, i, "");
            } else if (button == 0) {
                // Picking up an ability clears its slot, so it lives only in `held` until it is
                // placed or dropped.
                if (held.isEmpty()) {
                    held = current;
                    if (!current.isEmpty()) {
                        SpiritLoadout.set(bar, i, "");
                    }
                } else {
                    // This is a swap. The held ability goes in, and whatever the slot had becomes
                    // held. `set` also removes the held ability from any other slot in its group,
                    // so placing a pool pick that was already slotted moves it.
                    SpiritLoadout.set(bar, i, held);
                    held = current;
                }
            } else {
                // Other buttons fall through to the pool loop, which ignores them, so the click is
                // reported unhandled.
                continue;
            }
            return true;
        }
        for (int i = 0; i < pool.size(); i++) {
            if (!inside(mouseX, mouseY, poolX(i), poolY()) || button != 0) {
                continue;
            }
            String id = pool.get(i);
            // Because a picked-up ability was already removed from its slot, dropping it here
            // takes it off the bar.
            if (!held.isEmpty()) {
                // Clicking the pool while holding an ability drops it
                held = "";
            } else if (owned(id)) {
                held = id;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawCenteredString(font, Component.translatable("screen.spirit_form.loadout.hint1"),
                width / 2, top + 34, 0xAAAAAA);
        graphics.drawCenteredString(font, Component.translatable("screen.spirit_form.loadout.hint2"),
                width / 2, top + 46, 0xAAAAAA);

        // Slots
        String hovered = "";
        for (int i = 0; i < bar.size; i++) {
            int x = slotX(i);
            int y = slotY();
            String id = SpiritLoadout.get(bar, i);
            boolean hover = inside(mouseX, mouseY, x, y);
            drawCell(graphics, x, y, id, hover);

            // Key label under each slot
            graphics.drawCenteredString(font, slotLabel(i), x + CELL / 2, y + CELL + 3, 0x909090);
            if (hover && !id.isEmpty()) {
                hovered = id;
            }
        }

        // Ability pool
        graphics.drawCenteredString(font, Component.translatable("screen.spirit_form.loadout.pool"),
                width / 2, poolY() - 14, 0xFFFFFF);
        for (int i = 0; i < pool.size(); i++) {
            int x = poolX(i);
            int y = poolY();
            String id = pool.get(i);
            boolean hover = inside(mouseX, mouseY, x, y);
            drawCell(graphics, x, y, id, hover);
            // The pool row is checked after the slots, so its hover wins, although the two rows do
            // not overlap.
            if (hover) {
                hovered = id;
            }
        }

        if (!hovered.isEmpty()) {
            graphics.drawCenteredString(font, SpiritLoadout.name(hovered), width / 2, top + 112, 0xFFFFFF);
        }

        if (!held.isEmpty()) {
            // The offset of 8 centres the 16 px icon on the cursor.
            SpiritIcons.draw(graphics, held, mouseX - 8, mouseY - 8);
        }
    }

    private Component slotLabel(int index) {
        return switch (bar) {
            case PASSIVE, AUX -> Component.literal(String.valueOf(index + 1));
            // Main slots show the name of the key currently bound to them, so rebinding changes
            // the label.
            case MAIN -> SpiritKeyMappings.MAIN[index].getTranslatedKeyMessage();
        };
    }

    private void drawCell(GuiGraphics graphics, int x, int y, String id, boolean hover) {
        graphics.fill(x, y, x + CELL, y + CELL, 0xB0101018);
        graphics.renderOutline(x, y, CELL, CELL, hover ? 0xFFFFFFFF : 0xFF8888AA);
        if (!id.isEmpty()) {
            // (26 - 16) / 2 = 5 px of margin centres the 16 px icon in the cell.
            SpiritIcons.draw(graphics, id, x + (CELL - 16) / 2, y + (CELL - 16) / 2);
            if (!owned(id)) {
                // Not yet unlocked - dimmed
                graphics.fill(x + 1, y + 1, x + CELL - 1, y + CELL - 1, 0xA0000000);
            }
        }
    }
}
