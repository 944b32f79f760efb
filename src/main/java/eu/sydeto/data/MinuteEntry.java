package eu.sydeto.data;

public class Byte1 {
    public int value;
    public byte flag;

    public Byte1(byte value, byte flag) {
        // The byte is sign-extended, so (byte) 0xFF is stored as -1, not 255.
        this.value = value;
        this.flag = flag;
    }
}
