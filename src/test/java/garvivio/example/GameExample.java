/*
 * Drives the built mod end to end from main. It reads the coremod from the jar's manifest, lists
 * the mixins its configs name and runs preInit. It then animates three piston moves in a small
 * window, logging each frame's draws and the shader's offset uniform. move paces ticks and frames
 * by System.nanoTime, and print logs then clears Game.DRAWN, so each printed line holds only that
 * frame's draws. The last step shows that a config change posted for another mod id leaves the
 * mod's settings as they were.
 */
package garvivio.example;

import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.jar.JarFile;

import net.minecraft.block.BlockPistonBase;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntityPiston;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL20;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import zone.rong.mixinbooter.IEarlyMixinLoader;

import garvivio.Game;
import garvivio.GarviVio;
import garvivio.GarviVioConfig;

/**
 * The start: plays the game's part (Forge 1.12.2 with MixinBooter) for the built jar, through the mod's
 * own classes and the stand-ins in stubs/, and prints what the mod draws. The camera is at the origin, so a
 * drawn model's translation is its offset from its block.
 */
public final class GameExample {

   /**
    * One game tick in nanoseconds, at 20 ticks a second.
    */
   private static final long TICK_NS = 50_000_000L;
   /**
    * Pause between frames, giving about seven frames per tick.
    */
   private static final long FRAME_MS = 7;

   private GameExample() {
   }

   public static void main(String[] args) throws Exception {
      System.out.println("== Loading, as FML and MixinBooter do");
      String coremod;
      // The jar path is built from the mod's version, so a jar of that version must already be
      // built.
      try (JarFile jar = new JarFile("target/garvivio-" + GarviVio.VERSION + ".jar")) {
         coremod = jar.getManifest().getMainAttributes().getValue("FMLCorePlugin");
      }
      System.out.println("manifest names the coremod " + coremod);
      // The manifest's class is created reflectively, so it needs a public no-argument constructor
      // and must implement IEarlyMixinLoader.
      for (String name : ((IEarlyMixinLoader) Class.forName(coremod).newInstance()).getMixinConfigs()) {
         JsonObject config = new JsonParser().parse(new InputStreamReader(
               GameExample.class.getClassLoader().getResourceAsStream(name), "UTF-8")).getAsJsonObject();
         for (JsonElement mixin : config.getAsJsonArray("client")) {
            System.out.println(name + " names the mixin " + config.get("package").getAsString() + "."
                  + mixin.getAsString());
         }
      }
      new GarviVio().preInit(new FMLPreInitializationEvent());

      // The window gives a current GL context; without one the tests show the offset kept in the
      // translation instead of the shader.
      Display.setDisplayMode(new DisplayMode(64, 64));
      Display.create();
      try {
         WorldClient world = Game.show(new WorldClient(), 0, 0, 0);
         BlockPos above = new BlockPos(0, 65, 0);
         IBlockState stone = Game.STONE.func_176223_P();
         System.out.println("\n== A piston pushes stone up into " + above);
         move(world, Game.piston(above, stone, EnumFacing.UP, true, false), stone);

         IBlockState sticky = Blocks.field_150320_F.func_176223_P()
               .func_177226_a(BlockPistonBase.field_176387_N, EnumFacing.UP);
         BlockPos base = new BlockPos(0, 64, 0);
         System.out.println("\n== A sticky piston at " + base + " retracts its head");
         move(world, Game.piston(base, sticky, EnumFacing.UP, false, true), sticky);

         System.out.println("\n== The config screen sets easing LINEAR and the GPU shader off");
         ConfigManager.edit(GarviVioConfig.class, "easing", GarviVioConfig.Easing.LINEAR);
         ConfigManager.edit(GarviVioConfig.class, "useVertexShader", false);
         Game.post(new ConfigChangedEvent.OnConfigChangedEvent(GarviVio.MODID));
         // Air at that position drops the first push's bridge entry, as the tests show, before the
         // same position is pushed again.
         world.func_175656_a(above, Blocks.field_150350_a.func_176223_P());
         move(world, Game.piston(above, stone, EnumFacing.UP, true, false), stone);

         System.out.println("\n== Another mod's config changes (easing SMOOTHSTEP left pending for garvivio)");
         ConfigManager.edit(GarviVioConfig.class, "easing", GarviVioConfig.Easing.SMOOTHSTEP);
         Game.post(new ConfigChangedEvent.OnConfigChangedEvent("othermod"));
         // Prints LINEAR and false still, since only a change event for the mod's own id applies
         // the pending edits.
         System.out.println("easing=" + GarviVioConfig.easing + ", useVertexShader=" + GarviVioConfig.useVertexShader);
      } finally {
         Display.destroy();
      }
   }

   /**
    * Frames a few milliseconds apart while {@code te} moves, ticking it every 50 ms; once it has finished,
    * places {@code placed}, invalidates {@code te} and draws the frames after it.
    */
   private static void move(WorldClient world, TileEntityPiston te, IBlockState placed) throws Exception {
      long start = System.nanoTime();
      long nextTick = start + TICK_NS;
      while (true) {
         long now = System.nanoTime();
         if (now >= nextTick) {
            // Checked before ticking, so the move ends once the piston reports full progress,
            // after the frames of its last tick have been drawn.
            if (te.func_145860_a(1.0F) >= 1.0F) break;
            te.func_73660_a();
            nextTick += TICK_NS;
         }
         // The fraction of the current tick already elapsed: 20 ms into a tick, 30 ms remain, so 1
         // − 30 / 50 = 0.4.
         float partialTicks = 1.0F - (nextTick - now) / (float) TICK_NS;
         boolean cancelled = Game.render(te, partialTicks);
         print(start, cancelled ? "nothing drawn, the game's own drawing cancelled" : "the game's own renderer draws");
      }
      // Same order as the tests: place the block, then invalidate, so the eight event frames after
      // it show the bridge.
      world.func_175656_a(te.func_174877_v(), placed);
      te.func_145843_s();
      System.out.println("-- moved; block placed, tile entity invalidated; RenderWorldLastEvent frames:");
      for (int frame = 0; frame < 8; frame++) {
         Game.post(new RenderWorldLastEvent(0.0F));
         print(start, "nothing drawn");
      }
   }

   /** Prints what was drawn this frame and the shader's offset uniform, then waits for the next. */
   private static void print(long start, String otherwise) throws InterruptedException {
      String drawn = Game.DRAWN.isEmpty() ? otherwise : Game.DRAWN.toString();
      // Probes program names 1 to 15, only on frames that drew something. glIsProgram skips other
      // names, and a location of −1 means the program has no u_Offset.
      for (int program = 1; program < 16 && !Game.DRAWN.isEmpty(); program++) {
         int offset = GL20.glIsProgram(program) ? GL20.glGetUniformLocation(program, "u_Offset") : -1;
         if (offset >= 0) {
            // Sixteen floats leave room for any uniform type, but only the first three are
            // printed.
            FloatBuffer v = BufferUtils.createFloatBuffer(16);
            GL20.glGetUniform(program, offset, v);
            drawn += String.format(", shader's offset uniform last (%.3f, %.3f, %.3f)", v.get(0), v.get(1), v.get(2));
         }
      }
      // Milliseconds since the current move began.
      System.out.printf("%4d ms  %s%n", (System.nanoTime() - start) / 1_000_000L, drawn);
      // Clearing here keeps the next printed line to the next frame's draws.
      Game.DRAWN.clear();
      Thread.sleep(FRAME_MS);
   }
}
