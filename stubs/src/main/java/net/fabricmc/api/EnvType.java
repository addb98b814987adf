// Stand-in for Fabric Loader's EnvType: the game sides.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
