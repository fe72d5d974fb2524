// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit;

/**
 * Minecraft's colour codes: a section sign followed by one code character.
 */
public enum ChatColor {
    GREEN('a'),
    RED('c'),
    GRAY('7');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnorABCDEFKLMNOR";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, this.code});
    }

    // Turns altColorChar followed by a code character into a colour code
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) > -1) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        return input.replaceAll("(?i)" + COLOR_CHAR + "[" + CODES + "]", "");
    }
}
