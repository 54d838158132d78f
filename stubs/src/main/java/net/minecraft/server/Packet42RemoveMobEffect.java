// Stand-in for the Minecraft server.
package net.minecraft.server;

public class Packet42RemoveMobEffect extends Packet {
	public Packet42RemoveMobEffect(int entityId, MobEffect effect) {
		super(entityId, effect);
	}
}
