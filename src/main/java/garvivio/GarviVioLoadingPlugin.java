package garvivio;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import zone.rong.mixinbooter.IEarlyMixinLoader;

/**
 * Coremod named in the jar's manifest. Its only work is handing the mixin config to MixinBooter early,
 * since the mixin targets one of the game's own classes; FML still finds {@link GarviVio} in the same jar.
 */
public final class GarviVioLoadingPlugin implements IFMLLoadingPlugin, IEarlyMixinLoader {

   @Override
   public List<String> getMixinConfigs() {
      return Collections.singletonList("mixins.garvivio.json");
   }

   @Override
   public String[] getASMTransformerClass() {
      return new String[0];
   }

   @Override
   public String getModContainerClass() {
      return null;
   }

   @Override
   public String getSetupClass() {
      return null;
   }

   @Override
   public void injectData(Map<String, Object> data) {
   }

   @Override
   public String getAccessTransformerClass() {
      return null;
   }
}
