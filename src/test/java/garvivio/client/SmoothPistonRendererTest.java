/*
 * Calls the mixin's handler through Game.render and checks what it asks the block model renderer
 * to draw. The cases are the slide of a pushed block, retracting pistons and piston heads, and
 * cases skipped or failing. They also cover the light view handed to the model renderer and
 * handing the work back to the game while a shader pack is on. Each test starts enabled, with the
 * lighting fix, tick timing and linear easing, in a fresh world seen from the origin.
 */
package garvivio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.minecraft.block.Block;
import net.minecraft.block.BlockPistonBase;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BlockModelRenderer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntityPiston;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.junit.Before;
import org.junit.Test;

import garvivio.Game;
import garvivio.GarviVioConfig;

public class SmoothPistonRendererTest {

   private static final BlockPos POS = new BlockPos(3, 65, 7);
   private static final IBlockState STONE = Game.STONE.func_176223_P();

   private WorldClient world;

   @Before
   public void scene() {
      GarviVioConfig.enabled = true;
      GarviVioConfig.fixLighting = true;
      GarviVioConfig.timing = GarviVioConfig.Timing.TICKS;
      GarviVioConfig.easing = GarviVioConfig.Easing.LINEAR;
      world = Game.show(new WorldClient(), 0, 0, 0);
   }

   /**
    * Game.render appends to the log without clearing it, so drawn(1) is the latest draw and
    * drawn(0) the one before it.
    */
   private static BlockModelRenderer.Drawn drawn(int i) {
      return Game.DRAWN.get(Game.DRAWN.size() - 2 + i);
   }

   /** Job 2: a block pushed up is drawn one block below its destination, then moving up frame by frame. */
   @Test
   public void pushedBlockSlidesUpToItsDestination() throws Exception {
      GarviVioConfig.easing = GarviVioConfig.Easing.COSINE;
      TileEntityPiston te = Game.piston(POS, STONE, EnumFacing.UP, true, false);
      // Starts below any real offset; frame 0 is checked against exactly −1 instead.
      double last = -2.0;
      for (int frame = 0; frame < 5; frame++) {
         // Ticks on even frames, rendering at partialTicks 0 there and 0.5 on odd frames, so
         // progress runs 0, 0.25, 0.5, 0.75, 1. The y offset is progress − 1 after easing, from −1
         // up to 0, with one new draw per frame.
         if (frame % 2 == 0) te.func_73660_a();
         assertTrue(Game.render(te, frame % 2 == 0 ? 0.0F : 0.5F));
         assertEquals(frame + 1, Game.DRAWN.size());
         BlockModelRenderer.Drawn d = drawn(1);
         assertSame(STONE, d.state);
         assertEquals(0.0, d.x, 0.0);
         assertEquals(0.0, d.z, 0.0);
         assertTrue(d.y + " after " + last, frame == 0 ? d.y == -1.0 : d.y > last);
         last = d.y;
      }
      assertEquals(0.0, last, 0.0);
   }

   /** Job 2's branches: a retracting piston, an early head, air, disabled and a failure inside. */
   @Test
   public void drawsEachKindOfMovingBlock() throws Exception {
      IBlockState sticky = Blocks.field_150320_F.func_176223_P()
            .func_177226_a(BlockPistonBase.field_176387_N, EnumFacing.UP);
      // One tick then partialTicks of twice the progress gives progress 0.25 or 0.5. The head is
      // drawn at y = 1 − progress, with short true from 0.5 on, and the extended base is drawn
      // unmoved.
      for (float progress : new float[] {0.25F, 0.5F}) {
         TileEntityPiston retracting = Game.piston(POS, sticky, EnumFacing.UP, false, true);
         retracting.func_73660_a();
         assertTrue(Game.render(retracting, progress * 2));
         assertEquals("piston_head[facing=up,short=" + (progress >= 0.5F) + ",type=sticky]", drawn(0).state.toString());
         assertEquals(1.0 - progress, drawn(0).y, 1e-6);
         assertEquals("sticky_piston[extended=true,facing=up]", drawn(1).state.toString());
         assertEquals(0.0, drawn(1).y, 0.0);
      }

      for (float progress : new float[] {0.25F, 0.5F}) {
         // A head pushed east into the block east of pos is drawn at x = progress − 1, that is
         // −0.75 then −0.5, and is short only at 0.25.
         TileEntityPiston head = Game.piston(POS.func_177972_a(EnumFacing.EAST),
               Blocks.field_150332_K.func_176223_P(), EnumFacing.EAST, true, false);
         head.func_73660_a();
         assertTrue(Game.render(head, progress * 2));
         assertEquals(progress <= 0.25F, drawn(1).state.func_177229_b("short"));
         assertEquals(progress - 1.0, drawn(1).x, 1e-6);
      }

      Game.DRAWN.clear();
      Block air = Blocks.field_150350_a;
      // Air is cancelled yet draws nothing.
      assertTrue(Game.render(Game.piston(POS, air.func_176223_P(), EnumFacing.UP, true, false), 0.0F));
      assertTrue(Game.DRAWN.isEmpty());

      GarviVioConfig.enabled = false;
      // Disabled, the handler leaves the frame to the game's own renderer.
      assertFalse(Game.render(Game.piston(POS, STONE, EnumFacing.UP, true, false), 0.0F));
      GarviVioConfig.enabled = true;
      // A world whose light lookup throws: the failure stays inside the handler, which leaves the
      // frame to the game and draws nothing itself.
      Game.show(new WorldClient() {
         @Override
         public int func_175626_b(BlockPos pos, int lightValue) {
            throw new IllegalStateException("light unavailable");
         }
      }, 0, 0, 0);
      assertFalse(Game.render(Game.piston(POS, STONE, EnumFacing.UP, true, false), 0.0F));
      assertTrue(Game.DRAWN.isEmpty());
   }

   /** Job 5: opaque neighbours read as air and lend the brightest light around; the rest is the world's. */
   @Test
   public void lightAccessLightsTheMovingBlock() throws Exception {
      IBlockState glass = new Block("glass", new Material(), false).func_176223_P();
      BlockPos east = POS.func_177972_a(EnumFacing.EAST);
      BlockPos corner = east.func_177972_a(EnumFacing.UP);
      BlockPos above = POS.func_177972_a(EnumFacing.UP);
      BlockPos far = east.func_177972_a(EnumFacing.EAST);
      world.func_175656_a(east, STONE);
      world.func_175656_a(corner, STONE);
      world.func_175656_a(above, glass);
      world.func_175656_a(far, STONE);
      world.setLight(POS, 3, 2);
      world.setLight(POS.func_177972_a(EnumFacing.DOWN), 12, 0);
      world.setLight(POS.func_177972_a(EnumFacing.WEST), 0, 9);
      world.setLight(above, 1, 1);

      IBlockAccess access = new PistonLightAccess(world, POS);
      assertSame(Blocks.field_150350_a, access.func_180495_p(corner).func_177230_c());
      // An opaque block reads as air, and its light is the per-channel maximum over pos and its
      // neighbours: 12 from below and 9 from the west, packed at bits 20 and 4.
      assertEquals(12 << 20 | 9 << 4, access.func_175626_b(east, 0));
      // The diagonal corner is remapped too, and the passed light value raises the lower channel
      // when larger: 14 over 9.
      assertEquals(12 << 20 | 14 << 4, access.func_175626_b(corner, 14));
      // A non-opaque neighbour keeps its own state and the world's light for it.
      assertSame(glass, access.func_180495_p(above));
      assertEquals(1 << 20 | 1 << 4, access.func_175626_b(above, 0));
      // Two blocks away, the world's state and light, here 0, come through unchanged.
      assertSame(STONE, access.func_180495_p(far));
      assertEquals(0, access.func_175626_b(far, 0));

      Game.render(Game.piston(POS, STONE, EnumFacing.UP, true, false), 0.0F);
      assertTrue(drawn(1).access instanceof PistonLightAccess);
      // With the fix off, the world itself is handed to the model renderer.
      GarviVioConfig.fixLighting = false;
      Game.render(Game.piston(POS, STONE, EnumFacing.UP, true, false), 0.0F);
      assertSame(world, drawn(1).access);
   }

   /** Job 7: while an OptiFine shader pack is on, the game draws pistons itself. */
   @Test
   public void standsDownForAShaderPack() throws Exception {
      // Leaves a bridge entry at pos: tracked, invalidated, with stone placed.
      TileEntityPiston gone = Game.piston(POS, STONE, EnumFacing.UP, true, false);
      assertTrue(Game.render(gone, 0.0F));
      gone.func_145843_s();
      world.func_175656_a(POS, STONE);
      Game.DRAWN.clear();
      // The shader-pack flag is set reflectively, and the finally block restores it so later tests
      // never see it on.
      Class.forName("Config").getField("shaders").set(null, true);
      try {
         // While it is on, the handler does not cancel, the bridge draws nothing, and the shader
         // refuses to bind.
         assertFalse(Game.render(Game.piston(POS, STONE, EnumFacing.UP, true, false), 0.0F));
         Game.post(new RenderWorldLastEvent(0.0F));
         assertFalse(PistonShader.bind(0.0, 0.0, 0.0));
         assertTrue(Game.DRAWN.isEmpty());
      } finally {
         Class.forName("Config").getField("shaders").set(null, false);
      }
      // The entry made before the flag was set still draws afterwards, so a shader pack pauses the
      // bridge instead of dropping entries as disabling does.
      Game.post(new RenderWorldLastEvent(0.0F));
      assertEquals(1, Game.DRAWN.size());
   }
}
