// Stand-in for the game's block that faces a direction.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockDirectional extends Block {

   public static final String field_176387_N = "facing";

   protected BlockDirectional(String name, Object... properties) {
      super(name, new Material(), false, properties);
   }
}
