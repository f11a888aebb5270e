// Stand-in for the game's piston head block.
package net.minecraft.block;

import net.minecraft.util.EnumFacing;

/**
 * Its property fields are plain name strings here, not the game's property objects.
 */
public class BlockPistonExtension extends BlockDirectional {

   public static final String field_176327_M = "short";
   public static final String field_176325_b = "type";

   public enum EnumPistonType {
      DEFAULT, STICKY
   }

   public BlockPistonExtension(String name) {
      super(name, field_176387_N, EnumFacing.NORTH, field_176325_b, EnumPistonType.DEFAULT, field_176327_M, false);
   }
}
