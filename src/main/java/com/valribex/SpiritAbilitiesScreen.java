/*
 * Shows the spirit abilities in pages of six rows, ordered by required level. Each row has an
 * icon, a name, a coloured requirement line and an unlock button on the right. buildContent
 * creates one button per ability plus two page arrows. refresh sets each button's visibility for
 * the current page, and its label and enabled state from the player's spirit data; setPage clamps
 * the page before calling refresh. renderContent draws the current page's rows, a page counter and
 * a wrapped description tooltip for the hovered row.
 */
package com.valribex;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class SpiritAbilitiesScreen extends SpiritScreenBase {
  private static final int ROW_START = 40;
  private static final int ROW_STEP = 28;
  private static final int BUTTON_W = 104;
  private static final int PAGE_SIZE = 6;

  /**
   * Buttons are indexed by ordinal, while row position comes from the index in ORDER, so the two
   * orders can differ.
   */
  private final Button[] buttons = new Button[SpiritAbility.values().length];
  private Button previousPage;
  private Button nextPage;
  private int page;

  public SpiritAbilitiesScreen(Screen parent) {
    super(Component.translatable("screen.spirit_form.abilities"), parent);
  }
  // Ordered by required level; sorted() is stable, so ties keep enum order.
  private static final List<SpiritAbility> ORDER = SpiritAbility.sorted();

  private static int pageCount() {
    // This is ceiling division: twelve abilities give (12 + 5) / 6 = 2 pages.
    return (SpiritAbility.values().length + PAGE_SIZE - 1) / PAGE_SIZE;
  }

  private int rowY(SpiritAbility ability) {
    // The row comes from the position in the sorted list, wrapped per page. The eighth ability
    // (index 7) lands on the second row of page two, at top + 68.
    return top + ROW_START + (ORDER.indexOf(ability) % PAGE_SIZE) * ROW_STEP;
  }

  private boolean onPage(SpiritAbility ability) {
    return ORDER.indexOf(ability) / PAGE_SIZE == page;
  }

  @Override
  protected void buildContent() {
    for (SpiritAbility ability : SpiritAbility.values()) {
      // Every button is built once, right-aligned in the panel at x = left + 202. refresh()
      // only toggles visibility per page.
      buttons[ability.ordinal()] =
          addRenderableWidget(
              Button.builder(
                      Component.empty(),
                      b -> send(UpgradeSpiritPayload.abilityActionFor(ability)))
                  .bounds(left + PANEL_W - MARGIN - BUTTON_W, rowY(ability) + 1, BUTTON_W, 20)
                  .build());
    }
    previousPage =
        addRenderableWidget(
            Button.builder(Component.literal("<"), b -> setPage(page - 1))
                .bounds(left + 160 - 46, top + PANEL_H - 28, 20, 20)
                .build());
    nextPage =
        addRenderableWidget(
            Button.builder(Component.literal(">"), b -> setPage(page + 1))
                .bounds(left + 160 + 26, top + PANEL_H - 28, 20, 20)
                .build());
  }

  private void setPage(int value) {
    // The page is clamped into [0, pageCount() - 1], so pressing an arrow past either end leaves
    // it unchanged.
    page = Math.max(0, Math.min(pageCount() - 1, value));
    refresh();
  }

  @Override
  protected void refresh() {
    LocalPlayer player = minecraft == null ? null : minecraft.player;
    // Nothing is updated until the client player exists and buildContent has filled the buttons.
    if (player == null || buttons[0] == null) {
      return;
    }
    SpiritData data = data();
    previousPage.active = page > 0;
    nextPage.active = page < pageCount() - 1;
    for (SpiritAbility ability : SpiritAbility.values()) {
      Button button = buttons[ability.ordinal()];
      button.visible = onPage(ability);
      // Owned abilities show as opened and disabled, and unavailable ones as locked. Only the rest
      // show their tier cost, and they are enabled when the player can afford it.
      if (data.hasAbility(ability)) {
        button.setMessage(Component.translatable("button.spirit_form.opened"));
        button.active = false;
      } else if (!ability.isAvailable(data)) {
        button.setMessage(Component.translatable("button.spirit_form.locked"));
        button.active = false;
      } else {
        int cost = ability.cost();
        button.setMessage(Component.translatable("button.spirit_form.ability_unlock", cost));
        button.active = canAfford(player, cost);
      }
    }
  }

  @Override
  protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY) {
    SpiritData data = data();
    int x = left + MARGIN;
    int rowWidth = 180;
    SpiritAbility hovered = null;
    for (SpiritAbility ability : ORDER) {
      if (!onPage(ability)) {
        continue;
      }
      int y = rowY(ability);
      // Symbol icon + ability name, and the availability condition under it.
      SpiritIcons.draw(graphics, ability.id, x, y + 2);
      graphics.drawString(font, ability.displayName(), x + 22, y, 0xFFFFFF);
      boolean met = ability.isAvailable(data);
      graphics.drawString(font, ability.requirement(), x + 22, y + 11,
          met ? 0x80FF80 : 0xFF6060);
      // The hover area spans the 180-pixel text column, from one pixel above the name down to four
      // pixels short of the next row.
      if (mouseX >= x && mouseX < x + rowWidth && mouseY >= y - 1 && mouseY < y + ROW_STEP - 4) {
        hovered = ability;
      }
    }
    // The page counter is shown one-based, so the first page reads 1 of the total.
    graphics.drawCenteredString(font, Component.literal((page + 1) + "/" + pageCount()),
        left + 160, top + PANEL_H - 22, 0xAAAAAA);
    if (hovered != null) {
      List<FormattedCharSequence> lines = font.split(hovered.description(), 190);
      graphics.renderTooltip(font, lines, mouseX, mouseY);
    }
  }
}
