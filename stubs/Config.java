// Stand-in for OptiFine's Config: whether a shader pack is active; false unless a test sets it.
public final class Config {

   public static boolean shaders;

   private Config() {
   }

   public static boolean isShaders() {
      return shaders;
   }
}
