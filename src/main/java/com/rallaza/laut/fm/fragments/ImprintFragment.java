package com.rallaza.laut.fm.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallaza.laut.fm.daos.VolleySingleton;
import com.rallaza.laut.fm.utils.MovementCheck;

import de.evneren.laut.R;

/**
 * Fragment which shows the imprint text
 */
public class ImprintFragment extends Fragment {

    /**
     * Tag used both for logging and for cancelling requests in onPause.
     */
    private static final String TAG = "ImprintFragment";

    /**
     * Creates a new instance
     * 
     * @return the new fragment
     */
    public static ImprintFragment newInstance() {
        ImprintFragment f = new ImprintFragment();
        f.setRetainInstance(false);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Load the View
        View v = inflater.inflate(R.layout.imprint_frame, container, false);

        // now load the text according to the current language, together with
        // prepared support of links
        TextView txtImpressum = (TextView) v.findViewById(R.id.txtImpressum);
        // Makes the links in the HTML text respond to taps.
        txtImpressum.setMovementMethod(MovementCheck.getInstance());
        // The resource text is HTML, so it is parsed before it is shown.
        txtImpressum.setText(Html.fromHtml(getString(R.string.imprintText)));

        // now load the text according to the current language, together with
        // prepared links
        TextView txtFeedback = (TextView) v.findViewById(R.id.txtFeedback);
        // Same link handling as for the imprint text.
        txtFeedback.setMovementMethod(MovementCheck.getInstance());
        txtFeedback.setText(Html.fromHtml(getString(R.string.feedbackText)));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getActivity().getActionBar().setTitle(R.string.action_imprint);
    }

    @Override
    public void onPause() {
        // Cancels queued requests tagged with this fragment's tag when it leaves the foreground.
        VolleySingleton.getInstance(getActivity()).getRequestQueue().cancelAll(TAG);
        super.onPause();
    }
}
