// Stand-in for the Minecraft server.
package net.minecraft.server;

public class MobEffectList {
	public static final MobEffectList INVISIBILITY = new MobEffectList(14);
	final int id;

	MobEffectList(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
