/*
 * Base for fragments that show either as their own dialog window or as plain view content, chosen
 * by a type integer kept in the arguments. newFragment creates a subclass by reflection, attaches
 * the listener and stores the type. onCreate reads the type back, and onCreateDialog or
 * onCreateView hands off to the subclass's createDialog or createView only when the type matches.
 * Subclasses pass their done and cancel views to bindButtons, which notifies the listener and then
 * dismisses.
 */
package com.zentaria.irecruit.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialogFragment extends DialogFragment{

    public static final int TYPE_DIALOG = 0;
    public static final int TYPE_VIEW = 1;

    protected int type = TYPE_DIALOG;

    /**
     * Set only by newFragment and not kept in the arguments Bundle, so it is not restored when the
     * system recreates the fragment.
     */
    protected DialogActionListener listener;

    public static <T extends BaseDialogFragment> T newFragment(Class<T> clazz, int type,
                                                                DialogActionListener listener) {
        BaseDialogFragment fragment;
        try {
            // Needs a public no-arg constructor; if creation fails, the method returns null
            // instead of throwing.
            fragment = clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return (T) fragment;
    }

    /**
     * Lets the anonymous click listeners pass this fragment to the listener.
     */
    private BaseDialogFragment self = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments, which newFragment always sets.
        type = getArguments().getInt("type");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        switch (type) {
            case TYPE_DIALOG:
                return createDialog(savedInstanceState);
        }
        // For TYPE_VIEW the default dialog is used, and the content comes from createView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        switch (type) {
            case TYPE_VIEW:
                return createView(inflater, container, savedInstanceState);
        }
        // For TYPE_DIALOG the default view is returned, so only createDialog supplies content.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract Dialog createDialog(Bundle savedInstanceState);

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       Bundle savedInstanceState);

    /**
     * The listener runs before dismiss, so it can still read the picker's selection from the
     * fragment.
     */
    protected void bindButtons(View done, View cancel) {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel(self);
                dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm(self);
                dismiss();
            }
        });
    }
}
