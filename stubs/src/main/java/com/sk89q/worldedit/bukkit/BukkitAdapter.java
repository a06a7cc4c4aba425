package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.block.BlockTypes;

import java.util.Locale;

import org.bukkit.Material;

/**
 * Stand-in for FAWE's Bukkit adapter, which only runs inside a real server: maps a Material to the
 * WorldEdit block type of the same name.
 */
public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static BlockType asBlockType(Material material) {
        return BlockTypes.get("minecraft:" + material.name().toLowerCase(Locale.ROOT));
    }
}
