// Stand-in for the game's world type (a type only).
package net.minecraft.world;

public class WorldType {
}
