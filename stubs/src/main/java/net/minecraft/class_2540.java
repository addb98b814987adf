// Stand-in for Minecraft's PacketByteBuf: wraps a netty ByteBuf with the reads and writes the mod makes.
package net.minecraft;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    public final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public void writeBoolean(boolean value) {
        this.buf.writeBoolean(value);
    }

    public void writeInt(int value) {
        this.buf.writeInt(value);
    }

    public void writeFloat(float value) {
        this.buf.writeFloat(value);
    }

    public void writeDouble(double value) {
        this.buf.writeDouble(value);
    }

    /**
     * Minecraft prefixes a string with a VarInt length and enforces a maximum; this pair uses a
     * plain four-byte int and checks no limit.
     */
    public void method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        this.buf.writeInt(bytes.length);
        this.buf.writeBytes(bytes);
    }

    public boolean readBoolean() {
        return this.buf.readBoolean();
    }

    public int readInt() {
        return this.buf.readInt();
    }

    public float readFloat() {
        return this.buf.readFloat();
    }

    public double readDouble() {
        return this.buf.readDouble();
    }

    public String method_19772() {
        byte[] bytes = new byte[this.buf.readInt()];
        this.buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
