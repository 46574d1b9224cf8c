/*
 * A dialog fragment that shows one message with an OK button that closes it; newInstance stores
 * the message in the fragment arguments and onCreateDialog reads it back from there.
 */
package com.lorvivio.app.electrician.alerts;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class MyAlertDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    public static MyAlertDialogFragment newInstance(String message) {
        MyAlertDialogFragment fragment = new MyAlertDialogFragment();
        Bundle args = new Bundle();
        // Keeping the message in arguments lets it survive when the framework recreates the
        // fragment with its no-argument constructor.
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .create();
    }
}
