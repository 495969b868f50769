package com.raltetix.news.syshan;

public class PayData {
    /** The column a column or live page shows; reset to its first column when the page is entered. */
    public static int columnPosition = 0;
}
