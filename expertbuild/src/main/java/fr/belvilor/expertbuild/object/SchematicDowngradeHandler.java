/*
 * Reads a GZIP-compressed NBT schematic file, decodes its BlockData byte array into palette IDs,
 * then prints the block count, the palette mapping and each block's ID to standard output. If the
 * file, BlockData or Palette is absent, it reports to standard error and stops before printing
 * anything further.
 */
package fr.belvilor.expertbuild.object;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.ByteArrayBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.entity.Player;

public class SchematicDowngradeHandler {
    public static void readSchematic(String filePath, Player player) {
        File file = new File(filePath);

        if (!file.exists()) {
            System.err.println("File not found: " + filePath);
            return;
        }

        try (FileInputStream fis = new FileInputStream(file)) {
            BinaryTagIO.Reader reader = BinaryTagIO.unlimitedReader();
            CompoundBinaryTag nbt = reader.read(fis, BinaryTagIO.Compression.GZIP);

            // Vérifier la présence du champ BlockData
            ByteArrayBinaryTag blockData = (ByteArrayBinaryTag) nbt.get("BlockData");
            if (blockData == null) {
                System.err.println("BlockData field missing in schematic.");
                return;
            }

            byte[] blocks = blockData.value();
            // Each block's palette ID is a varint: 7 bits a byte, low bits first, and a set top bit
            // means another byte follows.
            List<Integer> blockIds = new ArrayList<>();
            for (int i = 0, value = 0, shift = 0; i < blocks.length; i++) {
                value |= (blocks[i] & 0x7F) << shift;
                shift += 7;
                // For example, bytes 0x96 0x01: the first adds 0x16 (22) and carries on because
                // its top bit is set, and the second adds 1<<7 (128), giving 150. Trailing bytes
                // whose top bit is set never reach this branch, so they are dropped.
                if ((blocks[i] & 0x80) == 0) {
                    blockIds.add(value);
                    value = 0;
                    shift = 0;
                }
            }
            System.out.println("Number of blocks: " + blockIds.size());

            // Récupérer la palette
            CompoundBinaryTag palette = nbt.getCompound("Palette");
            // The palette is only read after all IDs have been decoded, so a missing palette still
            // lets the block count print.
            if (palette == null) {
                System.err.println("Palette field missing in schematic.");
                return;
            }

            // Afficher la palette
            System.out.println("Palette (Block ID -> Block State):");
            // Each palette key is a block state string, and its int value is the ID that the
            // decoded BlockData entries refer to.
            palette.keySet().forEach(key -> {
                int paletteId = palette.getInt(key);
                System.out.println("ID: " + paletteId + " -> " + key);
            });

            // Afficher l'ID de chaque bloc
            for (int i = 0; i < blockIds.size(); i++) {
                int blockId = blockIds.get(i); // Obtenir l'ID du bloc
                System.out.println("Block #" + i + ": ID=" + blockId);
            }

        } catch (IOException e) {
            // Read or decompression failures land here, and nothing further is printed.
            System.err.println("Failed to read schematic: " + e.getMessage());
        }
    }
}
