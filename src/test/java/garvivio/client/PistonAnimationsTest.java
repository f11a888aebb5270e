/*
 * Exercises the easing curves, the per-position animation clock in wall-clock and tick timing, and
 * the bridge that keeps drawing a moved block after its tile entity is gone. Scenes are built
 * through Game. Bridge frames come from posted RenderWorldLastEvents, and their draws are counted
 * in Game.DRAWN.
 */
package garvivio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntityPiston;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.junit.Before;
import org.junit.Test;

import garvivio.Game;
import garvivio.GarviVioConfig;
import garvivio.GarviVioConfig.Easing;

public class PistonAnimationsTest {

   private static final BlockPos POS = new BlockPos(2, 65, 3);
   private static final IBlockState STONE = Game.STONE.func_176223_P();
   /**
    * Nanoseconds per millisecond, for building times from an animation's timestamps.
    */
   private static final long MS = 1_000_000L;

   /**
    * Resets only these four settings before each test; easing, enabled and bridgeChunkRebuild are
    * set or restored by the tests themselves.
    */
   @Before
   public void defaults() {
      GarviVioConfig.timing = GarviVioConfig.Timing.WALL_CLOCK;
      GarviVioConfig.overshoot = 0.0;
      GarviVioConfig.visualDelayMs = 0;
      GarviVioConfig.durationMs = 100;
   }

   /** Job 3: each easing curve and the overshoot, as their comments give them. */
   @Test
   public void easingCurvesAndOvershoot() {
      double t = 0.3;
      // Expected values in declaration order of Easing, read by ordinal, so adding or reordering
      // constants means editing this array. For example, the cosine entry at t = 0.3 is (1 − cos
      // 0.3π) / 2 ≈ 0.206.
      double[] expected = {
            (1 - Math.cos(Math.PI * t)) / 2, t * t * (3 - 2 * t), t * t * t * (t * (t * 6 - 15) + 10),
            Math.sin(Math.PI * t / 2), 1 - Math.pow(1 - t, 3), 1 - Math.pow(1 - t, 4), 4 * t * t * t,
            16 * Math.pow(t, 5), t};
      for (Easing easing : Easing.values()) {
         GarviVioConfig.easing = easing;
         // Every curve must map 0 to exactly 0 and 1 to exactly 1.
         assertEquals(0.0F, PistonEasing.apply(0.0F), 0.0F);
         assertEquals(1.0F, PistonEasing.apply(1.0F), 0.0F);
         assertEquals(easing.name(), expected[easing.ordinal()], PistonEasing.apply((float) t), 1e-5);
      }
      GarviVioConfig.overshoot = 0.1;
      // The loop leaves its last curve selected, whose expected value is t itself. With overshoot
      // 0.1 that curve peaks at 1.1 at t = 0.7, stays between 1 and 1.1 at 0.9 and lands on
      // exactly 1.
      assertEquals(1.1F, PistonEasing.apply(0.7F), 1e-6F);
      assertTrue(PistonEasing.apply(0.9F) > 1.0F && PistonEasing.apply(0.9F) < 1.1F);
      assertEquals(1.0F, PistonEasing.apply(1.0F), 0.0F);
      // At progress 0.75 a quarter block remains, and the boolean sets the sign: −0.25 for true,
      // +0.25 for false.
      assertEquals(-0.25F, PistonEasing.offset(0.75F, true), 0.0F);
      assertEquals(0.25F, PistonEasing.offset(0.75F, false), 0.0F);
   }

   /** Job 3: the animation's clock, its first sighting and one animation per position. */
   @Test
   public void animationsFollowTheirClock() {
      GarviVioConfig.easing = Easing.LINEAR;
      Game.show(new WorldClient(), 0, 0, 0);
      TileEntityPiston te = Game.piston(POS, STONE, EnumFacing.UP, true, false);
      // After one tick the piston reports progress 0.5 at partialTicks 1. The eased value at the
      // moment of first sighting matches it.
      te.func_73660_a();
      PistonAnimations.Anim a = PistonAnimations.track(te, 1.0F);
      assertEquals(0.5F, PistonAnimations.eased(a, a.lastSeenNs, 1.0F), 0.0F);

      GarviVioConfig.visualDelayMs = 40;
      GarviVioConfig.durationMs = 80;
      assertEquals(0.0F, PistonAnimations.eased(a, a.createdNs + 40 * MS, 1.0F), 0.0F);
      // Progress is elapsed time past the delay over the duration: (80 − 40) / 80 = 0.5 at
      // createdNs + 80 ms. It is 0 until the delay ends and clamps to 1 long after.
      assertEquals(0.5F, PistonAnimations.eased(a, a.createdNs + 80 * MS, 1.0F), 0.0F);
      assertEquals(1.0F, PistonAnimations.eased(a, a.createdNs + 500 * MS, 1.0F), 0.0F);

      GarviVioConfig.timing = GarviVioConfig.Timing.TICKS;
      // Under TICKS the value follows the piston's own progress: partialTicks 0.5 between 0 and
      // 0.5 gives 0.25, and once invalidated it reads as finished.
      assertEquals(0.25F, PistonAnimations.eased(a, 0L, 0.5F), 0.0F);
      te.func_145843_s();
      assertEquals(1.0F, PistonAnimations.eased(a, 0L, 0.0F), 0.0F);

      TileEntityPiston other = Game.piston(POS, STONE, EnumFacing.UP, true, false);
      PistonAnimations.Anim b = PistonAnimations.track(other, 0.0F);
      // One Anim is kept per position: tracking the newer tile entity twice yields the same
      // object, while tracking the old one again yields a fresh Anim rather than a.
      assertSame(b, PistonAnimations.track(other, 0.0F));
      assertNotSame(a, PistonAnimations.track(te, 0.0F));
   }

   /**
    * Leaves pos as after a finished push: the piston rendered once so it is tracked, then
    * invalidated with stone placed. The log is cleared so that only bridge draws count afterwards.
    */
   private static void moved(BlockPos pos) throws Exception {
      TileEntityPiston te = Game.piston(pos, STONE, EnumFacing.UP, true, false);
      Game.render(te, 0.0F);
      te.func_145843_s();
      Minecraft.func_71410_x().field_71441_e.func_175656_a(pos, STONE);
      Game.DRAWN.clear();
   }

   /**
    * Counts the models drawn by one bridge frame alone, clearing the log first.
    */
   private static int drawnAfterEvent() throws Exception {
      Game.DRAWN.clear();
      Game.post(new RenderWorldLastEvent(0.5F));
      return Game.DRAWN.size();
   }

   /** Job 4: once the tile entity is gone, its block is drawn relative to the camera until the linger ends. */
   @Test
   public void bridgesTheChunkRebuild() throws Exception {
      WorldClient world = Game.show(new WorldClient(), 1, 60, 5);
      // Changes only the current height, so the previous height stays 60 from show and the
      // camera's interpolated height depends on partialTicks.
      Minecraft.func_71410_x().func_175606_aa().field_70163_u = 62;
      TileEntityPiston te = Game.piston(POS, STONE, EnumFacing.UP, true, false);
      Game.render(te, 0.0F);
      // While the tile entity still exists, the bridge draws nothing.
      assertEquals(0, drawnAfterEvent());

      te.func_145843_s();
      world.func_175656_a(POS, STONE);
      assertEquals(1, drawnAfterEvent());
      // The translation is the negated interpolated camera position: x and z are −1 and −5, and y
      // falls near −61, since 60 + 0.5 × (62 − 60) = 61.
      assertEquals(-1.0, Game.DRAWN.get(0).x, 0.0);
      assertTrue(Game.DRAWN.get(0).y >= -62.0 && Game.DRAWN.get(0).y <= -61.0);
      assertEquals(-5.0, Game.DRAWN.get(0).z, 0.0);
      // 250 ms outlasts the linger, after which the entry no longer draws.
      Thread.sleep(250);
      assertEquals(0, drawnAfterEvent());
   }

   /** Job 4: entries are dropped, never to be drawn again, in each case the bridge must not cover. */
   @Test
   public void bridgeDropsWhatItMustNotDraw() throws Exception {
      WorldClient world = Game.show(new WorldClient(), 0, 0, 0);
      moved(POS);
      assertEquals(1, drawnAfterEvent());

      moved(POS);
      // Air at the position drops the entry, so putting stone back does not bring it back.
      world.func_175656_a(POS, Blocks.field_150350_a.func_176223_P());
      assertEquals(0, drawnAfterEvent());
      world.func_175656_a(POS, STONE);
      assertEquals(0, drawnAfterEvent());

      moved(POS);
      // Showing another world and coming back drops the entry too.
      Game.show(new WorldClient(), 0, 0, 0);
      drawnAfterEvent();
      Game.show(world, 0, 0, 0);
      assertEquals(0, drawnAfterEvent());

      moved(POS);
      GarviVioConfig.bridgeChunkRebuild = false;
      // A single frame with bridging off, or in the next case with the mod disabled, drops the
      // entry rather than just skipping that frame.
      drawnAfterEvent();
      GarviVioConfig.bridgeChunkRebuild = true;
      assertEquals(0, drawnAfterEvent());

      moved(POS);
      GarviVioConfig.enabled = false;
      drawnAfterEvent();
      GarviVioConfig.enabled = true;
      assertEquals(0, drawnAfterEvent());

      TileEntityPiston live = Game.piston(POS, STONE, EnumFacing.UP, true, false);
      // Ages the live piston's last sighting by 4 s before one frame. Once it is invalidated, it
      // is not bridged.
      PistonAnimations.track(live, 0.0F).lastSeenNs -= 4_000_000_000L;
      drawnAfterEvent();
      live.func_145843_s();
      assertEquals(0, drawnAfterEvent());
   }
}
