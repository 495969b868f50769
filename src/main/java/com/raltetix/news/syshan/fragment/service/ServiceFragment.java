package com.raltetix.news.syshan.fragment.service;

import android.support.v4.app.Fragment;

public class ServiceFragment extends Fragment {
}
