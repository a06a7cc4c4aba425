/*
 * Registers a triangle pattern parser with WorldEdit's pattern factory on enable, and dispatches
 * two commands by their registered name. getInstance returns null until onEnable has run.
 * Returning false from onCommand makes the host print the command's usage from plugin.yml, as
 * StandInServer's handle shows.
 */
package fr.belvilor.expertbuild;

import com.sk89q.worldedit.WorldEdit;

import fr.belvilor.expertbuild.api.fawe.factory.parser.TrianglePatternParser;
import fr.belvilor.expertbuild.object.SchematicDowngradeHandler;
import fr.belvilor.expertbuild.object.dataBlock.DataBlockRegister;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: registers the #triangle pattern with WorldEdit and runs its two commands.
 */
public class Main extends JavaPlugin {

    private static Main instance;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        WorldEdit.getInstance().getPatternFactory().register(new TrianglePatternParser(WorldEdit.getInstance()));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        switch (command.getName()) {
            case "generateblockdata":
                DataBlockRegister.generateBlockData();
                return true;
            case "readschematic":
                if (args.length != 1) {
                    // A wrong argument count, such as none or two words, returns false so that the
                    // usage is printed.
                    return false;
                }
                SchematicDowngradeHandler.readSchematic(args[0], sender instanceof Player player ? player : null);
                return true;
            default:
                return false;
        }
    }
}
