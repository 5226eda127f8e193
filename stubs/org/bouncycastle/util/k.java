// Stand-in for BouncyCastle's Strings under the machine-made name org.bouncycastle.util.k: the field a is
// the line separator, a(bytes) = fromByteArray (each byte one char).
package org.bouncycastle.util;

public final class k {
    public static final String a = System.getProperty("line.separator", "\n");

    private k() {}

    public static String a(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xff);
        }
        return new String(chars);
    }
}
