package com.raltetix.news.syshan.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.syshan.R;

public class HomeFragment extends Fragment {
    /** The selected classify; kept here until the view exists to show it. */
    private int classId = 0;
    private TextView classifyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        classifyView = new TextView(inflater.getContext());
        showClassify();
        return classifyView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        classifyView = null;
    }

    public void switchClassify(int classId) {
        this.classId = classId;
        showClassify();
    }

    private void showClassify() {
        if (classifyView != null) {
            classifyView.setText(getString(R.string.classify, classId));
        }
    }
}
