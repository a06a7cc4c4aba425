/*
 * Checks DataBlockRegister through the shared host. The first test writes small one-row PNG
 * textures under the 1.21 assets folder, runs /generateblockdata twice, and reads TEST.json back
 * to assert block order, per-face average and median colours, and flags. The second test calls the
 * colour helpers directly on in-memory images and checks IDataBlock's hex and packed RGB
 * conversions.
 */
package fr.belvilor.expertbuild;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.belvilor.expertbuild.object.dataBlock.DataBlockRegister;
import fr.belvilor.expertbuild.object.dataBlock.IDataBlock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.bukkit.Color;
import org.junit.jupiter.api.Test;

class GenerateBlockDataTest {

    /**
     * Writes a PNG one pixel high whose row holds the given 0xRRGGBB pixels from left to right,
     * creating the folder first if needed.
     */
    private static void texture(String name, int... pixels) throws IOException {
        File dir = new File("plugins/ExpertBuild/1.21/assets/minecraft/textures/block");
        dir.mkdirs();
        ImageIO.write(image(pixels), "png", new File(dir, name + ".png"));
    }

    private static BufferedImage image(int... pixels) {
        BufferedImage image = new BufferedImage(pixels.length, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, pixels.length, 1, pixels, 0, pixels.length);
        return image;
    }

    /** A face as average and median 0xRRGGBB values. */
    private static List<Integer> face(JsonObject block, String face) {
        JsonObject color = block.getAsJsonObject("dataColor").getAsJsonObject(face);
        return List.of(rgb(color, "average"), rgb(color, "median"));
    }

    private static int rgb(JsonObject color, String kind) {
        // Packs the three channel fields back into one int: red 0x10, green 0x20 and blue 0x30
        // give 0x102030.
        return color.get(kind + "Red").getAsInt() << 16 | color.get(kind + "Green").getAsInt() << 8
                | color.get(kind + "Blue").getAsInt();
    }

    @Test
    void writesEachBlockOnceWithItsFlagsAndColours() throws IOException {
        texture("stone", 0x000000, 0x000000, 0x306090);
        texture("furnace_front", 0x010203);
        texture("furnace_side", 0x040506);
        texture("furnace_top", 0x070809);
        Host.run("/generateblockdata");
        // A second run must not add duplicates: the names list below must still hold each block
        // once.
        Host.run("/generateblockdata");

        Map<String, JsonObject> blocks = new HashMap<>();
        List<String> names = new ArrayList<>();
        try (FileReader reader = new FileReader("plugins/ExpertBuild/Block/TEST.json")) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject info = element.getAsJsonObject().getAsJsonObject("blockInfo");
                names.add(info.get("name").getAsString());
                blocks.put(info.get("name").getAsString(), element.getAsJsonObject());
            }
        }
        // The order follows Material's declaration order, leaving out OAK_DOOR and DIAMOND_SWORD.
        assertEquals(List.of("AIR", "CAVE_AIR", "VOID_AIR", "STONE", "ANDESITE", "OAK_PLANKS", "OAK_WOOD",
                "STRIPPED_OAK_LOG", "SAND", "WATER", "GLOWSTONE", "FURNACE"), names);

        JsonObject stone = blocks.get("STONE");
        for (String face : List.of("frontColor", "sideColor", "topColor", "bottomColor")) {
            // The stone pixels are 0, 0 and 0x306090. The truncated average per channel is 0x30/3
            // = 0x10, 0x60/3 = 0x20 and 0x90/3 = 0x30. The middle of three sorted values is 0 in
            // every channel. Every face reads the same stone texture.
            assertEquals(List.of(0x102030, 0), face(stone, face));
        }
        JsonObject furnace = blocks.get("FURNACE");
        // A one-pixel texture gives the same average and median, and each face reads its own
        // texture.
        assertEquals(List.of(0x010203, 0x010203), face(furnace, "frontColor"));
        assertEquals(List.of(0x040506, 0x040506), face(furnace, "sideColor"));
        assertEquals(List.of(0x070809, 0x070809), face(furnace, "topColor"));
        // No furnace_bottom texture is written, and both values of the bottom face are expected as
        // 0.
        assertEquals(List.of(0, 0), face(furnace, "bottomColor"));

        assertTrue(flags(blocks, "WATER").get("isLiquid").getAsBoolean());
        assertEquals(15, flags(blocks, "GLOWSTONE").get("lightValue").getAsInt());
        for (String wooden : List.of("OAK_WOOD", "OAK_PLANKS", "STRIPPED_OAK_LOG")) {
            assertTrue(flags(blocks, wooden).get("isWooden").getAsBoolean(), wooden);
        }
        assertFalse(flags(blocks, "OAK_WOOD").get("isStripped").getAsBoolean());
    }

    private static JsonObject flags(Map<String, JsonObject> blocks, String name) {
        return blocks.get(name).getAsJsonObject("blockInfo").getAsJsonObject("advancedDataBlock");
    }

    @Test
    void colourRules() {
        Host.SERVER.getClass(); // DataBlockRegister reads Main's logger when it loads.
        // Average truncates: reds 1 + 2 over two pixels give 1.
        Color average = DataBlockRegister.calculateAverageColor(image(0x010000, 0x020000));
        assertEquals(List.of(1, 0, 0), List.of(average.getRed(), average.getGreen(), average.getBlue()));
        // Median of an even count takes the upper middle of each channel on its own.
        Color median = DataBlockRegister.calculateMedianColor(image(0x400001, 0x100004, 0x300003, 0x200002));
        // Sorted reds are 0x10, 0x20, 0x30 and 0x40, so the upper middle, at index 2, is 0x30.
        // Sorted blues are 1, 2, 3 and 4, which gives 3.
        assertEquals(List.of(0x30, 0, 3), List.of(median.getRed(), median.getGreen(), median.getBlue()));

        // The first three values are the average red, green and blue, and the last three are the
        // median ones, as the asserts below read them.
        IDataBlock.DataColor.Color color = new IDataBlock.DataColor.Color(
                (short) 10, (short) 0, (short) 255, (short) 255, (short) 128, (short) 0);
        // Each channel becomes two upper-case hex digits after a #, so 10 gives 0A and 255 gives
        // FF.
        assertEquals("#0A00FF", color.averageToHexadecimal());
        assertEquals("#FF8000", color.medianToHexadecimal());
        assertEquals(0x0A00FF, color.averageToRGBFormat());
        // 255 << 16 | 128 << 8 = 16711680 + 32768 = 16744448.
        assertEquals(16744448, color.medianToRGBFormat());
    }
}
