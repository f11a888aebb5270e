// Stand-in for Forge's mod annotation and its nested annotations.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.minecraftforge.fml.relauncher.Side;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {

   String modid();

   String name();

   String version();

   String acceptedMinecraftVersions();

   boolean clientSideOnly();

   String dependencies();

   /** A mod's lifecycle event handler. */
   @Retention(RetentionPolicy.RUNTIME)
   @interface EventHandler {
   }

   /** A class whose static event handlers Forge registers on its event bus. */
   @Retention(RetentionPolicy.RUNTIME)
   @interface EventBusSubscriber {
      String modid();

      Side[] value();
   }
}
