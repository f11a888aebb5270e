// Stand-in for the game's vertex buffer: keeps the translation its vertices get.
package net.minecraft.client.renderer;

public class BufferBuilder {

   double x;
   double y;
   double z;

   public void func_181668_a(int mode, Object format) {
   }

   public void func_178969_c(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
