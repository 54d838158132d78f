// Stand-in for the Minecraft server.
package net.minecraft.server;

public class Packet {
	final int entityId;
	final MobEffect effect;

	Packet(int entityId, MobEffect effect) {
		this.entityId = entityId;
		this.effect = effect;
	}

	public String toString() {
		return getClass().getSimpleName() + " entity " + entityId + " effect " + effect.id();
	}
}
