// Stand-in for the game's world: block states, tile entities and light kept by position.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;

public class World implements IBlockAccess {

   private final Map<BlockPos, IBlockState> states = new HashMap<>();
   private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();
   private final Map<BlockPos, int[]> light = new HashMap<>();

   public boolean func_175656_a(BlockPos pos, IBlockState state) {
      states.put(pos, state);
      return true;
   }

   public void func_175690_a(BlockPos pos, TileEntity te) {
      tileEntities.put(pos, te);
   }

   /** Sets the sky and block light (0..15) at a position. */
   public void setLight(BlockPos pos, int sky, int block) {
      light.put(pos, new int[] {sky, block});
   }

   @Override
   public IBlockState func_180495_p(BlockPos pos) {
      return states.getOrDefault(pos, Blocks.field_150350_a.func_176223_P());
   }

   @Override
   public TileEntity func_175625_s(BlockPos pos) {
      return tileEntities.get(pos);
   }

   @Override
   public int func_175626_b(BlockPos pos, int lightValue) {
      // Unset positions read as sky and block light 0, where the game computes their light.
      int[] l = light.getOrDefault(pos, new int[2]);
      return l[0] << 20 | Math.max(l[1], lightValue) << 4;
   }

   @Override
   public boolean func_175623_d(BlockPos pos) {
      return func_180495_p(pos).func_185904_a() == Material.field_151579_a;
   }

   @Override
   public Biome func_180494_b(BlockPos pos) {
      return null;
   }

   @Override
   public int func_175627_a(BlockPos pos, EnumFacing direction) {
      return 0;
   }

   @Override
   public WorldType func_175624_G() {
      return null;
   }

   @Override
   public boolean isSideSolid(BlockPos pos, EnumFacing side, boolean _default) {
      // Goes only by the opaque-cube flag; the game asks each block, so an upside-down slab is
      // solid on top.
      return func_180495_p(pos).func_185914_p();
   }
}
