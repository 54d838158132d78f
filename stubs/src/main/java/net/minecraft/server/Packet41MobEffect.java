// Stand-in for the Minecraft server.
package net.minecraft.server;

public class Packet41MobEffect extends Packet {
	public Packet41MobEffect(int entityId, MobEffect effect) {
		super(entityId, effect);
	}
}
