/*
 * Inflates a layout and forwards taps on its next button to a listener that the host registers
 * through the setter; the fragment does nothing else on that tap.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.vdrive.R;

public class AccountVerificationSuccessFragment extends BaseFragment {

    private Button btnNext;
    public nextClickListener listener;

    /**
     * Replaces any earlier listener, and it can be set before or after the view exists because the
     * click handler reads the field only when a tap happens.
     */
    public void setOnNextClickListener(nextClickListener listener){
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_verification_success,container,false);
        btnNext = (Button) view.findViewById(R.id.tv_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before any listener is set are dropped silently.
                if (listener != null){
                    listener.nextClick();
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host implements this to decide what happens after the next button is tapped.
     */
    public interface nextClickListener{
        void nextClick();
    }
}
