/*
 * Shows one guide page as a centred text taken from WelcomePagerAdapter.titles by the page number
 * stored in the arguments; tapping it asks the hosting guide screen for the next page.
 */
package com.zentaria.irecruit.welcompager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the first-run guide.
 */
public class TestFragment extends Fragment {
    private static final String KEY_PAGE = "page";

    public static TestFragment newInstance(int pageId) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field so the page number survives the fragment being
        // recreated.
        args.putInt(KEY_PAGE, pageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(getActivity());
        page.setGravity(Gravity.CENTER);
        // The modulo wraps page numbers past the title count; with three titles, page 4 shows
        // titles[1].
        page.setText(WelcomePagerAdapter.titles[getArguments().getInt(KEY_PAGE) % WelcomePagerAdapter.titles.length]);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the guide screen can advance; in any other host the tap does nothing.
                if (getActivity() instanceof AtyGuidePager) {
                    ((AtyGuidePager) getActivity()).next();
                }
            }
        });
        return page;
    }
}
