// Stand-in for the game's GL state cache: does nothing.
package net.minecraft.client.renderer;

/**
 * Each blend factor enum has one member and no GL constant value, unlike the game's full sets.
 */
public final class GlStateManager {

   public enum SourceFactor {
      SRC_ALPHA
   }

   public enum DestFactor {
      ONE_MINUS_SRC_ALPHA
   }

   private GlStateManager() {
   }

   public static void func_187401_a(SourceFactor source, DestFactor dest) {
   }

   public static void func_179147_l() {
   }

   public static void func_179084_k() {
   }

   public static void func_179129_p() {
   }

   public static void func_179089_o() {
   }

   public static void func_179141_d() {
   }

   public static void func_179131_c(float r, float g, float b, float a) {
   }

   public static void func_179103_j(int mode) {
   }
}
