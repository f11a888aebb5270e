// Stand-in for Forge's config-changed events.
package net.minecraftforge.fml.client.event;

public class ConfigChangedEvent {

   /** Posted when a mod's config screen is closed with changes. */
   public static class OnConfigChangedEvent extends ConfigChangedEvent {

      private final String modID;

      public OnConfigChangedEvent(String modID) {
         this.modID = modID;
      }

      public String getModID() {
         return modID;
      }
   }
}
