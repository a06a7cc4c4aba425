/*
 * Builds a catalogue of block materials and writes it as JSON. generateBlockData walks every
 * Bukkit Material, keeps blocks whose names pass a substring filter, reads their flags and light
 * value, and derives front, side, top and bottom colors from texture PNGs through
 * calculateAverageColor and calculateMedianColor. Each result is added to the shared static list
 * dataBlockTable, which is then serialized pretty-printed to plugins/ExpertBuild/Block/TEST.json.
 * The list is cleared at the start of each run, so it holds only the latest scan.
 */
package fr.belvilor.expertbuild.object.dataBlock;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sk89q.worldedit.bukkit.BukkitAdapter;

import fr.belvilor.expertbuild.Main;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.bukkit.Color;
import org.bukkit.Material;

public class DataBlockRegister {

    /**
     * Initialized when the class loads, so Main.getInstance() must already return the plugin
     * before any member of this class is first touched.
     */
    public static Logger LOG = Main.getInstance().getLogger();

    /**
     * Public mutable list that generateBlockData rebuilds and then serializes; other code reading
     * it sees the result of the last run.
     */
    public static List<DataBlock> dataBlockTable = new ArrayList<>();

    public static void generateBlockData() {
        LOG.warning("generate");
        // Clearing first keeps a second call from appending a duplicate entry for every material.
        dataBlockTable.clear();

        // Relative path, resolved against the server process's working directory, like the texture
        // and output paths below.
        File blockDir = new File("plugins/ExpertBuild/Block");

        LOG.warning(String.valueOf(blockDir.exists()));

        // mkdirs also creates missing parents; its result is only logged, and if the directory
        // still does not exist, opening the output file later fails and is rethrown as a
        // RuntimeException.
        if (!blockDir.exists()){
            boolean b = blockDir.mkdirs();
            LOG.warning("directory create" + b);
        }

        Arrays.stream(Material.values()).forEach(material -> {
            if(material.isBlock()) {
                // Each test is a plain substring match on the enum name, so a fragment anywhere in
                // the name drops the material; for example DOOR also drops every name containing
                // TRAPDOOR.
                if (!material.name().contains("BOAT"))
                    if (!material.name().contains("BUTTON"))
                        if (!material.name().contains("DOOR"))
                            if (!material.name().contains("FENCE"))
                                if (!material.name().contains("DISC"))
                                    if (!material.name().contains("ARMOR"))
                                        if (!material.name().contains("SIGN"))
                                            if (!material.name().contains("BANNER"))
                                                if (!material.name().contains("HEAD"))
                                                    if (!material.name().contains("POTTED"))
                                                        if (!material.name().contains("BED"))
                                                            if (!material.name().contains("DYE"))
                                                                if (!material.name().contains("HELMET"))
                                                                    if (!material.name().contains("CHESTPLATE"))
                                                                        if (!material.name().contains("LEGGINGS"))
                                                                            if (!material.name().contains("BOOTS"))
                                                                                if (!material.name().contains("SWORD"))
                                                                                    if (!material.name().contains("SHOVEL"))
                                                                                        if (!material.name().contains("PICKAXE"))
                                                                                            if (!material.name().contains("AXE"))
                                                                                                if (!material.name().contains("HOE"))
                                                                                                    if (!material.name().contains("CANDLE")) {


                        // Most flags come from the Bukkit Material, while the liquid flag and
                        // light value come from the matching WorldEdit block type obtained through
                        // BukkitAdapter.
                        boolean isAir = material.isAir();
                        boolean isSolid = material.isSolid();
                        boolean isItem = material.isItem();
                        boolean hasGravity = material.hasGravity();
                        boolean isTransparent = material.isTransparent();
                        boolean isInteractable = material.isInteractable();
                        boolean isLiquid = BukkitAdapter.asBlockType(material).getMaterial().isLiquid();
                        // Name-based flags: OAK_LOG counts as wooden, STRIPPED_OAK_LOG as both
                        // wooden and stripped, OAK_PLANKS as wooden.
                        boolean isStripped = material.name().contains("STRIPPED");
                        boolean isWooden = material.name().contains("WOOD") || material.name().contains("PLANKS") || material.name().contains("LOG");


                        int lightValue = BukkitAdapter.asBlockType(material).getMaterial().getLightValue();


                        // All-zero colors are the fallback kept for any face whose texture is
                        // missing or cannot be read.
                        IDataBlock.DataColor.Color front = new IDataBlock.DataColor.Color((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
                        IDataBlock.DataColor.Color side = new IDataBlock.DataColor.Color((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
                        IDataBlock.DataColor.Color top = new IDataBlock.DataColor.Color((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
                        IDataBlock.DataColor.Color bottom = new IDataBlock.DataColor.Color((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);

                        // Texture file name is the lowercased enum name, so STONE looks for
                        // stone.png under the block textures folder.
                        File f = new File("plugins/ExpertBuild/1.21/assets/minecraft/textures/block/" + material.name().toLowerCase() + ".png");

                        // A single plain texture gives all four faces the same Color object; only
                        // when it is absent are the per-face suffixed files tried.
                        if (f.exists()) {
                            try {
                                BufferedImage image = ImageIO.read(f);
                                Color averageColor = calculateAverageColor(image);
                                Color medianColor = calculateMedianColor(image);
                                // RGB components from Bukkit Color are 0 to 255, so the casts to
                                // short keep their values.
                                front = new IDataBlock.DataColor.Color((short) averageColor.getRed(),
                                        (short) averageColor.getGreen(),
                                        (short) averageColor.getBlue(),
                                        (short) medianColor.getRed(),
                                        (short) medianColor.getGreen(),
                                        (short) medianColor.getBlue());
                                side = front;
                                top = front;
                                bottom = front;

                            } catch (IOException e) {
                                // A read failure only prints the path, and the four faces keep
                                // their zero colors.
                                System.out.println(" BASE : " + f);
                            }

                        } else {
                            // Each suffixed file is checked on its own: a block with only _side
                            // and _top textures gets colors for those two faces and zeros for
                            // front and bottom.
                            File front_png = new File("plugins/ExpertBuild/1.21/assets/minecraft/textures/block/" + material.name().toLowerCase() + "_front.png");
                            if (front_png.exists()) {
                                try {
                                    BufferedImage image = ImageIO.read(front_png);
                                    Color averageColor = calculateAverageColor(image);
                                    Color medianColor = calculateMedianColor(image);

                                    front = new IDataBlock.DataColor.Color((short) averageColor.getRed(),
                                            (short) averageColor.getGreen(),
                                            (short) averageColor.getBlue(),
                                            (short) medianColor.getRed(),
                                            (short) medianColor.getGreen(),
                                            (short) medianColor.getBlue());
                                } catch (IOException e) {
                                    System.out.println("FRONT : " + front_png);
                                }

                            }
                            File side_png = new File("plugins/ExpertBuild/1.21/assets/minecraft/textures/block/" + material.name().toLowerCase() + "_side.png");
                            if (side_png.exists()) {
                                try {
                                    BufferedImage image = ImageIO.read(side_png);
                                    Color averageColor = calculateAverageColor(image);
                                    Color medianColor = calculateMedianColor(image);
                                    side = new IDataBlock.DataColor.Color((short) averageColor.getRed(),
                                            (short) averageColor.getGreen(),
                                            (short) averageColor.getBlue(),
                                            (short) medianColor.getRed(),
                                            (short) medianColor.getGreen(),
                                            (short) medianColor.getBlue());
                                } catch (IOException e) {
                                    System.out.println("SIDE : " + side_png);
                                }

                            }
                            File top_png = new File("plugins/ExpertBuild/1.21/assets/minecraft/textures/block/" + material.name().toLowerCase() + "_top.png");
                            if (top_png.exists()) {
                                try {
                                    BufferedImage image = ImageIO.read(top_png);
                                    Color averageColor = calculateAverageColor(image);
                                    Color medianColor = calculateMedianColor(image);
                                    top = new IDataBlock.DataColor.Color((short) averageColor.getRed(),
                                            (short) averageColor.getGreen(),
                                            (short) averageColor.getBlue(),
                                            (short) medianColor.getRed(),
                                            (short) medianColor.getGreen(),
                                            (short) medianColor.getBlue());
                                } catch (IOException e) {
                                    System.out.println("TOP : " + top_png);
                                }

                            }
                            File bottom_png = new File("plugins/ExpertBuild/1.21/assets/minecraft/textures/block/" + material.name().toLowerCase() + "_bottom.png");
                            if (bottom_png.exists()) {
                                try {
                                    BufferedImage image = ImageIO.read(bottom_png);
                                    Color averageColor = calculateAverageColor(image);
                                    Color medianColor = calculateMedianColor(image);
                                    bottom = new IDataBlock.DataColor.Color((short) averageColor.getRed(),
                                            (short) averageColor.getGreen(),
                                            (short) averageColor.getBlue(),
                                            (short) medianColor.getRed(),
                                            (short) medianColor.getGreen(),
                                            (short) medianColor.getBlue());
                                } catch (IOException e) {
                                    System.out.println("BOTTOM : " + bottom_png);
                                }

                            }

                        }

                        // BlockLink is created empty, so every link reference in the output is
                        // null.
                        DataBlock dataBlock = new DataBlock(new IDataBlock.BlockInfo(material.name(),
                                new IDataBlock.BlockInfo.AdvancedDataBlock(
                                        isWooden,
                                        isSolid,
                                        isLiquid,
                                        isAir,
                                        isTransparent,
                                        isItem,
                                        isInteractable,
                                        isStripped,
                                        hasGravity,
                                        lightValue
                                )),
                                new IDataBlock.DataColor(
                                        front, side, top, bottom
                                ),
                                new IDataBlock.BlockLink()
                        );

                        dataBlockTable.add(
                                dataBlock
                        );

                    }

            }
        });

        // Any earlier output is removed, and the file is rewritten from the full list on each run.
        File blockFile = new File("plugins/ExpertBuild/Block/TEST.json");

        if (blockFile.exists()) {
            blockFile.delete();
        }

        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        Writer writer;

        // Failure to open the file surfaces as an unchecked exception; by then dataBlockTable has
        // already been rebuilt in memory.
        try {
            writer = new FileWriter(blockFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Gson serializes fields by reflection, so the JSON keys are the private field names of
        // the IDataBlock classes, and by Gson's default null fields such as the BlockLink
        // references are left out.
        gson.toJson(dataBlockTable,writer);
        try {
            writer.flush();
            writer.close();
            // The logged count is the number of materials kept after filtering.
            LOG.info("Material (" + dataBlockTable.size() + ") saved !");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Sums each channel over all pixels in longs and divides by the pixel count with truncation:
     * two pixels with red 10 and 13 give 23 / 2 = 11. An image with no pixels makes the divisor
     * zero and throws ArithmeticException.
     */
    public static Color calculateAverageColor(BufferedImage image) {
        int totalPixels = image.getWidth() * image.getHeight();
        long sumRed = 0;
        long sumGreen = 0;
        long sumBlue = 0;

        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // getRGB returns packed ARGB; the shifts and masks below take red from bits 16 to
                // 23, green from bits 8 to 15 and blue from bits 0 to 7, dropping alpha, so
                // transparent pixels still count with their stored color.
                int pixel = image.getRGB(x, y);
                int red = (pixel >> 16) & 0xFF;
                int green = (pixel >> 8) & 0xFF;
                int blue = pixel & 0xFF;

                sumRed += red;
                sumGreen += green;
                sumBlue += blue;
            }
        }

        int avgRed = (int) (sumRed / totalPixels);
        int avgGreen = (int) (sumGreen / totalPixels);
        int avgBlue = (int) (sumBlue / totalPixels);

        return Color.fromRGB(avgRed, avgGreen, avgBlue);
    }

    /**
     * Sorts each channel separately and takes the middle entry, so the result can be a color no
     * single pixel has. With an even count the upper middle is used: a 16 by 16 texture has 256
     * pixels and takes index 128, the 129th smallest. An image with no pixels leaves empty arrays
     * and index 0 throws ArrayIndexOutOfBoundsException.
     */
    public static Color calculateMedianColor(BufferedImage image) {
        int totalPixels = image.getWidth() * image.getHeight();
        int[] reds = new int[totalPixels];
        int[] greens = new int[totalPixels];
        int[] blues = new int[totalPixels];
        int index = 0;

        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int pixel = image.getRGB(x, y);
                reds[index] = (pixel >> 16) & 0xFF;
                greens[index] = (pixel >> 8) & 0xFF;
                blues[index] = pixel & 0xFF;
                // index walks the arrays row by row, ending at totalPixels, so every slot is
                // filled before sorting.
                index++;
            }
        }

        Arrays.sort(reds);
        Arrays.sort(greens);
        Arrays.sort(blues);

        int medianRed = reds[totalPixels / 2];
        int medianGreen = greens[totalPixels / 2];
        int medianBlue = blues[totalPixels / 2];

        // Logged once per image read, so a full run prints one line per texture processed.
        LOG.info(medianRed + " " + medianGreen + " " + medianBlue + " " + totalPixels);

        // Masked values are always 0 to 255, the range Color.fromRGB accepts.
        return Color.fromRGB(medianRed, medianGreen, medianBlue);
    }
}
