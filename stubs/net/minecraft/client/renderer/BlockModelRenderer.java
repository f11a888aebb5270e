// Stand-in for the game's block model renderer: records each model it is asked to draw, with the block
// access it was handed and the buffer's translation at that moment.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public class BlockModelRenderer {

   /** One model drawn. */
   public static final class Drawn {
      public final IBlockState state;
      public final IBlockAccess access;
      public final double x;
      public final double y;
      public final double z;

      Drawn(IBlockState state, IBlockAccess access, BufferBuilder buffer) {
         this.state = state;
         this.access = access;
         this.x = buffer.x;
         this.y = buffer.y;
         this.z = buffer.z;
      }

      @Override
      public String toString() {
         return String.format("%s at translation (%.3f, %.3f, %.3f)", state, x, y, z);
      }
   }

   public final List<Drawn> drawn = new ArrayList<>();

   public boolean func_178267_a(IBlockAccess access, Object model, IBlockState state, BlockPos pos,
         BufferBuilder buffer, boolean checkSides) {
      drawn.add(new Drawn(state, access, buffer));
      return true;
   }
}
