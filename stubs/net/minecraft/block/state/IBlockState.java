// Stand-in for the game's block state: a block plus its property values.
package net.minecraft.block.state;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public final class IBlockState {

   private final Block block;
   private final Map<String, Object> values;

   public IBlockState(Block block, Map<String, Object> values) {
      this.block = block;
      this.values = new TreeMap<>(values);
   }

   public Block func_177230_c() {
      return block;
   }

   public Material func_185904_a() {
      return block.material;
   }

   public boolean func_185914_p() {
      return block.opaque;
   }

   public int getLightOpacity(IBlockAccess world, BlockPos pos) {
      return block.opaque ? 255 : 0;
   }

   public Object func_177229_b(String property) {
      if (!values.containsKey(property)) {
         throw new IllegalArgumentException("Cannot get property " + property + " of " + this);
      }
      return values.get(property);
   }

   /** A new state with {@code property} set to {@code value}. */
   public IBlockState func_177226_a(String property, Object value) {
      func_177229_b(property);
      Map<String, Object> changed = new TreeMap<>(values);
      changed.put(property, value);
      // A fresh object on each call and no equals, so states with the same values never match; the
      // game hands back one shared instance for each combination of values.
      return new IBlockState(block, changed);
   }

   @Override
   public String toString() {
      StringBuilder s = new StringBuilder(block.toString());
      String sep = "[";
      for (Map.Entry<String, Object> e : values.entrySet()) {
         s.append(sep).append(e.getKey()).append('=').append(String.valueOf(e.getValue()).toLowerCase());
         sep = ",";
      }
      return values.isEmpty() ? s.toString() : s.append(']').toString();
   }
}
