// Stand-in for the game's moving-piston tile entity: the moving state, its motion, and progress 0..1
// advanced by 0.5 a tick and interpolated by partial ticks.
package net.minecraft.tileentity;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;

public class TileEntityPiston extends TileEntity {

   private final IBlockState state;
   private final EnumFacing facing;
   private final boolean extending;
   private final boolean shouldHeadBeRendered;
   private float progress;
   private float lastProgress;

   public TileEntityPiston(IBlockState state, EnumFacing facing, boolean extending, boolean shouldHeadBeRendered) {
      this.state = state;
      this.facing = facing;
      this.extending = extending;
      this.shouldHeadBeRendered = shouldHeadBeRendered;
   }

   public IBlockState func_174927_b() {
      return state;
   }

   public EnumFacing func_174930_e() {
      return facing;
   }

   public boolean func_145868_b() {
      return extending;
   }

   public boolean func_145867_d() {
      return shouldHeadBeRendered;
   }

   public float func_145860_a(float partialTicks) {
      return lastProgress + (progress - lastProgress) * partialTicks;
   }

   /** One game tick. */
   public void func_73660_a() {
      lastProgress = progress;
      progress = Math.min(1.0F, progress + 0.5F);
   }
}
