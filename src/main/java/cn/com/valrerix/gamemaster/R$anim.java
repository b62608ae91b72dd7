/*
 * Holds integer IDs for the app's animation resources, one static final int per animation, to pass
 * to Android resource and animation-loading APIs. Each value follows Android's resource ID layout
 * of package byte 0x7f, type byte 0x04 and a 16-bit entry index. The entries run from 0x0000
 * (cycle) to 0x001d (sliding_up) without gaps.
 */
package cn.com.valrerix.gamemaster;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it,
 * and a changed ID reaches those callers only after they are recompiled.
 */
public final class R$anim {
    public static final int cycle=0x7f040000;
    public static final int disappear=0x7f040001;
    public static final int fade_out=0x7f040002;
    public static final int ff_searching_round_rotate=0x7f040003;
    public static final int gridview_anim=0x7f040004;
    public static final int grow_from_bottom=0x7f040005;
    public static final int grow_from_bottomleft_to_topright=0x7f040006;
    public static final int grow_from_bottomright_to_topleft=0x7f040007;
    public static final int grow_from_top=0x7f040008;
    public static final int grow_from_topleft_to_bottomright=0x7f040009;
    public static final int grow_from_topright_to_bottomleft=0x7f04000a;
    public static final int hack_anim_in=0x7f04000b;
    public static final int hack_anim_out=0x7f04000c;
    public static final int icon_shake=0x7f04000d;
    public static final int list_anim=0x7f04000e;
    public static final int pump_bottom=0x7f04000f;
    public static final int pump_top=0x7f040010;
    public static final int push_up_in=0x7f040011;
    public static final int push_up_out=0x7f040012;
    public static final int rail=0x7f040013;
    public static final int rotateprogress=0x7f040014;
    /**
     * For example, shake is 0x7f040015, which splits into package 0x7f, type 0x04 and entry 0x15
     * (21).
     */
    public static final int shake=0x7f040015;
    public static final int shake_x=0x7f040016;
    public static final int shrink_from_bottom=0x7f040017;
    public static final int shrink_from_bottomleft_to_topright=0x7f040018;
    public static final int shrink_from_bottomright_to_topleft=0x7f040019;
    public static final int shrink_from_top=0x7f04001a;
    public static final int shrink_from_topleft_to_bottomright=0x7f04001b;
    public static final int shrink_from_topright_to_bottomleft=0x7f04001c;
    public static final int sliding_up=0x7f04001d;
}
