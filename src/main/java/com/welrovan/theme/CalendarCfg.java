package com.welrovan.theme;

/**
 * How a zip theme draws the calendar icon (its calendar_cfg.json): the style and place of the day
 * number and of the weekday name on the calendar background.
 */
public class CalendarCfg {
    /**
     * Both stay null until set, so a reader checks before using either Cfg.
     */
    private Cfg day;
    private Cfg week;

    public Cfg getDay() {
        return day;
    }

    public void setDay(Cfg day) {
        this.day = day;
    }

    public Cfg getWeek() {
        return week;
    }

    public void setWeek(Cfg week) {
        this.week = week;
    }

    /**
     * One text of the icon: size in sp, colour, font file in the theme folder, and its place as a
     * fraction (0..1) of the free space, unless centred on that axis.
     */
    public static class Cfg {
        /**
         * The fields are final, so a parsed Cfg never changes; to change a text, set a new Cfg on
         * the parent.
         */
        private final int textSize;
        private final int textColor;
        private final String textFont;
        private final boolean centerX;
        private final boolean centerY;
        /**
         * A fraction of the space left beside the text: 0.5 with 40 px to spare places it 20 px
         * in.
         */
        private final float x;
        private final float y;

        public Cfg(int textSize, int textColor, String textFont, boolean centerX, boolean centerY, float x, float y) {
            this.textSize = textSize;
            this.textColor = textColor;
            this.textFont = textFont;
            this.centerX = centerX;
            this.centerY = centerY;
            this.x = x;
            this.y = y;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getTextColor() {
            return textColor;
        }

        public String getTextFont() {
            return textFont;
        }

        public boolean getCenterX() {
            return centerX;
        }

        public boolean getCenterY() {
            return centerY;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
