package net.royawesome.jlibnoise.module.source;

import net.royawesome.jlibnoise.module.Module;

/**
 * Stand-in for the jlibnoise class of this name, which no reachable registry serves. WorldEdit's
 * pattern factory needs the class to load; no job calls its members.
 */
public class Voronoi extends Module {
}
