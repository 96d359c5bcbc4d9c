/*
 * Android compound view, built on LinearLayout, that shows an activation short code. Both
 * constructors call init, which inflates lib_mb_activation_code_generator into this view and gives
 * its ll_parent container the activation background. setCode then adds to ll_parent one
 * fixed-width, centred TextView per character of the code, with a thin black divider between
 * neighbouring cells. init must have run before setCode, because setCode writes into llParent.
 */
package com.aldavia.activation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldavia.library.R;

/**
 * Custom view that shows the short code, one character per cell
 */
public class MBActivationCodeGeneratorView extends LinearLayout {

    private LayoutInflater inflater;
    private View view;
    /**
     * Container that receives the code cells; set in initComponents.
     */
    private LinearLayout llParent;

    public MBActivationCodeGeneratorView(Context context) {
        super(context);
        init(context, null);
    }

    public MBActivationCodeGeneratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout is added as a child of this view, and
        // ll_parent is looked up inside it.
        view = inflater.inflate(R.layout.lib_mb_activation_code_generator, this, true);
        initComponents();
    }

    private void initComponents() {
        llParent = (LinearLayout) view.findViewById(R.id.ll_parent);
        llParent.setBackground(getResources().getDrawable(R.drawable.container_activation));
    }

    public void setCode(String pCode) {

        // The array is used only for its length, which equals pCode.length().
        final String[] codeArray = new String[pCode.length()];

        // Earlier cells are not removed, so a second call appends its cells after those of the
        // first.
        for (int i = 0; i < pCode.length(); i++) {

            TextView tv = new TextView(getContext());

            // Dimension values come back as float pixels, and the int cast truncates them.
            tv.setPadding(
                    (int) getResources().getDimension(R.dimen.padding_code_horizontal),
                    (int) getResources().getDimension(R.dimen.padding_code_vertical),
                    (int) getResources().getDimension(R.dimen.padding_code_horizontal),
                    (int) getResources().getDimension(R.dimen.padding_code_vertical));

            // COMPLEX_UNIT_PX is used because getDimension already returns pixels; the default sp
            // unit would scale the size a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_code));
            tv.setText(String.valueOf(pCode.charAt(i)));

            // Every cell gets the same width from text_view_width and fills the container's
            // height.
            LayoutParams layoutParams = new LayoutParams((int) getResources().getDimension(R.dimen.text_view_width), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);

            llParent.addView(tv);

            // Añadir un separador si aun no es el último elemento
            if (i < codeArray.length - 1) {

                View divisor = new View(getContext());

                // The divider's width comes from code_view_divisor, and its height matches the
                // cells.
                LayoutParams layoutParamsDivisor = new LayoutParams((int) getResources().getDimension(R.dimen.code_view_divisor), ViewGroup.LayoutParams.MATCH_PARENT);

                divisor.setBackgroundColor(Color.BLACK);
                divisor.setLayoutParams(layoutParamsDivisor);

                llParent.addView(divisor);
            }
        }
    }
}
