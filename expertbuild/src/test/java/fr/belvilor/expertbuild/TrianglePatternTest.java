/*
 * Parses #tri and #triangle inputs through the host's WorldEdit pattern factory and samples blocks
 * at y 0. It checks the triangle's edge, that the layout repeats in cells of width by height, the
 * usage message on bad input, and the block suggestions.
 */
package fr.belvilor.expertbuild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.extension.input.InputParseException;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.block.BlockTypes;

import org.junit.jupiter.api.Test;

class TrianglePatternTest {

    private static BlockType at(Pattern pattern, int x, int z) {
        return pattern.applyBlock(BlockVector3.at(x, 0, z)).getBlockType();
    }

    @Test
    void triPatternFillsEachCellWithATriangle() {
        Pattern pattern = Host.SERVER.parsePattern("#tri[stone,andesite][10][3]");
        for (int x = 0; x < 10; x++) {
            assertEquals(BlockTypes.STONE, at(pattern, x, 0));
        }
        // Each row further along z moves the stone-andesite boundary two blocks left: at z 1 it
        // lies between x 8 and 9, at z 2 between x 6 and 7.
        assertEquals(BlockTypes.STONE, at(pattern, 8, 1));
        assertEquals(BlockTypes.ANDESITE, at(pattern, 9, 1));
        assertEquals(BlockTypes.STONE, at(pattern, 6, 2));
        assertEquals(BlockTypes.ANDESITE, at(pattern, 7, 2));
        for (int x = -20; x < 20; x++) {
            for (int z = -3; z < 3; z++) {
                // floorMod maps negative coordinates into the cell: x -1 gives 9 and z -1 gives 2,
                // so the block at (-1, -1) must equal the one at (9, 2).
                assertEquals(at(pattern, Math.floorMod(x, 10), Math.floorMod(z, 3)), at(pattern, x, z));
            }
        }
    }

    @Test
    void unknownBlockOrNoWidthGivesTheUsageMessage() {
        // A misspelled block and a missing width both end in the same usage message.
        for (String input : new String[]{"#triangle[stoon,andesite][10]", "#triangle[stone,andesite]"}) {
            InputParseException e = assertThrows(InputParseException.class, () -> Host.SERVER.parsePattern(input));
            assertEquals("#triangle[pattern][width][height : default height = width/2], Example : #triangle[stone,andesite][10][3]",
                    e.getMessage());
        }
    }

    @Test
    void suggestsBlocksForTheFirstArgument() {
        // The partial block name inside the first bracket is completed, with the prefix kept.
        assertTrue(Host.SERVER.suggest("#triangle[sto").contains("#triangle[stone"));
    }
}
