// Stand-in for the game's block registry: the blocks the mod names.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockPistonBase;
import net.minecraft.block.BlockPistonExtension;
import net.minecraft.block.material.Material;

public final class Blocks {

   public static final Block field_150350_a = new Block("air", Material.field_151579_a, false);
   public static final Block field_150332_K = new BlockPistonExtension("piston_head");
   public static final Block field_150320_F = new BlockPistonBase("sticky_piston");

   private Blocks() {
   }
}
