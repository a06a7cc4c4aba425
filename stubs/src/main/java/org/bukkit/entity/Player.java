package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player: a connected player, here only a command sender.
 */
public interface Player extends CommandSender {
}
