// Stand-in for the game's moving-piston renderer, the mixin's target; its own drawing is not rebuilt.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.tileentity.TileEntityPiston;

public class TileEntityPistonRenderer {

   public void func_192841_a(TileEntityPiston te, double x, double y, double z, float partialTicks,
         int destroyStage, float alpha) {
   }
}
