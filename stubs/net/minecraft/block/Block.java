// Stand-in for the game's block: a name, a material, whether it is an opaque cube, and its default state.
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;

public class Block {

   private final String name;
   public final Material material;
   public final boolean opaque;
   private final IBlockState defaultState;

   /** {@code properties} alternates property names and their default values. */
   public Block(String name, Material material, boolean opaque, Object... properties) {
      this.name = name;
      this.material = material;
      this.opaque = opaque;
      Map<String, Object> values = new HashMap<>();
      for (int i = 0; i < properties.length; i += 2) {
         values.put((String) properties[i], properties[i + 1]);
      }
      this.defaultState = new IBlockState(this, values);
   }

   public IBlockState func_176223_P() {
      return defaultState;
   }

   @Override
   public String toString() {
      // The game's Block prints Block{name}; this stub prints the bare name.
      return name;
   }
}
