package com.raltetix.news.syshan.fragment.column;

import android.support.v4.app.Fragment;

public class LiveFragment extends Fragment {
}
