// Stand-in for Forge's annotation-driven config.
package net.minecraftforge.common.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Config {

   String modid();

   String name();

   enum Type {
      INSTANCE
   }

   /** The lang key of a setting's label on the config screen. */
   @Retention(RetentionPolicy.RUNTIME)
   @interface LangKey {
      String value();
   }

   @Retention(RetentionPolicy.RUNTIME)
   @interface RangeDouble {
      double min();

      double max();
   }

   @Retention(RetentionPolicy.RUNTIME)
   @interface RangeInt {
      int min();

      int max();
   }
}
