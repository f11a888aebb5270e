// Stand-in for the game's block renderer dispatcher; a state's model stands for the state itself.
package net.minecraft.client.renderer;

import net.minecraft.block.state.IBlockState;

public class BlockRendererDispatcher {

   private final BlockModelRenderer renderer = new BlockModelRenderer();

   public BlockModelRenderer func_175019_b() {
      return renderer;
   }

   public Object func_184389_a(IBlockState state) {
      return state;
   }
}
