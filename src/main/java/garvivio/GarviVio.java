package garvivio;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import garvivio.client.PistonShader;

/**
 * Smooth Pistons -- presentation-only smooth piston motion.
 *
 * <p>The server-side piston logic (redstone, ticks, collision) is vanilla and never modified here.
 * Entirely on the client, moving piston blocks are drawn so they slide continuously between block
 * positions instead of jumping with the tick-based progress.
 */
@Mod(
   modid = GarviVio.MODID,
   name = GarviVio.NAME,
   version = GarviVio.VERSION,
   acceptedMinecraftVersions = "[1.12.2]",
   clientSideOnly = true,
   dependencies = "required-after:mixinbooter@[8.0,);after:malisiscore;after:malisisdoors;after:foamfix;after:universaltweaks;after:optifine"
)
@Mod.EventBusSubscriber(modid = GarviVio.MODID, value = {Side.CLIENT})
public final class GarviVio {

   public static final String MODID = "garvivio";
   public static final String NAME = "Smooth Pistons";
   public static final String VERSION = "1.0.0";

   // Shared logger, also used by PistonShader to report compile and bind fallbacks.
   public static final Logger LOG = LogManager.getLogger(MODID);

   @Mod.EventHandler
   public void preInit(FMLPreInitializationEvent event) {
      // Copy the config file into GarviVioConfig's static fields before anything reads them, so
      // the log line below reports the values actually in effect.
      ConfigManager.sync(MODID, Config.Type.INSTANCE);
      LOG.info("Client piston TESR interpolation armed (easing={}, gpuShader={}). Server piston ticks, collision and redstone timing are vanilla.",
            GarviVioConfig.easing, GarviVioConfig.useVertexShader);
   }

   @SubscribeEvent
   public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
      // This event fires for every mod's config screen, so only changes to our own config cause a
      // resync.
      if (MODID.equals(event.getModID())) {
         ConfigManager.sync(MODID, Config.Type.INSTANCE);
         PistonShader.invalidate(); // re-evaluate the useVertexShader toggle immediately
      }
   }
}
