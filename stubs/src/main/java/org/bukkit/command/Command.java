package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's Command: a command declared in a plug-in's plugin.yml.
 */
public class Command {
    private final String name;

    /**
     * Concrete here; Bukkit's Command is abstract.
     */
    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
