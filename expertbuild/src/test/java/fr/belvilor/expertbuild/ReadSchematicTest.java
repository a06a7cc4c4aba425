/*
 * Writes gzip-compressed NBT schematics with adventure-nbt and runs /readschematic through the
 * shared host. It checks the printed block count, palette entries and decoded block IDs, and the
 * messages for a file that does not exist and for a schematic without BlockData.
 */
package fr.belvilor.expertbuild;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.junit.jupiter.api.Test;

class ReadSchematicTest {

    private static final CompoundBinaryTag PALETTE = CompoundBinaryTag.builder()
            .putInt("minecraft:air", 0).putInt("minecraft:stone", 1).build();

    private static void write(String file, CompoundBinaryTag schematic) throws IOException {
        BinaryTagIO.writer().write(schematic, Path.of(file), BinaryTagIO.Compression.GZIP);
    }

    @Test
    void printsCountPaletteAndVarintBlocksOfAGzipSchematic() throws IOException {
        write("test.schem", CompoundBinaryTag.builder()
                .putByteArray("BlockData", new byte[]{0, 1, 1, -127, 1}).put("Palette", PALETTE).build());
        String printed = Host.run("/readschematic test.schem");
        for (String line : new String[]{"Number of blocks: 4", "ID: 0 -> minecraft:air", "ID: 1 -> minecraft:stone",
                "Block #0: ID=0", "Block #1: ID=1", "Block #2: ID=1", "Block #3: ID=129"}) {
            // Appending the line separator makes each check match a whole printed line, not a
            // prefix such as ID=1 inside ID=129.
            assertTrue(printed.contains(line + System.lineSeparator()), printed);
        }
    }

    @Test
    void missingFileOrBlockData() throws IOException {
        assertTrue(Host.run("/readschematic nofile").contains("File not found: nofile"));
        write("noblocks.schem", CompoundBinaryTag.builder().put("Palette", PALETTE).build());
        assertTrue(Host.run("/readschematic noblocks.schem").contains("BlockData field missing in schematic."));
    }
}
