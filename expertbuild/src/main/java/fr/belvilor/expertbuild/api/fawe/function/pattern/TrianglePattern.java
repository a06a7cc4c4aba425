/*
 * Fills a region with a repeating two-material triangle band: the constructor reads materials,
 * width and height from parser arguments, and applyBlock picks the first or second material from
 * each block's x and z within a width by height tile. The y coordinate is ignored, so every layer
 * looks the same.
 */
package fr.belvilor.expertbuild.api.fawe.function.pattern;

import com.sk89q.worldedit.extension.input.InputParseException;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.function.pattern.AbstractExtentPattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.noise.NoiseGenerator;
import com.sk89q.worldedit.math.noise.VoronoiNoise;
import com.sk89q.worldedit.world.block.BaseBlock;
import com.sk89q.worldedit.world.block.BlockState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class TrianglePattern extends AbstractExtentPattern {

    private int width, height;
    private final Supplier<NoiseGenerator> generatorSupplier;

    private final List<BlockState> material = new ArrayList<>();

    /**
     * args[0] is a comma list of block states, args[1] the width, args[2] the height. Without
     * args[1] the width stays 0, and a missing height defaults to width/2 by integer division, so
     * a width of 1 gives height 0; the zero check rejects both.
     */
    public TrianglePattern(Extent extent, String[] args) {
        super(extent);
        if (args.length >= 2)
            width = Integer.parseInt(args[1]);
        if (args.length >= 3)
            height = Integer.parseInt(args[2]);
        else
            height = width / 2;
        if (width == 0 || height == 0)
            throw new InputParseException("width and height must not be 0");

        this.generatorSupplier = VoronoiNoise::new;


        Arrays.stream(args[0].split(",")).forEach(type -> {
            material.add(BlockState.get(type));
        });



        System.out.println("material.getFirst().toBaseBlock() = " + material.getFirst().toBaseBlock());
        // Fewer than two materials make get(1) throw IndexOutOfBoundsException, which the parser
        // turns into its usage message.
        System.out.println("material.get(1).toBaseBlock() = " + material.get(1).toBaseBlock());
    }

    @Override
    public BaseBlock applyBlock(BlockVector3 position) {
        int x = position.x();
        int z = position.z();

        // Compute the triangle indices
        int triangleX = x / width;
        int triangleZ = z / height;

        // Checkerboard parity of the triangle cell
        boolean isInsideTriangle = (triangleX + triangleZ) % 2 == 0;

        // Compute the position inside the triangle
        x = Math.floorMod(x, width);
        z = Math.floorMod(z, height);
        // With x in 0..width-1 and z in 0..height-1, the band narrows by two blocks per row: for
        // width 10 and height 3, rows z=0,1,2 take the first material for x up to 9, 8 and 6, and
        // the rest of the tile takes the second.
        if (z <= height && x <= width - z * 2) {
            return material.getFirst().toBaseBlock();
        }

        // We are not in a triangle, fill the remaining space
        return material.get(1).toBaseBlock();
    }
}
