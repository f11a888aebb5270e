// Stand-in for the game's tile entity: its world, position and whether it has been invalidated.
package net.minecraft.tileentity;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileEntity {

   private World world;
   private BlockPos pos;
   private boolean invalid;

   public World func_145831_w() {
      return world;
   }

   public void func_145834_a(World world) {
      this.world = world;
   }

   public BlockPos func_174877_v() {
      return pos;
   }

   public void func_174878_a(BlockPos pos) {
      this.pos = pos;
   }

   public boolean func_145837_r() {
      return invalid;
   }

   public void func_145843_s() {
      invalid = true;
   }
}
