// Stand-in for Minecraft's UseAction: how an item is used.
package net.minecraft;

public enum class_1839 {
    field_8952,
    field_8950,
    field_8949,
    field_8953,
    field_8951,
    field_8947,
    field_27079
}
