package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's JavaPlugin: the base class of a plug-in's main class, which the
 * server creates and enables.
 */
public abstract class JavaPlugin {
    /**
     * Named after the class here; Bukkit names it after the plug-in.
     */
    private final Logger logger = Logger.getLogger(getClass().getSimpleName());

    public Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
