/*
 * Concrete IDataBlock with no added behavior; it is the type DataBlockRegister builds and stores.
 */
package fr.belvilor.expertbuild.object.dataBlock;

public class DataBlock extends IDataBlock {
    public DataBlock(BlockInfo blockInfo, DataColor dataColor, BlockLink blockLink) {
        super(blockInfo, dataColor, blockLink);

    }
}
