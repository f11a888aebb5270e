// Stand-in for Forge's coremod interface, called by FML as it loads.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin {

   String[] getASMTransformerClass();

   String getModContainerClass();

   String getSetupClass();

   void injectData(Map<String, Object> data);

   String getAccessTransformerClass();
}
