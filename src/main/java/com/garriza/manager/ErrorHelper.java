/*
 * handleError shows the same fixed long toast whatever errorCode and throwable are passed;
 * showNoConnectionDialog makes a view of a BaseActivity visible and looks up its two buttons.
 */
package com.garriza.manager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garriza.rebook.R;
import com.garriza.ui.BaseActivity;

public class ErrorHelper {

    public void handleError(Context context, int errorCode, Throwable e) {
        Toast.makeText(context, "@message - wrong", Toast.LENGTH_LONG).show();
    }

    private void showNoConnectionDialog(Context context, int dialogViewResId) {

        // Throws ClassCastException unless context is a BaseActivity.
        final BaseActivity ac = (BaseActivity) context;
        View v = ac.findViewById(dialogViewResId);
        v.setVisibility(View.VISIBLE);

        Button firstButton = (Button) ac.findViewById(R.id.btnFirst);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Button secondButton = (Button) ac.findViewById(R.id.btnSecond);


    }
}
