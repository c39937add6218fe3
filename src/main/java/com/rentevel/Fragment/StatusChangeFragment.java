/*
 * Bottom sheet dialog that only inflates the change_status_menu layout; it keeps no state and
 * attaches no listeners itself.
 */
package com.rentevel.Fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentevel.R;

public class StatusChangeFragment extends BottomSheetDialogFragment {

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public StatusChangeFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_status_menu, container, false);

        return view;
    }
}
