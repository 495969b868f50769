package com.raltetix.news.syshan.listener;

public interface OnFragmentReportListener {
    void onFragmentReportListener(boolean isFullScreen);
}
