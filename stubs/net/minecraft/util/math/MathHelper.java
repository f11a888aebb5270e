// Stand-in for the game's math helpers.
package net.minecraft.util.math;

public final class MathHelper {

   private MathHelper() {
   }

   public static float func_76131_a(float value, float min, float max) {
      return value < min ? min : value > max ? max : value;
   }
}
