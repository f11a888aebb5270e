package garvivio;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BlockModelRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityPistonRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntityPiston;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import garvivio.client.PistonAnimations;
import garvivio.mixin.MixinTileEntityPistonRenderer;

/**
 * Plays the game's part for the tests and the example: the scene, the game's piston renderer with the
 * mixin's handler at its head, and Forge's event bus.
 */
public final class Game {

   /** What the game's block model renderer has been asked to draw. */
   public static final List<BlockModelRenderer.Drawn> DRAWN =
         Minecraft.func_71410_x().func_175602_ab().func_175019_b().drawn;
   /** A plain opaque block. */
   public static final Block STONE = new Block("stone", new Material(), true);

   /**
    * The game's renderer, shared by every frame. It runs only when the handler leaves the callback
    * uncancelled.
    */
   private static final TileEntityPistonRenderer RENDERER = new TileEntityPistonRenderer();
   /** The mixin, its handler merged into the game's renderer as Mixin does. */
   private static final MixinTileEntityPistonRenderer MERGED = new MixinTileEntityPistonRenderer() {
   };
   /** The mod's classes that Forge finds by their {@code @Mod.EventBusSubscriber}. */
   private static final Class<?>[] SUBSCRIBERS = {GarviVio.class, PistonAnimations.class};

   private Game() {
   }

   /** Makes {@code world} the world being drawn, seen from a camera at (x, y, z); forgets what was drawn. */
   public static <W extends WorldClient> W show(W world, double x, double y, double z) {
      Entity camera = new Entity();
      // Both fields of each axis get the same coordinate, so whichever one a renderer reads or
      // interpolates, the camera sits at (x, y, z).
      camera.field_70142_S = camera.field_70165_t = x;
      camera.field_70137_T = camera.field_70163_u = y;
      camera.field_70136_U = camera.field_70161_v = z;
      Minecraft.func_71410_x().field_71441_e = world;
      Minecraft.func_71410_x().func_175607_a(camera);
      // Starts each scene with nothing drawn, so callers can count only the draws of that scene.
      DRAWN.clear();
      return world;
   }

   /** A moving-piston tile entity at {@code pos} in the world being drawn. */
   public static TileEntityPiston piston(BlockPos pos, IBlockState state, EnumFacing facing, boolean extending,
         boolean head) {
      WorldClient world = Minecraft.func_71410_x().field_71441_e;
      TileEntityPiston te = new TileEntityPiston(state, facing, extending, head);
      te.func_145834_a(world);
      te.func_174878_a(pos);
      world.func_175690_a(pos, te);
      return te;
   }

   /**
    * One frame of the game's piston renderer for {@code te}, the mixin's handler called at its head.
    *
    * @return whether the handler cancelled the game's own drawing
    */
   public static boolean render(TileEntityPiston te, float partialTicks) throws Exception {
      Entity camera = Minecraft.func_71410_x().func_175606_aa();
      BlockPos pos = te.func_174877_v();
      // Offsets from the camera. A block at (2, 65, 3) seen from (0, 0, 0) gives (2, 65, 3).
      double x = pos.func_177958_n() - camera.field_70165_t;
      double y = pos.func_177956_o() - camera.field_70163_u;
      double z = pos.func_177952_p() - camera.field_70161_v;
      // Cancellable, so the handler may stop the game's own drawing as a HEAD inject can.
      CallbackInfo ci = new CallbackInfo("render", true);
      // The parameter list must match the handler's exactly, or this throws NoSuchMethodException.
      Method handler = MixinTileEntityPistonRenderer.class.getDeclaredMethod("garvivio$render",
            TileEntityPiston.class, double.class, double.class, double.class, float.class, int.class, float.class,
            CallbackInfo.class);
      handler.setAccessible(true);
      handler.invoke(MERGED, te, x, y, z, partialTicks, -1, 1.0F, ci);
      // Mirrors a cancelled inject: the game's method body does not run.
      if (!ci.isCancelled()) {
         RENDERER.func_192841_a(te, x, y, z, partialTicks, -1, 1.0F);
      }
      return ci.isCancelled();
   }

   /** Posts {@code event} to the mod's client event handlers, as Forge's event bus does. */
   public static void post(Object event) throws Exception {
      for (Class<?> subscriber : SUBSCRIBERS) {
         // A class without the annotation gives null here and throws, so every entry of
         // SUBSCRIBERS must carry it.
         Mod.EventBusSubscriber on = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
         if (!on.modid().equals(GarviVio.MODID) || !Arrays.asList(on.value()).contains(Side.CLIENT)) {
            continue;
         }
         // Only public methods are found, and they are invoked with a null receiver, so handlers
         // must be public static. isInstance also delivers the event to handlers of its
         // supertypes.
         for (Method m : subscriber.getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterTypes()[0].isInstance(event)) {
               m.invoke(null, event);
            }
         }
      }
   }
}
