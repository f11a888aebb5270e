// Stand-in for the game's item lighting switch: does nothing.
package net.minecraft.client.renderer;

public final class RenderHelper {

   private RenderHelper() {
   }

   public static void func_74518_a() {
   }

   public static void func_74519_b() {
   }
}
