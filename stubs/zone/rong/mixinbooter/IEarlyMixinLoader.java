// Stand-in for MixinBooter's loader of mixin configs that target the game's own classes.
package zone.rong.mixinbooter;

import java.util.List;

public interface IEarlyMixinLoader {

   List<String> getMixinConfigs();
}
