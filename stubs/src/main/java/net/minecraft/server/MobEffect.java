// Stand-in for the Minecraft server.
package net.minecraft.server;

public record MobEffect(int id, int duration, int amplifier) {
}
