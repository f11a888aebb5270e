// Stand-in for the game's entity: its position now and at the last tick.
package net.minecraft.entity;

public class Entity {
   public double field_70142_S;
   public double field_70137_T;
   public double field_70136_U;
   public double field_70165_t;
   public double field_70163_u;
   public double field_70161_v;
}
