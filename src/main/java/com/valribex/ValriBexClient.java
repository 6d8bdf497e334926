/*
 * Client-only entry point for the same mod id. It registers NeoForge's generic configuration
 * screen, so the mod list offers a config button.
 */
package com.valribex;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "spirit_form", dist = Dist.CLIENT)
public class ValriBexClient {

    public ValriBexClient(ModContainer container) {
        // gives this mod a config screen in the mod list
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
