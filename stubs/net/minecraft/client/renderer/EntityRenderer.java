// Stand-in for the game's world renderer; its lightmap switch does nothing.
package net.minecraft.client.renderer;

public class EntityRenderer {

   public void func_180436_i() {
   }

   public void func_175072_h() {
   }
}
