package garvivio.client;

import static org.junit.Assert.assertEquals;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.tileentity.TileEntityPiston;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import garvivio.Game;
import garvivio.GarviVio;
import garvivio.GarviVioConfig;

public class PistonShaderTest {

   @Before
   public void noContext() {
      // TICKS makes the first frame's offset depend only on partial ticks, not on wall time.
      GarviVioConfig.timing = GarviVioConfig.Timing.TICKS;
      GarviVioConfig.useVertexShader = true;
      // Forgets any compile result left from an earlier test.
      PistonShader.invalidate();
      Game.show(new WorldClient(), 0, 0, 0);
   }

   @After
   public void closeWindow() {
      // Runs even when a test fails, so the next test starts without a GL context.
      Display.destroy();
   }

   private static void openWindow() throws Exception {
      Display.setDisplayMode(new DisplayMode(16, 16));
      Display.create();
   }

   /** The translation a block pushed up gets on its first frame: -1 holds the offset, 0 leaves it to the shader. */
   private static double translation() throws Exception {
      TileEntityPiston te = Game.piston(new BlockPos(0, 65, 0), Game.STONE.func_176223_P(), EnumFacing.UP, true, false);
      Game.render(te, 0.0F);
      // The last entry drawn is the moving block.
      return Game.DRAWN.get(Game.DRAWN.size() - 1).y;
   }

   /** Job 6: in a window the offset rides in the shader's uniform; without a GL context, in the translation. */
   @Test
   public void shaderCarriesTheOffset() throws Exception {
      assertEquals(-1.0, translation(), 0.0);
      openWindow();
      // Without this, the result from the no-context attempt stays cached, as the retry test
      // shows.
      PistonShader.invalidate();
      assertEquals(0.0, translation(), 0.0);
      GarviVioConfig.useVertexShader = false;
      assertEquals(-1.0, translation(), 0.0);
   }

   /** Job 8: a failed compile is tried again once the config has changed, and not for another mod. */
   @Test
   public void configChangeRetriesTheShader() throws Exception {
      assertEquals(-1.0, translation(), 0.0);
      openWindow();
      assertEquals(-1.0, translation(), 0.0);
      ConfigManager.edit(GarviVioConfig.class, "easing", GarviVioConfig.Easing.LINEAR);
      // Another mod's event neither applies the pending edit nor retries the compile.
      Game.post(new ConfigChangedEvent.OnConfigChangedEvent("othermod"));
      assertEquals(-1.0, translation(), 0.0);
      assertEquals(GarviVioConfig.Easing.COSINE, GarviVioConfig.easing);
      // Only this mod's event applies the edit and compiles again.
      Game.post(new ConfigChangedEvent.OnConfigChangedEvent(GarviVio.MODID));
      assertEquals(0.0, translation(), 0.0);
      assertEquals(GarviVioConfig.Easing.LINEAR, GarviVioConfig.easing);
   }
}
