// Stand-in for Forge's config manager: keeps the values edited on a config screen until the mod syncs,
// then writes them into its @Config class.
package net.minecraftforge.common.config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ConfigManager {

   private static final Map<String, Map<Field, Object>> EDITED = new HashMap<>();

   private ConfigManager() {
   }

   /** A value set on the config screen of the {@code @Config} class {@code config}. */
   public static void edit(Class<?> config, String field, Object value) throws NoSuchFieldException {
      String modid = config.getAnnotation(Config.class).modid();
      EDITED.computeIfAbsent(modid, k -> new LinkedHashMap<>()).put(config.getField(field), value);
   }

   public static void sync(String modid, Config.Type type) {
      Map<Field, Object> edited = EDITED.remove(modid);
      if (edited == null) return;
      for (Map.Entry<Field, Object> e : edited.entrySet()) {
         try {
            e.getKey().set(null, e.getValue());
         } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
         }
      }
   }
}
