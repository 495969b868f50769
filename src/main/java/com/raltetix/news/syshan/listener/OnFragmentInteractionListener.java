package com.raltetix.news.syshan.listener;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(boolean isFullScreen);
}
