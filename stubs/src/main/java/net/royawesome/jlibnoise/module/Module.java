package net.royawesome.jlibnoise.module;

/**
 * Stand-in for jlibnoise's Module, which no reachable registry serves. WorldEdit's pattern factory
 * needs the class to load; no job calls its members.
 */
public class Module {
}
