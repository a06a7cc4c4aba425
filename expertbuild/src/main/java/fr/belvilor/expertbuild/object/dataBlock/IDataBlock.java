/*
 * Plain data tree that DataBlockRegister fills and serializes to JSON: a block's name and property
 * flags, the colors of its four faces each holding an average and a median RGB triple, and a set
 * of links to related block names. Apart from BlockInfo's name, nothing is changed after
 * construction by the shown methods; Color adds hex-string and packed-integer views of its two
 * triples.
 */
package fr.belvilor.expertbuild.object.dataBlock;

public abstract class IDataBlock {

    private final BlockInfo blockInfo;

    private final DataColor dataColor;

    private final BlockLink blockLink;

    public IDataBlock(BlockInfo blockInfo, DataColor dataColor, BlockLink blockLink) {
        this.blockInfo = blockInfo;
        this.dataColor = dataColor;
        this.blockLink = blockLink;
    }

    public BlockInfo getBlockInfo() {
        return blockInfo;
    }

    public DataColor getDataColor() {
        return dataColor;
    }

    public BlockLink getBlockLink() {
        return blockLink;
    }

    /**
     * Faces may share one Color instance, which DataBlockRegister does when a block has a single
     * texture.
     */
    public static class DataColor {

        private final Color frontColor;

        private final Color sideColor;
        private final Color topColor;
        private final Color bottomColor;

        public DataColor(Color frontColor, Color sideColor, Color topColor, Color bottomColor) {
            this.frontColor = frontColor;
            this.sideColor = sideColor;
            this.topColor = topColor;
            this.bottomColor = bottomColor;
        }

        public Color getFrontColor() {
            return frontColor;
        }

        public Color getSideColor() {
            return sideColor;
        }

        public Color getTopColor() {
            return topColor;
        }

        public Color getBottomColor() {
            return bottomColor;
        }

        /**
         * Stores two RGB triples as shorts, each component expected in 0 to 255: the first from
         * averaging the texture's pixels, the second from per-channel medians.
         */
        public static class Color {

            private short averageRed;
            private short averageGreen;
            private short averageBlue;

            private short medianRed;
            private short medianGreen;
            private short medianBlue;

            public Color(short red, short green, short blue, short medianRed, short medianGreen, short medianBlue) {
                this.averageRed = red;
                this.averageGreen = green;
                this.averageBlue = blue;
                this.medianRed = medianRed;
                this.medianGreen = medianGreen;
                this.medianBlue = medianBlue;
            }

            /**
             * Each component becomes two uppercase hex digits: average 255, 128, 0 gives
             * "#FF8000".
             */
            public String averageToHexadecimal() {
                return String.format("#%02X%02X%02X", averageRed, averageGreen, averageBlue);
            }

            public String medianToHexadecimal() {
                return String.format("#%02X%02X%02X", medianRed, medianGreen, medianBlue);
            }

            /**
             * Packs the triple as red << 16 | green << 8 | blue through shifts and adds, correct
             * while each component is below 256: 255, 128, 0 gives 0xFF8000, which is 16744448.
             */
            public Integer averageToRGBFormat() {
                int rgb = averageRed;
                rgb = (rgb << 8) + averageGreen;
                rgb = (rgb << 8) + averageBlue;
                return rgb;
            }

            public Integer medianToRGBFormat() {
                int rgb = medianRed;
                rgb = (rgb << 8) + medianGreen;
                rgb = (rgb << 8) + medianBlue;
                return rgb;
            }

            /**
             * red(), green() and blue() return the average triple; the median triple has its own
             * prefixed getters.
             */
            public short red() {
                return averageRed;
            }

            public short green() {
                return averageGreen;
            }

            public short blue() {
                return averageBlue;
            }

            public short medianRed() {
                return medianRed;
            }

            public short medianGreen() {
                return medianGreen;
            }

            public short medianBlue() {
                return medianBlue;
            }

            @Override
            public String toString() {
                // Both triples use the labels Red, Green and Blue; the first three values are the
                // average and the last three the median.
                return "Color{" +
                        "Red=" + averageRed +
                        ", Green=" + averageGreen +
                        ", Blue=" + averageBlue +

                        ", Red=" + medianRed +
                        ", Green=" + medianGreen +
                        ", Blue=" + medianBlue +

                        '}';
            }
        }
    }


    public static class BlockInfo {

        private String name;
        private final AdvancedDataBlock advancedDataBlock;

        public BlockInfo(String name, AdvancedDataBlock advancedDataBlock) {
            this.name = name;
            this.advancedDataBlock = advancedDataBlock;
        }

        public String getName() {
            return name;
        }

        /**
         * Only mutable part of the tree through a method; the flags and colors have no setters.
         */
        public void setName(String name) {
            this.name = name;
        }

        public AdvancedDataBlock getAdvancedDataBlock() {
            return advancedDataBlock;
        }

        /**
         * Property flags and light value for a block, with no getters, so in the shown code they
         * are read only by Gson when the list is written out. isInvisible has no constructor
         * parameter and keeps its default false.
         */
        public static class AdvancedDataBlock {

            private boolean isWooden;
            private boolean isSolid;
            private boolean isLiquid;
            private boolean isAir;
            private boolean isInvisible;
            private boolean isTransparent;
            private boolean isItem;
            private boolean isInteractable;
            private boolean isStripped;
            private boolean hasGravity;
            private int lightValue;

            public AdvancedDataBlock(boolean isWooden,
                                     boolean isSolid,
                                     boolean isLiquid,
                                     boolean isAir,
                                     boolean isTransparent,
                                     boolean isItem,
                                     boolean isInteractable,
                                     boolean isStripped,
                                     boolean hasGravity,
                                     int lightValue) {
                this.isWooden = isWooden;
                this.isSolid = isSolid;
                this.isLiquid = isLiquid;
                this.isAir = isAir;
                this.isTransparent = isTransparent;
                this.isItem = isItem;
                this.isInteractable = isInteractable;
                this.isStripped = isStripped;
                this.hasGravity = hasGravity;
                this.lightValue = lightValue;
            }
        }
    }

    /**
     * Four names of related blocks; there is no constructor or accessor, so a new instance holds
     * null in each field.
     */
    public static class BlockLink {

        private String familyBlockRef;
        private String slabRef;
        private String stairsRef;
        private String wallRef;


    }
}
