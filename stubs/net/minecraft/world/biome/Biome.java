// Stand-in for the game's biome (a type only).
package net.minecraft.world.biome;

public class Biome {
}
