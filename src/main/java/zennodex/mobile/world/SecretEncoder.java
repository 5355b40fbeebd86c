package zennodex.mobile.world;

import java.security.SecureRandom;

/**
 * Keeps a value in memory in a form that a memory scanner does not find by its plain text. init
 * draws a new key for each run; encodeString xors every char with the key and writes it as four
 * hex digits, and decodeString undoes that. AttendDesign compares the decoded value with a plain
 * copy, so a value changed in memory no longer matches.
 */
public class SecretEncoder {
    private static char[] key;

    public static void init() {
        SecureRandom random = new SecureRandom();
        key = new char[16];
        for (int i = 0; i < key.length; i++) {
            key[i] = (char) random.nextInt(0x10000);
        }
    }

    public static String encodeString(String plain) {
        StringBuilder sb = new StringBuilder(plain.length() * 4);
        for (int i = 0; i < plain.length(); i++) {
            char c = (char) (plain.charAt(i) ^ key[i % key.length]);
            sb.append(String.format("%04x", (int) c));
        }
        return sb.toString();
    }

    public static String decodeString(String encoded) {
        StringBuilder sb = new StringBuilder(encoded.length() / 4);
        for (int i = 0; i < encoded.length() / 4; i++) {
            char c = (char) Integer.parseInt(encoded.substring(i * 4, i * 4 + 4), 16);
            sb.append((char) (c ^ key[i % key.length]));
        }
        return sb.toString();
    }
}
