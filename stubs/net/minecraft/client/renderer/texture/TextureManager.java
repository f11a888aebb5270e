// Stand-in for the game's texture manager: binding does nothing.
package net.minecraft.client.renderer.texture;

public class TextureManager {

   public void func_110577_a(Object location) {
   }
}
