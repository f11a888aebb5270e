// Stand-in for the game's texture atlas.
package net.minecraft.client.renderer.texture;

public class TextureMap {
   public static final Object field_110575_b = "textures/atlas/blocks.png";
}
