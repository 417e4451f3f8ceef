/*
 * Text helpers for writing XML by hand: indentation, and escaping of character data and attribute
 * values.
 */
package com.ralravel.pluggins.mqjms;

public final class XmlUtil {

    private XmlUtil() {
    }

    /**
     * Starts a new line indented to the given level.
     */
    public static void indent(StringBuffer buffer, int level) {
        buffer.append('\n');
        for (int i = 0; i < level; i++) {
            // Two spaces per level; for example, level 3 appends a newline and six spaces.
            buffer.append("  ");
        }
    }

    /**
     * Escapes XML's special characters; null gives "".
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // Escapes all five predefined XML entities, so the result is valid in element text and
            // in attributes quoted either way; for example, a<b & "c" becomes a&lt;b &amp;
            // &quot;c&quot;.
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
