// Stand-in for the game's piston base block.
package net.minecraft.block;

import net.minecraft.util.EnumFacing;

public class BlockPistonBase extends BlockDirectional {

   public static final String field_176320_b = "extended";

   public BlockPistonBase(String name) {
      super(name, field_176387_N, EnumFacing.NORTH, field_176320_b, false);
   }
}
