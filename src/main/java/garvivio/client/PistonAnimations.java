package garvivio.client;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntityPiston;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.opengl.GL11;

import garvivio.GarviVio;
import garvivio.GarviVioConfig;

/**
 * Per-{@code TileEntityPiston} client animation tracker plus the {@link RenderWorldLastEvent} draw.
 *
 * <p>While a piston's tile entity is live nothing is drawn here. Once it has been invalidated, the
 * moved block keeps being drawn at its eased position until the animation and a short linger have
 * run out, covering the gap until the chunk rebuild shows the block in place.
 */
@Mod.EventBusSubscriber(modid = GarviVio.MODID, value = {Side.CLIENT})
public final class PistonAnimations {

   /** Duration of a vanilla piston move (two game ticks). */
   private static final long VANILLA_NS = 100_000_000L;
   /** How long a live animation may go unseen before it is dropped. */
   private static final long FORGET_NS = 3_000_000_000L;

   /**
    * Extra linger kept after the tile entity has gone away, to cover the gap between the destination
    * block appearing and its chunk render rebuilding.
    */
   private static final long LINGER_EXTRA_NS = 30_000_000L;
   /** Keyed on tile entity object identity. */
   private static final Map<TileEntityPiston, Anim> ANIMS = new IdentityHashMap<>();

   private PistonAnimations() {
   }

   /** One animation per live {@code TileEntityPiston}. */
   static final class Anim {
      final TileEntityPiston te;
      final World world;                     // the world it lives in -- prunes cross-world entries
      final BlockPos pos;                    // immutable copy of the tile entity's position
      final IBlockState state;               // the moving block state
      final EnumFacing facing;
      final boolean extending;
      /** Whether the piston head should be rendered. */
      final boolean shouldHead;
      long createdNs;                        // wall-clock anchor, backdated so the first frame matches vanilla
      long lastSeenNs;
      /** Wall-clock time at which the tile entity was first seen invalidated; 0 while live. */
      long deathNs;

      /** Snapshot the moving block's data from the tile entity. */
      Anim(TileEntityPiston te) {
         this.te = te;
         this.world = te.func_145831_w();
         this.pos = te.func_174877_v().func_185334_h();
         this.state = te.func_174927_b();
         this.facing = te.func_174930_e();
         this.extending = te.func_145868_b();
         this.shouldHead = te.func_145867_d();
      }
   }

   /**
    * Registers (or refreshes) the animation for a moving piston tile entity. The first sighting anchors
    * the clock at the piston's current progress and replaces any older animation at the same position.
    */
   static Anim track(TileEntityPiston te, float partialTicks) {
      long now = System.nanoTime();
      // The key is object identity, so a new tile entity at the same position is a different key.
      // The position loop below removes the old entry in that case.
      Anim a = ANIMS.get(te);
      if (a == null) {
         a = new Anim(te);
         // Progress is clamped because a value outside [0,1] would backdate the clock by more than
         // a full move or push it into the future.
         float raw = te.func_145860_a(partialTicks);
         if (raw < 0.0F) raw = 0.0F;
         else if (raw > 1.0F) raw = 1.0F;
         // Backdate so the eased position now equals that real progress (no double-up on first frame).
         a.createdNs = now - (long) (raw * VANILLA_NS);

         // Only one animation per position: drop any older one.
         for (Iterator<Anim> it = ANIMS.values().iterator(); it.hasNext(); ) {
            Anim r = it.next();
            if (r.pos.equals(a.pos)) {
               it.remove();
            }
         }
         // The position sweep runs before this put, so the new entry can never remove itself.
         ANIMS.put(te, a);
      }
      // Seen this frame; keeps the entry from being forgotten.
      a.lastSeenNs = now;
      return a;
   }

   /** Configured delay before the animation starts (ns). */
   private static long delayNs() {
      // Widened to long before multiplying. The maximum of 60 ms gives 60,000,000 ns.
      return (long) GarviVioConfig.visualDelayMs * 1_000_000L;
   }

   /** Configured animation duration for the wall-clock timing (ns). */
   private static long durationNs() {
      return (long) GarviVioConfig.durationMs * 1_000_000L;
   }

   /** Eased position for this frame, from the chosen {@link GarviVioConfig.Timing clock}. */
   static float eased(Anim a, long now, float partialTicks) {
      if (GarviVioConfig.timing == GarviVioConfig.Timing.TICKS) {
         // Once the tile entity is invalidated, progress is pinned at 1 so the block rests at its
         // destination.
         float p = a.te.func_145837_r() ? 1F : a.te.func_145860_a(partialTicks);
         return PistonEasing.apply(p); // tick-fraction clock
      }
      // During the delay, age is zero or negative and the position stays at 0. Example: delay 20
      // ms, duration 100 ms, 70 ms after createdNs gives (70 - 20) / 100 = 0.5.
      long age = now - a.createdNs - delayNs();
      float p = age <= 0 ? 0F : Math.min(1F, (float) age / durationNs());
      return PistonEasing.apply(p);
   }

   /**
    * The absolute animation-end wall-clock (ns), matching {@link #eased}'s formula; {@code 0} in
    * {@code TICKS} mode.
    */
   private static long animEndNs(Anim a) {
      // Returning 0 makes the removal test in onRenderWorldLast depend on the linger alone.
      if (GarviVioConfig.timing == GarviVioConfig.Timing.TICKS) return 0L;
      return a.createdNs + delayNs() + durationNs();
   }

   @SubscribeEvent
   public static void onRenderWorldLast(RenderWorldLastEvent event) {
      if (ANIMS.isEmpty()) return;

      Minecraft mc = Minecraft.func_71410_x();
      WorldClient renderWorld = mc.field_71441_e;
      Entity camera = mc.func_175606_aa();
      // Leaving the world, a missing camera, or the master switch turned off drops every entry, so
      // nothing is drawn from stale state.
      if (renderWorld == null || camera == null || !GarviVioConfig.enabled) {
         ANIMS.clear();
         return;
      }
      // With an OptiFine shader pack active, stand down and leave pistons to vanilla.
      if (OptiFineCompat.shadersActive()) {
         // Entries are neither drawn nor pruned while a shader pack is active. They are kept until
         // it goes away.
         return;
      }

      float pt = event.getPartialTicks();
      long now = System.nanoTime();

      // Interpolated camera position, resolved once per frame.
      double camX = camera.field_70142_S + (camera.field_70165_t - camera.field_70142_S) * pt;
      double camY = camera.field_70137_T + (camera.field_70163_u - camera.field_70137_T) * pt;
      double camZ = camera.field_70136_U + (camera.field_70161_v - camera.field_70136_U) * pt;

      // How long after the TE has gone we keep bridging the chunk rebuild (see LINGER_EXTRA_NS).
      long linger = delayNs() + LINGER_EXTRA_NS;
      // GL state is changed only after the first draw, and the finally block restores only what
      // this flag says was changed.
      boolean lightmapOn = false;
      try {
         for (Iterator<Anim> it = ANIMS.values().iterator(); it.hasNext(); ) {
            Anim a = it.next();
            // Compared by reference, so entries from a previous world instance are dropped after a
            // world change.
            if (a.world != renderWorld) {
               it.remove();                          // different world -- prune stale
               continue;
            }
            if (!a.te.func_145837_r()) {
               // Still live: nothing to draw here; forget it only if it hasn't been seen for a while.
               if (now - a.lastSeenNs > FORGET_NS) {
                  it.remove();
               }
               continue;
            }
            if (!GarviVioConfig.bridgeChunkRebuild) {
               it.remove();
               continue;                             // bridging disabled
            }
            // Recorded once, so the linger is measured from the first frame the tile entity was
            // seen gone.
            if (a.deathNs == 0L) a.deathNs = now;    // first live->gone transition
            // Example with no delay: linger is 30 ms, so an animation that already finished before
            // the tile entity went away stays for 30 ms after that. In TICKS mode, animEndNs is 0
            // and only the linger counts.
            if (now >= Math.max(animEndNs(a), a.deathNs + linger)) {
               it.remove();
               continue;                             // animation and linger complete
            }

            // Stop once the destination block is gone.
            IBlockState destination = renderWorld.func_180495_p(a.pos);
            if (destination.func_185904_a() == Material.field_151579_a) {
               it.remove();
               continue;
            }
            if (!lightmapOn) {
               lightmapOn = true;
               mc.field_71460_t.func_180436_i();
               GlStateManager.func_179141_d();
            }

            // Coordinates are relative to the interpolated camera computed above.
            SmoothPistonRenderer.draw(a,
                  a.pos.func_177958_n() - camX,
                  a.pos.func_177956_o() - camY,
                  a.pos.func_177952_p() - camZ,
                  eased(a, now, pt), false);
         }
      } finally {
         // Restore the GL state changed for drawing.
         if (lightmapOn) {
            mc.field_71460_t.func_175072_h();
            RenderHelper.func_74518_a();
            GlStateManager.func_179103_j(GL11.GL_SMOOTH);
            GlStateManager.func_179089_o();
            GlStateManager.func_179084_k();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
         }
      }
   }
}
