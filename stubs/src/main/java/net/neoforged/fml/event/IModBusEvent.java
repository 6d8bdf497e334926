// Stand-in for the host API (NeoForge FML): marker of the events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
