/*
 * Reads and writes 4- and 8-byte integers in big-endian order at a given offset in a byte array,
 * most significant byte first. Each method first checks that the array is non-null and that the
 * whole value fits from pos. Otherwise it throws ParamException naming the offset.
 */
package com.telretix.browser.download_refactor;

public class BigEndianBytes
{
    static void writeInt(byte[] bytes, int pos, int value)
            throws ParamException
    {
        if ((bytes == null) || (pos < 0) || (pos + 4 > bytes.length))
            throw new ParamException(new StringBuilder().append("arrayPos = ").append(pos).toString());
        // Byte i from the low end goes to pos+3-i; e.g. 0x01020304 written at pos 0 gives bytes 01
        // 02 03 04.
        for (int i = 0; i < 4; i++)
            bytes[(pos + (3 - i))] = ((byte)(value >> 8 * i));
    }

    static void writeLong(byte[] bytes, int pos, long value)
            throws ParamException
    {
        if ((bytes == null) || (pos < 0) || (pos + 8 > bytes.length))
            throw new ParamException(new StringBuilder().append("arrayPos = ").append(pos).toString());
        for (int i = 0; i < 8; i++)
            bytes[(pos + (7 - i))] = ((byte)(int)(value >> 8 * i));
    }

    static int readInt(byte[] bytes, int pos)
            throws ParamException
    {
        if ((bytes == null) || (pos < 0) || (pos + 4 > bytes.length))
            throw new ParamException(new StringBuilder().append("arrayPos = ").append(pos).toString());
        int i = 0;
        for (int j = 0; j < 4; j++)
            i |= (0xFF & bytes[(pos + (3 - j))]) << 8 * j;
        return i;
    }

    static long readLong(byte[] bytes, int pos)
            throws ParamException
    {
        if ((bytes == null) || (pos < 0) || (pos + 8 > bytes.length))
            throw new ParamException(new StringBuilder().append("arrayPos = ").append(pos).toString());
        long l = 0L;
        for (int i = 0; i < 8; i++)
            l |= (long)(0xFF & bytes[(pos + (7 - i))]) << 8 * i;
        return l;
    }
}
