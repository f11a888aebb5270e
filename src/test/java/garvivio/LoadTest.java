/*
 * Checks that the coremod's mixin config and refmap aim the mixin at a real method of the game's
 * piston renderer, and that preInit keeps a setting edited before it. It also checks that the
 * English lang file holds one non-blank label per annotated setting and nothing more. Both tests
 * read their files as classpath resources.
 */
package garvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

import net.minecraft.client.renderer.tileentity.TileEntityPistonRenderer;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.junit.Test;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import zone.rong.mixinbooter.IEarlyMixinLoader;

public class LoadTest {

   /**
    * getResourceAsStream returns null for a missing name, and the reader constructor then throws,
    * so a missing file fails the test here.
    */
   private static Reader resource(String name) throws Exception {
      return new InputStreamReader(LoadTest.class.getClassLoader().getResourceAsStream(name), "UTF-8");
   }

   /** Job 1: the coremod's mixin config names the mixin, and its refmap targets the game's renderer. */
   @Test
   public void coremodHandsTheMixinToTheGame() throws Exception {
      IEarlyMixinLoader loader = new GarviVioLoadingPlugin();
      // Exactly one config is expected, so get(0) below reads the only one.
      assertEquals(1, loader.getMixinConfigs().size());
      JsonObject config = new JsonParser().parse(resource(loader.getMixinConfigs().get(0))).getAsJsonObject();
      // The mixin's class name is the config's package joined by a dot to the first entry of its
      // client array.
      String mixin = config.get("package").getAsString() + "."
            + config.getAsJsonArray("client").get(0).getAsString();
      Class<?> mixinClass = Class.forName(mixin);

      // If several methods carry @Inject, the last one found wins; with none, target stays null
      // and the refmap lookup below fails.
      String target = null;
      for (Method m : mixinClass.getDeclaredMethods()) {
         if (m.isAnnotationPresent(Inject.class)) target = m.getAnnotation(Inject.class).method()[0];
      }
      JsonObject refmap = new JsonParser().parse(resource(config.get("refmap").getAsString())).getAsJsonObject();
      String mapped = refmap.getAsJsonObject("mappings").getAsJsonObject(mixin.replace('.', '/'))
            .get(target).getAsString();
      // The mapped value has the form Lowner/Name;method(args)ret, so the text between the leading
      // L and the first semicolon is the owner's internal name.
      String owner = mapped.substring(1, mapped.indexOf(';')).replace('/', '.');
      assertEquals(TileEntityPistonRenderer.class.getName(), owner);
      boolean found = false;
      // Passes if any public method's name plus ASM descriptor matches the end of the mapped
      // string, so both the name and the signature must exist on the renderer.
      for (Method m : TileEntityPistonRenderer.class.getMethods()) {
         found |= mapped.endsWith(";" + m.getName() + Type.getMethodDescriptor(m));
      }
      assertTrue(mapped, found);
      // The refmap must keep the descriptor written in the @Inject target, from its opening
      // parenthesis onward.
      assertTrue(mapped.endsWith(target.substring(target.indexOf('('))));

      ConfigManager.edit(GarviVioConfig.class, "durationMs", 80);
      new GarviVio().preInit(new FMLPreInitializationEvent());
      assertEquals(80, GarviVioConfig.durationMs);
   }

   /** Job 8: the config screen has a label for every setting. */
   @Test
   public void everySettingHasALabel() throws Exception {
      Properties lang = new Properties();
      lang.load(resource("assets/garvivio/lang/en_us.lang"));
      int keys = 0;
      for (Field f : GarviVioConfig.class.getFields()) {
         Config.LangKey key = f.getAnnotation(Config.LangKey.class);
         if (key == null) continue;
         keys++;
         // getProperty falls back to an empty string, so a missing key and a blank label both
         // fail, with the key as the message.
         assertFalse(key.value(), lang.getProperty(key.value(), "").trim().isEmpty());
      }
      // Matching the annotated-field count to the file's size means the lang file may hold no keys
      // beyond these labels.
      assertEquals(keys, lang.size());
   }
}
