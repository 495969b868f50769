package com.raltetix.news.syshan.fragment.media;

import android.support.v4.app.Fragment;

public class MediaFragment extends Fragment {
}
