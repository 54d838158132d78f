// Stand-in for the Minecraft server.
package net.minecraft.server;

public record NetServerHandler(String name) {
	public void sendPacket(Packet packet) {
		System.out.println(name + " " + packet);
	}
}
