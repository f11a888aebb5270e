package garvivio.client;

import org.lwjgl.opengl.GL20;

import garvivio.GarviVio;
import garvivio.GarviVioConfig;

/**
 * Tiny GL20 program that offsets the block and head models by a per-draw uniform instead of a
 * matrix translation, sampling the block atlas and lightmap and applying fog.
 *
 * <p>Only bound while the piston models are drawn. Every GL call is wrapped so any failure falls back
 * to the CPU translation path.
 */
public final class PistonShader {

   /**
    * The offset is added in model space before the model-view-projection matrix, so it acts as a
    * translation by u_Offset. Clip-space z is the fog coordinate.
    */
   private static final String VERT = "#version 120\n"
         + "uniform vec3 u_Offset;\n"
         + "void main() {\n"
         + "    vec4 world = gl_Vertex + vec4(u_Offset, 0.0);\n"
         + "    gl_Position = gl_ModelViewProjectionMatrix * world;\n"
         + "    gl_FrontColor = gl_Color;\n"
         + "    gl_BackColor = gl_Color;\n"
         + "    gl_TexCoord[0] = gl_TextureMatrix[0] * gl_MultiTexCoord0;\n"
         + "    gl_TexCoord[1] = gl_TextureMatrix[1] * gl_MultiTexCoord1;\n"
         + "    gl_FogFragCoord = gl_Position.z;\n"
         + "}\n";

   /**
    * Atlas colour times vertex colour, multiplied by the lightmap sample, then blended linearly
    * toward the fog colour using the fixed-function fog end and scale.
    */
   private static final String FRAG = "#version 120\n"
         + "uniform sampler2D u_Terrain;\n"
         + "uniform sampler2D u_Lightmap;\n"
         + "void main() {\n"
         + "    vec4 albedo = texture2D(u_Terrain, gl_TexCoord[0].st) * gl_Color;\n"
         + "    vec4 light  = texture2D(u_Lightmap, gl_TexCoord[1].st);\n"
         + "    vec4 colour = albedo * light;\n"
         + "    float fogFactor = clamp((gl_Fog.end - gl_FogFragCoord) * gl_Fog.scale, 0.0, 1.0);\n"
         + "    gl_FragColor = mix(gl_Fog.color, colour, fogFactor);\n"
         + "}\n";

   /**
    * attempted means compilation was tried since the last invalidate. ready means the program is
    * usable. bound means it is current and guards setOffset and unbind.
    */
   private static boolean attempted;
   private static boolean ready;
   private static boolean bound;
   private static int program;
   private static int offsetLoc = -1;
   private static int terrainLoc = -1;
   private static int lightmapLoc = -1;

   private PistonShader() {
   }

   /** Drop the compiled program so it recompiles on the next bind (used when the config changes). */
   public static void invalidate() {
      // GL errors are ignored here, so the reset below always happens.
      if (program != 0) {
         try {
            GL20.glDeleteProgram(program);
         } catch (Throwable ignored) {
         }
      }
      program = 0;
      lightmapLoc = -1;
      terrainLoc = -1;
      offsetLoc = -1;
      // Clearing attempted allows exactly one new compile on the next bind, even after an earlier
      // failure.
      attempted = false;
      ready = false;
      bound = false;
   }

   /**
    * Bind the shader program and upload the initial offset.
    *
    * @return {@code true} if bound (the renderer then draws untransformed and sets {@link #setOffset});
    *         {@code false} -> use the CPU translation path (OptiFine shaders active, disabled in the
    *         config, or the GL compile/link/bind failed).
    */
   public static boolean bind(double ox, double oy, double oz) {
      // The checks run in this order, so no compile is ever attempted while the config is off or
      // an OptiFine shader pack is active.
      if (!GarviVioConfig.useVertexShader) return false;      // config off -> CPU path
      if (OptiFineCompat.shadersActive()) return false;
      if (!ensureCompiled()) return false;
      try {
         GL20.glUseProgram(program);
         // A location of -1 means the uniform was not found in the linked program, so its upload
         // is skipped.
         if (offsetLoc >= 0) GL20.glUniform3f(offsetLoc, (float) ox, (float) oy, (float) oz);
         // Sampler uniforms take texture unit indices, not texture ids.
         if (terrainLoc >= 0) GL20.glUniform1i(terrainLoc, 0);    // block atlas on texture unit 0
         if (lightmapLoc >= 0) GL20.glUniform1i(lightmapLoc, 1);  // lightmap on texture unit 1
         bound = true;
         return true;
      } catch (Throwable t) {
         GarviVio.LOG.warn("Piston shader bind failed, falling back to CPU translation", t);
         // attempted stays true, so ensureCompiled keeps returning false until invalidate() is
         // called.
         ready = false;
         bound = false;
         // Unbind so the CPU path doesn't draw through a half-bound program.
         try {
            GL20.glUseProgram(0);
         } catch (Throwable ignored) {
         }
         return false;
      }
   }

   /** Update the offset uniform for the next model drawn with the bound program. */
   public static void setOffset(double ox, double oy, double oz) {
      // A no-op unless the last bind succeeded.
      if (!bound || offsetLoc < 0) return;
      GL20.glUniform3f(offsetLoc, (float) ox, (float) oy, (float) oz);
   }

   /** Restore the fixed-function pipeline. Safe to call when nothing is bound. */
   public static void unbind() {
      if (!bound) return;
      // The flag is cleared before the GL call, so it ends up false even if that call throws.
      bound = false;
      try {
         GL20.glUseProgram(0);
      } catch (Throwable ignored) {
      }
   }

   private static boolean ensureCompiled() {
      if (ready) return true;
      // At most one compile attempt per invalidate, so a failing driver is not retried every
      // frame.
      if (attempted) return false; // already failed -> stop retrying until invalidated
      attempted = true;
      try {
         int vert = compile(GL20.GL_VERTEX_SHADER, VERT);
         int frag = compile(GL20.GL_FRAGMENT_SHADER, FRAG);
         program = GL20.glCreateProgram();
         GL20.glAttachShader(program, vert);
         GL20.glAttachShader(program, frag);
         GL20.glLinkProgram(program);
         int ok = GL20.glGetProgrami(program, GL20.GL_LINK_STATUS);
         if (ok == 0) {
            // The info log text is capped at 1024 characters.
            String log = GL20.glGetProgramInfoLog(program, 1024);
            throw new IllegalStateException("program link failed: " + log);
         }
         GL20.glDeleteShader(vert);
         GL20.glDeleteShader(frag);
         offsetLoc = GL20.glGetUniformLocation(program, "u_Offset");
         terrainLoc = GL20.glGetUniformLocation(program, "u_Terrain");
         lightmapLoc = GL20.glGetUniformLocation(program, "u_Lightmap");
         ready = true;
         GarviVio.LOG.info("Piston GPU interpolator compiled (offset uniform loc {})", offsetLoc);
         return true;
      } catch (Throwable t) {
         // Only the exception's text is logged unless debugShaders asks for the full stack.
         GarviVio.LOG.warn("Piston GPU interpolator unavailable ({})", t.toString());
         if (GarviVioConfig.debugShaders) GarviVio.LOG.warn("Shader debug", t);
         ready = false;
         program = 0;
         return false;
      }
   }

   /**
    * Throws on failure. ensureCompiled catches that and falls back to the CPU path.
    */
   private static int compile(int type, String src) {
      int id = GL20.glCreateShader(type);
      GL20.glShaderSource(id, src);
      GL20.glCompileShader(id);
      int ok = GL20.glGetShaderi(id, GL20.GL_COMPILE_STATUS);
      if (ok == 0) {
         String log = GL20.glGetShaderInfoLog(id, 1024);
         throw new IllegalStateException("shader compile failed: " + log);
      }
      return id;
   }
}
