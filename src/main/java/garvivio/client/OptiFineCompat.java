package garvivio.client;

import java.lang.reflect.Method;

/**
 * Detects an active OptiFine shader pack so the piston rendering can stand down entirely (leaving the
 * vanilla moving block untouched, as if the mod were absent). Reflection avoids any hard compile
 * dependency on OptiFine; if OptiFine (or the method) is absent we conclude "no shaders" and the mod
 * renders normally.
 */
public final class OptiFineCompat {

   /**
    * Resolved once at class load. Null means no candidate was found, and shadersActive then always
    * returns false.
    */
   private static final Method IS_SHADERS = findIsShaders();

   private OptiFineCompat() {
   }

   /** {@code true} when an OptiFine shader pack is currently active. */
   public static boolean shadersActive() {
      if (IS_SHADERS == null) {
         return false;
      }
      try {
         Object result = IS_SHADERS.invoke(null);
         // A null or non-Boolean result counts as no shader pack.
         return result instanceof Boolean && (Boolean) result;
      } catch (Throwable ignored) {
         return false; // if we can't tell, render normally
      }
   }

   private static Method findIsShaders() {
      // Try each known location of the shader check; the first one found wins, none => no compat.
      String[][] candidates = {
            {"Config", "isShaders"},
            {"net.optifine.shaders.Shaders", "isActive"},
            {"net.optifine.shaders.Shaders", "isShaderPackLoaded"}
      };
      // Candidates are tried in order, and the first class and method that resolve are used for
      // the whole session.
      for (String[] c : candidates) {
         try {
            Method m = Class.forName(c[0]).getMethod(c[1]);
            m.setAccessible(true);
            return m;
         } catch (Throwable ignored) {
         }
      }
      return null;
   }
}
