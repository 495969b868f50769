package com.raltetix.news.syshan.fragment.discover;

import android.support.v4.app.Fragment;

public class DiscoverFragment extends Fragment {
}
