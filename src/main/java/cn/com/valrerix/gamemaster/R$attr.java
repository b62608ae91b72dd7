/*
 * Holds resource IDs for the app's custom XML attributes, all under type byte 0x01 with entries
 * 0x00 through 0x20. These IDs identify the attributes when styled attributes are read from
 * layouts or themes, and each constant is named after its attribute.
 */
package cn.com.valrerix.gamemaster;

/**
 * Declaration order is not ID order, because the block is sorted mostly by name, so the numbers
 * jump about; for example, centered is entry 0x0d and clipPadding is 0x14.
 */
public final class R$attr {
        public static final int actionBarItemBackground=0x7f010007;
        public static final int centered=0x7f01000d;
        public static final int clipPadding=0x7f010014;
        public static final int fillColor=0x7f01000e;
        public static final int footerColor=0x7f010015;
        public static final int footerIndicatorHeight=0x7f010018;
        public static final int footerIndicatorStyle=0x7f010017;
        public static final int footerIndicatorUnderlinePadding=0x7f010019;
        public static final int footerLineHeight=0x7f010016;
        public static final int footerPadding=0x7f01001a;
        /**
         * editTextApparence (0x7f010008) also breaks the name order by sitting after footerPadding
         * (0x7f01001a); a field's position has no effect on its value, so look IDs up by name
         * rather than by position.
         */
        public static final int editTextApparence=0x7f010008;
        public static final int gapWidth=0x7f010006;
        public static final int hack_centered=0x7f010001;
        public static final int hack_selectedColor=0x7f010002;
        public static final int hack_strokeWidth=0x7f010003;
        public static final int hack_unselectedColor=0x7f010004;
        /**
         * hack_vpiLinePageIndicatorStyle holds entry 0x00, the lowest attribute ID in the block,
         * even though it is declared mid-list.
         */
        public static final int hack_vpiLinePageIndicatorStyle=0x7f010000;
        public static final int lineWidth=0x7f010005;
        public static final int orientation=0x7f01000f;
        public static final int radius=0x7f010010;
        public static final int selectedBold=0x7f01001c;
        public static final int selectedColor=0x7f01001b;
        public static final int snap=0x7f010011;
        public static final int strokeColor=0x7f010012;
        public static final int strokeWidth=0x7f010013;
        public static final int textColor=0x7f01001d;
        public static final int textSize=0x7f01001e;
        public static final int titlePadding=0x7f01001f;
        public static final int topPadding=0x7f010020;
        public static final int vpiCirclePageIndicatorStyle=0x7f010009;
        public static final int vpiTabPageIndicatorStyle=0x7f01000b;
        public static final int vpiTabTextStyle=0x7f01000c;
        public static final int vpiTitlePageIndicatorStyle=0x7f01000a;
}
