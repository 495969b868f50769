package com.raltetix.news.syshan.fragment.home;

import android.support.v4.app.Fragment;

public class NewsFragment extends Fragment {
}
