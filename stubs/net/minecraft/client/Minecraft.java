// Stand-in for the game's client (Minecraft 1.12.2): holds the world being drawn, the camera and the renderers.
package net.minecraft.client;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;

public class Minecraft {

   private static final Minecraft INSTANCE = new Minecraft();

   public WorldClient field_71441_e;
   public final EntityRenderer field_71460_t = new EntityRenderer();
   private final BlockRendererDispatcher dispatcher = new BlockRendererDispatcher();
   private final TextureManager textures = new TextureManager();
   private Entity camera;

   public static Minecraft func_71410_x() {
      return INSTANCE;
   }

   /** Ambient occlusion is on. */
   public static boolean func_71379_u() {
      // Fixed true, while the game reads the player's ambient occlusion setting, which can be off.
      return true;
   }

   public Entity func_175606_aa() {
      return camera;
   }

   public void func_175607_a(Entity camera) {
      this.camera = camera;
   }

   public BlockRendererDispatcher func_175602_ab() {
      return dispatcher;
   }

   public TextureManager func_110434_K() {
      return textures;
   }
}
