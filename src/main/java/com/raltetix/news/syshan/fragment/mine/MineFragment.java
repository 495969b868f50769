package com.raltetix.news.syshan.fragment.mine;

import android.support.v4.app.Fragment;

public class MineFragment extends Fragment {
}
