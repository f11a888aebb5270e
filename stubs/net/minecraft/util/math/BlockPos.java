// Stand-in for the game's immutable block position, compared by value.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

/**
 * Unlike the game's class, this one does not extend Vec3i, and it prints as (x, y, z) rather than
 * with named fields.
 */
public class BlockPos {

   private final int x;
   private final int y;
   private final int z;

   public BlockPos(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public int func_177958_n() {
      return x;
   }

   public int func_177956_o() {
      return y;
   }

   public int func_177952_p() {
      return z;
   }

   public BlockPos func_177972_a(EnumFacing facing) {
      return new BlockPos(x + facing.func_82601_c(), y + facing.func_96559_d(), z + facing.func_82599_e());
   }

   public BlockPos func_185334_h() {
      return this;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof BlockPos && ((BlockPos) o).x == x && ((BlockPos) o).y == y && ((BlockPos) o).z == z;
   }

   @Override
   public int hashCode() {
      return (y + z * 31) * 31 + x;
   }

   @Override
   public String toString() {
      return "(" + x + ", " + y + ", " + z + ")";
   }
}
