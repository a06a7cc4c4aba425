/*
 * Each constant's flags are fixed booleans in constructor order, and there is no lookup such as
 * Bukkit's Material.matchMaterial.
 */
package org.bukkit;

/**
 * Stand-in for the Bukkit API's Material: a short list of the game's materials, each with the
 * game's flags. Not the real API, which no reachable registry serves.
 */
public enum Material {
    // block, air, solid, item, gravity, transparent, interactable
    AIR(true, true, false, true, false, true, false),
    CAVE_AIR(true, true, false, false, false, true, false),
    VOID_AIR(true, true, false, false, false, true, false),
    STONE(true, false, true, true, false, false, false),
    ANDESITE(true, false, true, true, false, false, false),
    OAK_PLANKS(true, false, true, true, false, false, false),
    OAK_WOOD(true, false, true, true, false, false, false),
    STRIPPED_OAK_LOG(true, false, true, true, false, false, false),
    SAND(true, false, true, true, true, false, false),
    WATER(true, false, false, false, false, false, false),
    GLOWSTONE(true, false, true, true, false, false, false),
    FURNACE(true, false, true, true, false, false, true),
    OAK_DOOR(true, false, true, true, false, false, true),
    DIAMOND_SWORD(false, false, false, true, false, false, false);

    private final boolean block, air, solid, item, gravity, transparent, interactable;

    Material(boolean block, boolean air, boolean solid, boolean item, boolean gravity, boolean transparent, boolean interactable) {
        this.block = block;
        this.air = air;
        this.solid = solid;
        this.item = item;
        this.gravity = gravity;
        this.transparent = transparent;
        this.interactable = interactable;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isAir() {
        return air;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isItem() {
        return item;
    }

    public boolean hasGravity() {
        return gravity;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public boolean isInteractable() {
        return interactable;
    }
}
