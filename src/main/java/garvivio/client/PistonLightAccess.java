package garvivio.client;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biome;

/**
 * Block access wrapper for rendering a moving piston block. Opaque blocks within one block of the
 * centre read as air and report the brightest light sampled around the centre, so the moving block
 * is neither culled nor darkened by its neighbours. Everything else is delegated to the wrapped world.
 */
final class PistonLightAccess implements IBlockAccess {

   private final IBlockAccess world;
   private final BlockPos centre;
   private final int sky;   // 0..15, brightest sky light around the centre
   private final int block; // 0..15, brightest block light around the centre

   PistonLightAccess(IBlockAccess world, BlockPos centre) {
      this.world = world;
      this.centre = centre;
      int skyMax = 0;
      int blockMax = 0;
      // Only the centre and its six face neighbours are sampled, seven positions in all. Combined
      // light keeps sky in bits 20-23 and block light in bits 4-7. For example, (15 << 20) | (7 <<
      // 4) gives sky 15 and block 7.
      int packed = world.func_175626_b(centre, 0);
      skyMax = Math.max(skyMax, (packed >> 20) & 0xF);
      blockMax = Math.max(blockMax, (packed >> 4) & 0xF);
      for (EnumFacing facing : EnumFacing.values()) {
         packed = world.func_175626_b(centre.func_177972_a(facing), 0);
         skyMax = Math.max(skyMax, (packed >> 20) & 0xF);
         blockMax = Math.max(blockMax, (packed >> 4) & 0xF);
      }
      this.sky = skyMax;
      this.block = blockMax;
   }

   private boolean near(BlockPos p) {
      // This is the 3x3x3 cube around the centre, diagonals and the centre included. It is wider
      // than the seven positions sampled for light.
      return Math.abs(p.func_177958_n() - this.centre.func_177958_n()) <= 1
            && Math.abs(p.func_177956_o() - this.centre.func_177956_o()) <= 1
            && Math.abs(p.func_177952_p() - this.centre.func_177952_p()) <= 1;
   }

   private boolean opaque(IBlockState state, BlockPos pos) {
      // Either test alone marks the state as opaque.
      return state.func_185914_p() || state.getLightOpacity(this.world, pos) >= 15;
   }

   /** 1.12.2 mapping: {@code IBlockAccess.getBlockState}. */
   @Override
   public IBlockState func_180495_p(BlockPos pos) {
      IBlockState state = this.world.func_180495_p(pos);
      // Opaque blocks near the centre read as air, so faces of the moving block touching them are
      // not culled.
      return this.near(pos) && this.opaque(state, pos)
            ? Blocks.field_150350_a.func_176223_P()
            : state;
   }

   /**
    * 1.12.2 mapping: {@code IBlockAccess.getCombinedLight}. Opaque neighbours report the brightest
    * sky and block light sampled around the centre (block light floored by {@code lightValue}).
    */
   @Override
   public int func_175626_b(BlockPos pos, int lightValue) {
      // The real state is read from the wrapped world, not from the air substitution above, so
      // both methods pick the same positions.
      if (this.near(pos) && this.opaque(this.world.func_180495_p(pos), pos)) {
         // lightValue can raise the block light but never lower it. For example, sampled block
         // light 5 with lightValue 12 gives 12. Sky light is always the sampled maximum.
         return (this.sky << 20) | (Math.max(this.block, lightValue) << 4);
      }
      return this.world.func_175626_b(pos, lightValue);
   }

   /** 1.12.2 mapping: {@code IBlockAccess.getTileEntity}. */
   @Nullable
   @Override
   public TileEntity func_175625_s(BlockPos pos) {
      return this.world.func_175625_s(pos);
   }

   /** 1.12.2 mapping: {@code IBlockAccess.isAirBlock}. */
   @Override
   public boolean func_175623_d(BlockPos pos) {
      // Not remapped. For a nearby opaque block this reports the real block, even though
      // func_180495_p reports air.
      return this.world.func_175623_d(pos);
   }

   /** 1.12.2 mapping: {@code IBlockAccess.getBiome}. */
   @Override
   public Biome func_180494_b(BlockPos pos) {
      return this.world.func_180494_b(pos);
   }

   /** 1.12.2 mapping: {@code IBlockAccess.getStrongPower}. */
   @Override
   public int func_175627_a(BlockPos pos, EnumFacing direction) {
      return this.world.func_175627_a(pos, direction);
   }

   /** 1.12.2 mapping: {@code IBlockAccess.getWorldType}. */
   @Override
   public WorldType func_175624_G() {
      return this.world.func_175624_G();
   }

   /** 1.12.2 mapping: {@code IBlockAccess.isSideSolid}. */
   @Override
   public boolean isSideSolid(BlockPos pos, EnumFacing side, boolean _default) {
      return this.world.isSideSolid(pos, side, _default);
   }
}
