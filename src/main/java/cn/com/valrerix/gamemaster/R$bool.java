/*
 * Holds the resource ID of the single boolean resource, under type byte 0x08 at entry 0.
 */
package cn.com.valrerix.gamemaster;

public final class R$bool {
        public static final int hack_default_line_indicator_centered=0x7f080000;
}
