// Stand-in for the game's vertex formats.
package net.minecraft.client.renderer.vertex;

public final class DefaultVertexFormats {

   public static final Object field_176600_a = "BLOCK";

   private DefaultVertexFormats() {
   }
}
